/*
 * Draws a faint full track and an arc in the indicator color, starting at the top and sweeping
 * clockwise. setPercent stores the target and animates shownPercent toward it over 800 ms, each
 * frame invalidating the view so onDraw redraws the arc at the current value.
 */
package com.brivirel.optimizer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.util.ColorUtils;

/**
 * The accelerate screen's ring: the arc grows to the percent it is given.
 */
public class AccIndicatorView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The target set last; getPercent returns it even while the arc is still animating.
     */
    private int percent;
    /**
     * The value drawn now, moved by the animator; each new animation starts from here, so a target
     * set mid-animation continues from the arc as shown.
     */
    private float shownPercent;

    public AccIndicatorView(Context context) {
        this(context, null);
    }

    public AccIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, for example 36 px at density 3.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // White with alpha 0x33, about 20 percent opaque.
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(ColorUtils.getColor(context, R.color.widget_indicator_good));
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        ValueAnimator animator = ValueAnimator.ofFloat(shownPercent, percent);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownPercent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centered on its path, so insetting by half its width keeps the whole ring
        // inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90 degrees is the top; at 75 percent the sweep is 270 degrees, ending at the nine
        // o'clock position.
        canvas.drawArc(bounds, -90, 360 * shownPercent / 100f, false, arcPaint);
    }
}
