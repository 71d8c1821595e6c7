package com.brivirel.optimizer.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ViewCapture {

    /**
     * Capture view state into a bitmap
     *
     * @param view view to capture
     * @param w    capture width
     * @param h    capture height
     * @return bitmap with captured image on success or null if the measured size is zero.
     */
    public static Bitmap captureView(View view, int w, int h) {
        Bitmap capture = null;

        view.getLayoutParams();
        // EXACTLY specs force the size to w by h whatever the layout params say.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        );

        int vw = view.getMeasuredWidth();
        int vh = view.getMeasuredHeight();

        // A zero width or height returns null, because createBitmap rejects zero sizes.
        if (vw != 0 && vh != 0) {
            view.layout(0, 0, vw, vh);

            // ARGB_8888 uses 4 bytes per pixel, so a 100x50 capture takes 20000 bytes.
            capture = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(capture);
            view.draw(canvas);
        }

        return capture;
    }
}
