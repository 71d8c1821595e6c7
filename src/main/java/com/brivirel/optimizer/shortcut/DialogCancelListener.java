/*
 * Dialog button handler that dismisses the dialog and then notifies the wrapped listener.
 */
package com.brivirel.optimizer.shortcut;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    final ShortcutCreator shortcutCreator;
    final DialogInterface.OnClickListener listener;

    public DialogCancelListener(final ShortcutCreator shortcutCreator, final DialogInterface.OnClickListener listener) {
        this.shortcutCreator = shortcutCreator;
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface iface, final int param) {
        iface.dismiss();
        // The wrapped listener gets a null dialog and 0 as the button, so it must not rely on
        // either argument.
        listener.onClick(null, 0);
    }
}
