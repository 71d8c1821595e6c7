/*
 * A PreferenceGroup styled with the platform preference-screen attribute; on bind it applies
 * PreferenceViewHelper.configureTitle and hides the row's first child.
 */
package com.brivirel.optimizer.view;

import android.content.Context;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivirel.optimizer.util.PreferenceViewHelper;

public final class LongTitleScreenPreference extends PreferenceGroup {

    public LongTitleScreenPreference(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.preferenceScreenStyle);
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        PreferenceViewHelper.configureTitle(holder);
        // The cast requires the row's root view to be a LinearLayout; child 0 is set to GONE so it
        // takes no space at all.
        final LinearLayout l = (LinearLayout) holder.itemView;
        final View iconFrame = l.getChildAt(0);
        iconFrame.setVisibility(View.GONE);

    }
}
