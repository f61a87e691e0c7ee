/*
 * Stand-in for UpdateAppUtils (package update, library not served here): the app-update prompt.
 * update() shows an androidx AlertDialog with the title and content on the resumed activity;
 * confirming downloads apkUrl on a thread (HttpURLConnection) into the app's cache dir and toasts
 * the result. With force set there is no cancel button and the dialog cannot be dismissed; a failed
 * forced download shows the prompt again. The download URL follows the "nohttp.baseUrl" system
 * property as NoHttp's stand-in does (that base plus the URL's own path and query).
 */
package update;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private String apkUrl;
    private String title;
    private String content;
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig = new UiConfig();

    /** Each call starts a fresh prompt, so settings of one caller never leak into the next. */
    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public void update() {
        Activity activity = resumedActivity();
        if (activity == null) {
            Log.w("UpdateAppUtils", "no resumed activity to show the update prompt on");
            return;
        }
        show(activity);
    }

    private void show(final Activity activity) {
        boolean force = updateConfig.isForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (d, w) -> download(activity));
        if (!force) builder.setNegativeButton("暂不更新", null);
        if (uiConfig.getUpdateLogoImgRes() != 0) builder.setIcon(uiConfig.getUpdateLogoImgRes());
        builder.show();
    }

    private void download(final Activity activity) {
        if (updateConfig.isShowDownloadingToast())
            Toast.makeText(activity, "正在下载", Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            File file = null;
            try {
                URL url = new URL(com.yanzhenjie.nohttp.NoHttp.resolve(apkUrl));
                String name = new File(url.getPath()).getName();
                file = new File(activity.getCacheDir(), name.isEmpty() ? "update.apk" : name);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() >= 400) throw new IOException("HTTP " + conn.getResponseCode());
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                Log.w("UpdateAppUtils", "download failed", e);
                if (file != null) file.delete();
                file = null;
            }
            final File done = file;
            activity.runOnUiThread(() -> {
                Toast.makeText(activity, done != null ? "下载完成" : "下载失败", Toast.LENGTH_SHORT).show();
                if (done == null && updateConfig.isForce() && !activity.isFinishing()) show(activity);
            });
        }, "UpdateAppUtils-download").start();
    }

    /** The activity in front: the process's activity records (ActivityThread) whose lifecycle is RESUMED. */
    private static Activity resumedActivity() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object thread = at.getMethod("currentActivityThread").invoke(null);
            Field f = at.getDeclaredField("mActivities");
            f.setAccessible(true);
            for (Object record : ((Map<?, ?>) f.get(thread)).values()) {
                Field af = record.getClass().getDeclaredField("activity");
                af.setAccessible(true);
                Object a = af.get(record);
                if (a instanceof LifecycleOwner && !((Activity) a).isFinishing()
                        && ((LifecycleOwner) a).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    return (Activity) a;
            }
        } catch (ReflectiveOperationException e) {
            Log.w("UpdateAppUtils", "cannot find the resumed activity", e);
        }
        return null;
    }
}
