/*
 * Drives a two-finger gesture detector with synthesized MotionEvents under Robolectric and counts
 * the gestures it reports through its WebViewCallback. Each test sets a 1000 by 1600 view and
 * feeds events through the helpers. One finger near the right edge and one near the left, held for
 * more than 5000 ms, give a single gesture. A hold of exactly 5000 ms, a third finger, or fingers
 * outside the opposite edge strips give none. In every case shown, onTouchEvent returns false, so
 * the events are not consumed.
 */
package com.syrodex.sdk.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TwoFingerGestureDetectorTest {

    private TwoFingerGestureDetector detector;
    private int gestures;

    @Before
    public void setUp() {
        detector = new TwoFingerGestureDetector();
        // The size is assigned directly rather than laid out, and the x positions used below are
        // judged against this 1000-pixel width.
        detector.viewWidth = 1000;
        detector.viewHeight = 1600;
        detector.handler = new WebViewCallback() {
            @Override
            public void onGesture() {
                // Counts callbacks, so each test can assert how many gestures fired; JUnit makes a
                // fresh instance per test, so the count starts at 0.
                gestures++;
            }

            @Override
            public void onLoadComplete() {
            }
        };
    }

    /** Fingers at the given x (y 800); the action's pointer index is the last finger's. */
    private static MotionEvent fingers(int action, long time, float... xs) {
        int count = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run 0 to n-1 in the order of the x values given.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 800;
        }
        // The pointer index sits in the action's index bits: with two fingers, (2-1) <<
        // ACTION_POINTER_INDEX_SHIFT marks pointer 1, the last x, as the one landing or lifting.
        return MotionEvent.obtain(0, time, action | ((count - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private boolean hold(long downAt, long upAt, float x0, float x1) {
        boolean consumed = detector.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, downAt, x0, x1));
        // The non-short-circuit | makes sure the up event is delivered even when the down event
        // was consumed.
        return consumed | detector.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, upAt, x0, x1));
    }

    @Test
    public void twoFingersInOppositeEdgeStripsHeldOverFiveSecondsGiveOneGesture() {
        // The hold lasts 6001 - 1000 = 5001 ms, just over 5000, with the fingers at 950 and 50.
        assertFalse(hold(1000, 6001, 950, 50));
        assertEquals(1, gestures);
    }

    @Test
    public void holdResetByAThirdFingerGivesNoGestureOnLift() {
        // down at 100000 ms, then a third finger lands and lifts, then one of the two lifts
        // 1 s after the first landed
        detector.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, 100000, 950, 50));
        // A third finger lands at x 500, between the two held fingers.
        detector.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN, 100300, 950, 50, 500));
        detector.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 100600, 950, 50, 500));
        // The last lift comes 1000 ms after the pair landed, and no gesture follows.
        assertFalse(detector.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 101000, 950, 50)));
        assertEquals(0, gestures);
    }

    @Test
    public void shortHoldOrFingersOutsideOppositeStripsGiveNoGesture() {
        // Exactly 5000 ms gives no gesture, so the hold must exceed 5000 ms.
        assertFalse(hold(1000, 6000, 50, 950));
        // Both fingers, at 50 and 150, are near the same left edge.
        assertFalse(hold(1000, 9000, 50, 150));
        // With the other finger at 950, x 250 is not close enough to the left edge.
        assertFalse(hold(1000, 9000, 250, 950));
        assertEquals(0, gestures);
    }
}
