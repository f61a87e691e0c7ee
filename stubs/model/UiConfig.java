/*
 * Stand-in for UpdateAppUtils' UiConfig (package model, library not served here): the look of the
 * update prompt. UpdateAppUtils shows updateLogoImgRes as the dialog icon; uiType is kept as set.
 */
package model;

public class UiConfig {
    private String uiType;
    private int updateLogoImgRes;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setUpdateLogoImgRes(int updateLogoImgRes) {
        this.updateLogoImgRes = updateLogoImgRes;
    }

    public int getUpdateLogoImgRes() {
        return updateLogoImgRes;
    }
}
