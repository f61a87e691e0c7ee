/*
 * Draws a horizontal progress bar: a grey rounded track across the whole view, then a blue rounded
 * fill whose width is the stored percentage of the view's width.
 */
package com.wh.taeranmofashaodds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条，setProcess(0..100)
 */
public class MyProcess extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int process;

    public MyProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProcess(int process) {
        // Clamps to 0..100, so 150 draws a full bar and -5 an empty one; postInvalidate lets
        // callers off the UI thread request the redraw.
        this.process = Math.max(0, Math.min(100, process));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives fully round ends.
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, r, r, paint);
        // The same rect is reused with only its right edge moved: at width 400 and process 25 the
        // fill ends at 100.
        rect.right = getWidth() * process / 100f;
        paint.setColor(Color.parseColor("#1E90FF"));
        canvas.drawRoundRect(rect, r, r, paint);
    }
}
