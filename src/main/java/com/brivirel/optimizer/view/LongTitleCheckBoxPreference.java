/*
 * A CheckBoxPreference that, after the standard binding, applies
 * PreferenceViewHelper.configureTitle to the bound row.
 */
package com.brivirel.optimizer.view;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.brivirel.optimizer.util.PreferenceViewHelper;

public class LongTitleCheckBoxPreference extends CheckBoxPreference {

    public LongTitleCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LongTitleCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * final, so subclasses keep the configureTitle step, which runs on a holder already bound by
     * super.
     */
    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        PreferenceViewHelper.configureTitle(holder);
    }
}
