package com.brivirel.optimizer.util;

import android.app.Activity;
import android.content.Intent;

public final class Navigation {

    /**
     * Finishes the screen; when it is the task's root, the main screen (the launcher activity) is
     * started first so that Up does not leave the app.
     */
    public static void navigateUp(Activity activity) {
        if (activity.isTaskRoot()) {
            Intent main = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (main != null) {
                activity.startActivity(main);
            }
        }
        activity.finish();
    }
}
