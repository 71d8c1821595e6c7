/*
 * Dialog button handler that installs the accelerate home-screen shortcut through ShortcutCreator
 * and then notifies the wrapped listener.
 */
package com.brivirel.optimizer.shortcut;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ShortcutCreator shortcutCreator;
    final DialogInterface.OnClickListener listener;

    public DialogConfirmListener(final ShortcutCreator shortcutCreator, final DialogInterface.OnClickListener listener) {
        this.shortcutCreator = shortcutCreator;
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface iface, final int param) {
        // The shortcut broadcast is sent first. The wrapped listener then gets a null dialog and
        // 0, and this handler does not dismiss the dialog itself.
        shortcutCreator.createAccelerateShortcut();
        listener.onClick(null, 0);
    }
}
