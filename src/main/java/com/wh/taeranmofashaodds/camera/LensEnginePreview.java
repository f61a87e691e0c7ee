/*
 * Hosts the surface that a LensEngine renders into. When given an overlay, it passes on the
 * preview size and lens type so that drawn graphics line up with the picture.
 */
package com.wh.taeranmofashaodds.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.huawei.hms.mlsdk.common.LensEngine;
import com.wh.taeranmofashaodds.overlay.GraphicOverlay;

import java.io.IOException;

/**
 * 摄像头预览: 装着一个SurfaceView, LensEngine在这块surface上运行;
 * 带GraphicOverlay启动时把预览尺寸和镜头朝向交给它, 人脸框才能按比例画到预览上。
 */
public class LensEnginePreview extends FrameLayout {
    private final SurfaceView surfaceView;
    private LensEngine lensEngine;

    public LensEnginePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    /**
     * Runs without an overlay, so no size or lens information is passed on.
     */
    public void start(LensEngine lensEngine) throws IOException {
        start(lensEngine, null);
    }

    public void start(LensEngine lensEngine, GraphicOverlay overlay) throws IOException {
        this.lensEngine = lensEngine;
        lensEngine.run(surfaceView.getHolder());
        if (overlay != null) {
            Size size = lensEngine.getDisplayDimension();
            // 摄像头出横向画面, 竖屏时看到的画面宽高互换
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Example: a 1280x720 preview in portrait reaches the overlay as 720 wide by 1280
            // high.
            overlay.setCameraInfo(portrait ? size.getHeight() : size.getWidth(),
                    portrait ? size.getWidth() : size.getHeight(), lensEngine.getLensType());
        }
    }

    public void stop() {
        // A no-op when start was never called.
        if (lensEngine != null) {
            lensEngine.stop();
        }
    }
}
