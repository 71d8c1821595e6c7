package com.syrodex.sdk.mraid;

import android.content.DialogInterface;

/**
 * Listener that stores the picture once the user confirms.
 */
final class MraidView$7 implements DialogInterface.OnClickListener {

    MraidView$7(MraidView mraidView) {
        this.mraidView = mraidView;
    }

    /**
     * Runs on the confirming button, so the picture is stored only after the user agrees.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mraidView.storePicture();
    }

    final MraidView mraidView;
}
