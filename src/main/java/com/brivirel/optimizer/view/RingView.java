/*
 * Draws a single semi-transparent white ring centred in the view, with its stroke width taken from
 * a dimension resource. onMeasure sizes the ring to the view's smaller side.
 */
package com.brivirel.optimizer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brivirel.optimizer.R;

public class RingView extends View {

    private Paint ringPaint;
    private int viewHeight;
    private int viewWidth;
    private int ringWidth;
    private int ringDiameter;

    public RingView(Context context) {
        super(context);
        init();
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.parseColor("#B2FFFFFF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringWidth = getResources().getDimensionPixelSize(R.dimen.white_ring_width);
        ringPaint.setStrokeWidth(ringWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // The diameter is measured to the stroke's centre line, so one stroke width is subtracted
        // to keep the outer edge inside. Example: 200 × 300 with a 10 px ring gives 190, a radius
        // of 95 and an outer edge at 100.
        ringDiameter = Math.min(viewHeight, viewWidth) - ringWidth;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre comes from the canvas size rather than the cached view size, and integer
        // halving truncates, so a diameter of 191 gives a radius of 95.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, ringDiameter / 2, ringPaint);
    }
}
