/*
 * Dialog key listener: for key code 4 it dismisses the dialog and reports the same storepicture
 * denial error. It returns false, so the key event is not consumed.
 */
package com.syrodex.sdk.mraid;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MraidView$9 implements DialogInterface.OnKeyListener {

	MraidView$9(final MraidView mraidView) {
		this.mraidView = mraidView;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, final int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			dialog.dismiss();
			mraidView.fireErrorEvent("User denied storing image to Gallery","storepicture");
		}
		return false;
	}
	final MraidView mraidView;
}
