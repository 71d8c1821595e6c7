/*
 * Web view base that installs a touch listener at construction. That listener marks user touches,
 * requests focus when a finger lifts and passes every event on to a TouchDetector. Each
 * constructor links the detector back to this view through its handler field. Subclasses supply
 * content reload, readiness and touch-flag handling, and a finished load calls reloadContent.
 */
package com.syrodex.sdk.mraid;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Base class for the ad web views.
 *
 */
public abstract class BaseWebView extends WebView implements WebViewCallback {
	protected static String TAG = "BaseWebView";
	/**
	 * This class only reads the flag. Unless the subclass sets it inside setHasDetectedUserTouch,
	 * every touch calls that method again.
	 */
	public boolean userTouchDetected;
    // to detect & track two finger gesture
	private TwoFingerGestureDetector touchPosition;
	private TouchDetector touchHandler;

	/**
	 * A detector passed in is used as it is and touchPosition stays null, so setOffset then has no
	 * effect. With null, a TwoFingerGestureDetector is created.
	 */
	BaseWebView(final Context context, TouchDetector touchHandler) {
		super(context, null);
		installTouchListener();
		if (touchHandler != null) {
			this.touchHandler = touchHandler;
		} else {
            // keep reference of touchPosition reference to update W&H
			this.touchPosition = new TwoFingerGestureDetector();
			this.touchHandler = this.touchPosition;
		}
		setTouchListener(this.touchHandler);
	}

	public BaseWebView(final Context context) {
		super(context);
		userTouchDetected = false;
		installTouchListener();
		this.touchPosition = new TwoFingerGestureDetector();
		this.touchHandler = this.touchPosition;
		setTouchListener(this.touchHandler);
	}

	public abstract void reloadContent();

	public abstract boolean isAdReady();

	public abstract void setHasDetectedUserTouch(boolean hasDetectedUserTouch);

	/**
	 * Updates the view size held by the gesture detector. This happens only when the view created
	 * its own TwoFingerGestureDetector.
	 */
	final void setOffset(int width, int height) {
		if (this.touchPosition != null) {
			this.touchPosition.viewWidth = width;
			this.touchPosition.viewHeight = height;
		}
	}

	private void installTouchListener() {
		try {
			this.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Log.d(TAG, "touchdetected: onTouch being triggered - "+event.getAction());
    				if(!userTouchDetected) {
    				    setHasDetectedUserTouch(true);
    				}
				    switch (event.getAction()) {
				    case MotionEvent.ACTION_UP:
				        if(!v.hasFocus())
                            v.requestFocus();
				        break;
				    }
					if (touchHandler != null)
						touchHandler.onTouchEvent(event);
					// Returning false leaves the event unconsumed, so the WebView still handles
					// its own scrolling and clicks.
					return false;
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Points the detector's handler back at this view as its WebViewCallback.
	 */
	private final void setTouchListener(final TouchDetector listener) {
		if (listener != null)
			listener.handler = this;
	}

	@Override
	public final void onLoadComplete() {
		reloadContent();
	}
}
