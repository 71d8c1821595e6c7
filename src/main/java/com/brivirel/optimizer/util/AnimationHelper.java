/*
 * Animates numbers shown in a TextView with linear ValueAnimators that rewrite the text on every
 * frame. Integer counts can pass through an optional DurationFormatter. A float is animated in
 * tenths so that it shows one decimal place.
 */
package com.brivirel.optimizer.util;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public final class AnimationHelper {

    public static void animateText(final TextView view, int from, int to, int duration) {
        animateText(view, from, to, duration, null);
    }

    public static void animateText(final TextView view, int from, int to, int duration, final DurationFormatter formatter) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // A null formatter falls back to the plain decimal number, e.g. 42.
                if (formatter != null) {
                    view.setText(formatter.format(animatedValue));
                } else {
                    view.setText(String.valueOf(animatedValue));
                }
            }
        });
        animator.start();
    }

    public static void animateFloat(final TextView view, final float value, int duration) {
        // Scales to tenths and truncates: 3.47 animates 0 to 34 and ends showing 3.4, because the
        // cast drops the remainder rather than rounding it.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) (10 * value));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();

                // Dividing by 10F restores one decimal place, so frames show 0.0, 0.1, 0.2 and so
                // on.
                view.setText(String.valueOf(animatedValue / 10F));
            }
        });

        animator.start();
    }
}
