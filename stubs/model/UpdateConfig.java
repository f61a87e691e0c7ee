/*
 * Stand-in for UpdateAppUtils' UpdateConfig (package model, library not served here): the update
 * options the app sets. UpdateAppUtils reads force (no way to skip the update) and
 * showDownloadingToast; the other options are kept as set.
 */
package model;

public class UpdateConfig {
    private boolean force;
    private boolean checkWifi;
    private boolean alwaysShowDownLoadDialog;
    private boolean showNotification = true;
    private boolean showDownloadingToast = true;

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setShowDownloadingToast(boolean showDownloadingToast) {
        this.showDownloadingToast = showDownloadingToast;
    }

    public boolean isShowDownloadingToast() {
        return showDownloadingToast;
    }
}
