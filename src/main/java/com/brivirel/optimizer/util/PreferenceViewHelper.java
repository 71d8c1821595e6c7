/*
 * Lets a preference row's title wrap to at most four lines instead of one; rows without the
 * standard title view are left alone.
 */
package com.brivirel.optimizer.util;

import android.support.v7.preference.PreferenceViewHolder;
import android.widget.TextView;

public final class PreferenceViewHelper {

    public static void configureTitle(PreferenceViewHolder viewHolder) {
        TextView titleView = (TextView) viewHolder.itemView.findViewById(android.R.id.title);
        if(titleView != null){
            titleView.setSingleLine(false);
            titleView.setMaxLines(4);
        }
    }
}
