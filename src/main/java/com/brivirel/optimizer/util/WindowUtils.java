/*
 * Pushes a toolbar or other view below a translucent status bar by adding the status bar's height
 * to its top padding.
 */
package com.brivirel.optimizer.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;

public final class WindowUtils {

    public static void setupToolbar(Toolbar toolbar, Activity activity) {
        applyStatusBarPadding(toolbar, activity);
    }

    public static void applyStatusBarPadding(View view, Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && translucent) {
            // The height is added to the current top padding, so applying this twice to one view
            // adds it twice.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The height comes from the platform's status_bar_height dimension; if that resource is
        // absent the result is 0 and no padding is added.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
