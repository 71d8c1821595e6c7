/*
 * Subclasses the support-library SwitchCompat under the same simple name and adds only its two
 * constructors.
 */
package com.brivirel.optimizer.view;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchCompat extends android.support.v7.widget.SwitchCompat {

    public SwitchCompat(Context context) {
        super(context);
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
