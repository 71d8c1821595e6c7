/*
 * Dialog click listener that dismisses the dialog and reports a storepicture error to the
 * MraidView when the user declines saving the image.
 */
package com.syrodex.sdk.mraid;

import android.content.DialogInterface;

final class MraidView$8 implements DialogInterface.OnClickListener {

	MraidView$8(final MraidView mraidView) {
	    this.mraidView = mraidView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		mraidView.fireErrorEvent("User denied storing image to Gallery","storepicture");
	}

	final MraidView mraidView;
}
