/*
 * A ListPreference that applies PreferenceViewHelper.configureTitle on bind and, while disabled,
 * gives its title the summary's text colours. Both colour lists are captured once from a bound row
 * and reused, so re-enabling restores the original title colours.
 */
package com.brivirel.optimizer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brivirel.optimizer.util.PreferenceViewHelper;

public class LongTitleListPreference extends ListPreference {

    /**
     * Resolved at runtime from the framework package's "summary" id; if no view with it is found
     * on bind, the colouring step is skipped.
     */
    private int summaryViewId;
    private ColorStateList titleTextColors;
    private ColorStateList summaryTextColors;

    @TargetApi(21)
    public LongTitleListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        summaryViewId = getContext().getResources().getIdentifier("summary", "id", "android");
    }

    public LongTitleListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        summaryViewId = getContext().getResources().getIdentifier("summary", "id", "android");
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        PreferenceViewHelper.configureTitle(holder);
        final View title = holder.findViewById(android.R.id.title);
        final View summary = holder.itemView.findViewById(summaryViewId);
        if (title != null && summary != null) {
            final TextView summaryView = (TextView) summary;
            final TextView titleView = (TextView) title;
            // Captured only once, before any recolouring, so a recycled row whose title already
            // wears the summary colours cannot overwrite the original.
            if (summaryTextColors == null) {
                summaryTextColors = summaryView.getTextColors();
            }
            if (titleTextColors == null) {
                titleTextColors = titleView.getTextColors();
            }
            if (isEnabled()) {
                titleView.setTextColor(titleTextColors);
            } else {
                titleView.setTextColor(summaryTextColors);
            }
        }

    }
}
