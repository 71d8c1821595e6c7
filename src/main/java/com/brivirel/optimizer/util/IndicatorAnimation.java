/*
 * Animates a view's height from its current height to a target by rewriting its layout params on
 * each frame.
 */
package com.brivirel.optimizer.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class IndicatorAnimation extends Animation {
    View view;
    final int startHeight;
    final int targetHeight;

    public IndicatorAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        // Captured at construction, so the view must already be laid out or the start height is 0.
        startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // E.g. from 100 to 300 at time 0.25 gives 150.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
