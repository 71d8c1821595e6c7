/*
 * Leaves the activity, first opening FastBoostActivity when the activity is its task's root so the
 * user isn't dropped out of the app.
 */
package com.brivirel.optimizer.util;

import android.app.Activity;
import android.content.Intent;

import com.brivirel.optimizer.activity.FastBoostActivity;

public final class Navigation {

    public static void navigateUp(Activity activity) {
        if (activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, FastBoostActivity.class));
        }
        activity.finish();
    }
}
