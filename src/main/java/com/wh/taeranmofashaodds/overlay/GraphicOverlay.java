/*
 * Draw layer for BaseGraphic items: camera code adds or clears them, and setCameraInfo records the
 * frame size and lens. Each onDraw paints every item while holding the list lock.
 */
package com.wh.taeranmofashaodds.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.mlsdk.common.LensEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在预览上的一层, 画出加进来的图形(如LocalFaceGraphic)。图形按画面坐标给出,
 * getWidthScaleValue/getHeightScaleValue把画面尺寸换算成这层View的尺寸; 前置镜头时BaseGraphic左右镜像。
 * 摄像头回调可能不在主线程, 所以图形列表加锁, 重画用postInvalidate。
 */
public class GraphicOverlay extends View {
    private final List<BaseGraphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    /**
     * Back lens until setCameraInfo reports otherwise.
     */
    private int cameraFacing = LensEngine.BACK_LENS;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addGraphic(BaseGraphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    /** 预览启动时由LensEnginePreview给出: 画面宽高和镜头朝向 */
    public void setCameraInfo(int width, int height, int facing) {
        imageWidth = width;
        imageHeight = height;
        cameraFacing = facing;
        // Redraws so that existing graphics pick up the new scale at once.
        postInvalidate();
    }

    public float getWidthScaleValue() {
        // Example: a 1080-pixel-wide view over a 720-wide frame gives 1.5. Before setCameraInfo
        // the width is 0, and the scale falls back to 1 instead of dividing by zero.
        return imageWidth > 0 ? (float) getWidth() / imageWidth : 1f;
    }

    public float getHeightScaleValue() {
        return imageHeight > 0 ? (float) getHeight() / imageHeight : 1f;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the same lock as addGraphic and clear, so the list cannot change during iteration.
        synchronized (graphics) {
            for (BaseGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
