/*
 * Draws one detected face as a stroked rectangle on the overlay. The constructor prepares a single
 * stroke paint. Each draw call reads face shape 1 from the MLFace and takes the bounding box of
 * its non-null points in image coordinates. It then maps the box corners to view coordinates
 * through the inherited translateX and translateY scaling.
 */
package com.wh.taeranmofashaodds.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceShape;
import com.wh.taeranmofashaodds.utils.CommonUtils;

import java.util.List;

/**
 * Graphics class for face detection.
 *
 */
public class LocalFaceGraphic extends BaseGraphic {

    /**
     * Marked volatile so a face assigned on one thread is seen by the thread that draws; a null
     * face makes draw a no-op.
     */
    private volatile MLFace face;
    private final Paint facePaint;
    private final GraphicOverlay overlay;
    private Context mContext;

    public LocalFaceGraphic(GraphicOverlay overlay, MLFace face, Context context) {
        super(overlay);
        mContext = context;
        this.face = face;
        this.overlay = overlay;
        facePaint = new Paint();
        facePaint.setColor(Color.parseColor("#ffcc66"));
        facePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 1 dp converted to pixels, so the outline has the same physical
        // thickness on any screen density.
        facePaint.setStrokeWidth(CommonUtils.dp2px(mContext, 1.0F));
    }

    @Override
    public void draw(Canvas canvas) {
        if (face == null) {
            return;
        }
        MLFaceShape proFaceShape = face.getFaceShape(1);
        List<MLPosition> proPoints = proFaceShape.getPoints();


        // The maxima start at 0 and the minima at Float.MAX_VALUE. For points (10,40) and (30,20),
        // the box becomes minX 10, minY 20, maxX 30 and maxY 40.
        float maxX=0f;
        float maxY = 0f;
        float minY = Float.MAX_VALUE;
        float minX = Float.MAX_VALUE;
            for (int i = 0; i < proPoints.size(); i++) {
                MLPosition point = proPoints.get(i);
                // Points missing either coordinate are skipped, so a null Float is never unboxed.
                if ( point==null ||  point.getX()==null || point.getY() == null){
                    continue;
                }
                if(point.getX()>maxX){
                    maxX = point.getX();
                }
                if(point.getX()<minX){
                    minX = point.getX();
                }

                if (point.getY() > maxY) {
                    maxY = point.getY();
                }
                if (point.getY() < minY) {
                    minY = point.getY();
                }
            }

            // Corners are scaled, and mirrored for the front lens, before being truncated to int
            // pixel positions.
            Rect rect=new Rect((int)translateX(minX), (int) translateY(minY), (int)translateX(maxX), (int)translateY(maxY));

            canvas.drawRect(rect, facePaint);
    }
}
