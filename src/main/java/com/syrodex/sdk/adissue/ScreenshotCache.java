/*
 * Holds up to three static screenshots (banner, interstitial and fullscreen) that the reporter
 * reads when it uploads; clear drops all three.
 */
package com.syrodex.sdk.adissue;

import android.graphics.Bitmap;

public final class ScreenshotCache {
	private static Bitmap banner = null;
	private static Bitmap interstitial = null;
	private static Bitmap fullscreen = null;

	private static String utilTag = "AdIssueUtil";

	static Bitmap getBanner() {
		return banner;
	}

	static Bitmap getInterstitial() {
		return interstitial;
	}

	static Bitmap getFullscreen() {
		return fullscreen;
	}

	public static void clear() {
		fullscreen = null;
		interstitial = null;
		banner = null;
	}
}
