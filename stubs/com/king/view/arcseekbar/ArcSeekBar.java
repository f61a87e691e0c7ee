/*
 * Stand-in for ArcSeekBar (com.king.view.arcseekbar), which is not served here: an arc gauge with
 * setMax, setProgress and setProgressColor(int...); onDraw draws a grey track and, over it, the
 * progress part of the arc with a sweep gradient of the given colours (one colour: solid).
 */
package com.king.view.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's ArcSeekBar, which reads its arc settings from layout attributes and lets
 * the user drag the progress, this stub ignores its attributes and handles no touch; the arc
 * always starts at 135 degrees and sweeps 270.
 */
public class ArcSeekBar extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.BLUE};
    private int max = 100;
    // 未设置进度时整段弧都显示
    private int progress = max;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgressColor(int... colors) {
        this.colors = colors;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        paint.setShader(null);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        if (colors.length > 1) {
            // 颜色均匀铺在整段弧上(弧占一圈的 SWEEP_ANGLE/360)
            float[] positions = new float[colors.length];
            for (int i = 0; i < colors.length; i++) {
                positions[i] = SWEEP_ANGLE / 360f * i / (colors.length - 1);
            }
            SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), colors, positions);
            Matrix rotate = new Matrix();
            rotate.setRotate(START_ANGLE, oval.centerX(), oval.centerY());
            gradient.setLocalMatrix(rotate);
            paint.setShader(gradient);
        } else {
            paint.setColor(colors[0]);
        }
        if (max > 0) {
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / max, false, paint);
        }
    }
}
