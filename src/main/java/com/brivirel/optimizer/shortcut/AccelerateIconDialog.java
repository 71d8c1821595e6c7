/*
 * Builds and shows a non-cancelable alert whose two buttons wrap the caller's listener together
 * with a ShortcutCreator, and returns the shown dialog.
 */
package com.brivirel.optimizer.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivirel.optimizer.R;

/**
 * Offers the one-tap "Accelerate" icon for the home screen. Either answer reaches the caller's
 * listener.
 */
public final class AccelerateIconDialog {

    /**
     * Used only for the ShortcutCreator; the dialog itself is built on the activity passed to
     * show.
     */
    private final Context context;

    public AccelerateIconDialog(Context context) {
        this.context = context;
    }

    public AlertDialog show(Activity activity, DialogInterface.OnClickListener listener) {
        ShortcutCreator shortcutCreator = new ShortcutCreator(context);
        // Back presses and outside touches can't dismiss it, so it closes only through one of its
        // two buttons.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.accelerate_icon_title)
                .setMessage(R.string.accelerate_icon_message)
                .setPositiveButton(R.string.add, new DialogConfirmListener(shortcutCreator, listener))
                .setNegativeButton(R.string.not_now, new DialogCancelListener(shortcutCreator, listener))
                .setCancelable(false)
                .show();
    }
}
