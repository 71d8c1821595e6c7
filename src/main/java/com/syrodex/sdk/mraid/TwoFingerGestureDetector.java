package com.syrodex.sdk.mraid;

import android.util.Log;
import android.view.MotionEvent;

/**
 * Reports a gesture when two fingers are held down on opposite sides of the
 * view for more than five seconds and then lifted.
 */
final class TwoFingerGestureDetector extends TouchDetector {

	/**
	 * Percent of the view width counted as each edge region.
	 */
	private static final int GESTURE_CORNER_REGION = 20;
	/**
	 * Minimum hold time in milliseconds; the pair must stay down longer than this.
	 */
	private static final long GESTURE_MAX_DURATION = 5000;

	private long pointerDownTime = 0;

	int viewWidth;
	int viewHeight;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {

		// The timer starts only when the second finger lands. A third finger resets it.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				pointerDownTime = event.getEventTime();
			} else {
				pointerDownTime = 0;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:

			if (event.getPointerCount() == 2) {

				// check if this event creates a valid gesture
				final long eventTime = event.getEventTime();
				// x positions of the two pointers
				final float x0 = event.getX(0);
				final float x1 = event.getX(1);

				// checks if taps are on opposing sides of the screen (using a
				// margin)
				final float cornerXMin = viewWidth
						* (GESTURE_CORNER_REGION / 100f);

				// For example, fingers down at 1000 ms and lifted at 6001 ms give 5001 > 5000,
				// which counts.
				final boolean aliveForLongEnough = pointerDownTime != 0
						&& (eventTime - pointerDownTime) > GESTURE_MAX_DURATION;

				// With viewWidth 1080, cornerXMin is 216, so one finger needs x < 216 and the
				// other x > 864, in either order.
				final boolean inOpposingCorners = ((x0 < cornerXMin)
						&& (x1 > (viewWidth - cornerXMin)))
						|| ((x1 < cornerXMin) && (x0 > (viewWidth - cornerXMin)));

				if (aliveForLongEnough && inOpposingCorners) {

					if (handler != null) {
						handler.onGesture();
					} else {
						Log.e("RFMAdForensicsTouchGstr",
								"RFMGestureListener is null!");
					}
					// Reset so the same hold cannot trigger twice.
					pointerDownTime = 0;
				}

			} else {
				pointerDownTime = 0;
			}

			break;

		}
		// Never consumes the event, so normal touch handling continues.
		return false;
	}

}
