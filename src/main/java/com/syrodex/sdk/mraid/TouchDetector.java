/*
 * Base for touch detectors. BaseWebView sets handler to itself and forwards every touch event to
 * onTouchEvent.
 */
package com.syrodex.sdk.mraid;

import android.view.MotionEvent;

/**
 * Touch gesture detection base class.
 *
 */
public abstract class TouchDetector {
	private final String tag = "RFMAdForensicsTouchGstr";
	WebViewCallback handler;

	public abstract boolean onTouchEvent(MotionEvent event);
}
