package com.wh.taeranmofashaodds.overlay;

import android.graphics.Canvas;

import com.huawei.hms.mlsdk.common.LensEngine;

/**
 * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
 * this and implement the {@link BaseGraphic#draw(Canvas)} method to define the
 * graphics element.
 *
 */

public abstract class BaseGraphic {
    private GraphicOverlay graphicOverlay;

    public BaseGraphic(GraphicOverlay overlay) {
        graphicOverlay = overlay;
    }

    /**
     * Draw the graphic on the supplied canvas. The graphic should be drawn based on the individual
     * image-pixel coordinates, which will be scaled appropriately given the Canvas rendering
     * surface's size and the source image size. The graphic should be translated for the preview's
     * mirror mode if needed.
     */
    public abstract void draw(Canvas canvas);

    /**
     * Adjusts the supplied value from the image scale to the view scale.
     */
    public float scaleX(float horizontal) {
        return horizontal * graphicOverlay.getWidthScaleValue();
    }

    /**
     * Adjusts the supplied value from the image scale to the view scale.
     */
    public float scaleY(float vertical) {
        return vertical * graphicOverlay.getHeightScaleValue();
    }

    /**
     * Adjusts the x coordinate from the image's coordinate system to the view coordinate system.
     */
    public float translateX(float x) {
        if (graphicOverlay.getCameraFacing() == LensEngine.FRONT_LENS) {
            return graphicOverlay.getWidth() - scaleX(x);
        } else {
            return scaleX(x);
        }
    }

    /**
     * Adjusts the y coordinate from the image's coordinate system to the view coordinate system.
     */
    public float translateY(float y) {
        return scaleY(y);
    }

}
