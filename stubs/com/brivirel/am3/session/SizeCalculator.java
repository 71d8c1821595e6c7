// Stand-in for the am3 SDK's SizeCalculator (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.session;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.brivirel.am3.model.LoadedImage;
import com.brivirel.am3.model.creative.GraphicCreative;

public final class SizeCalculator {
    public static Point getSize(int orientation) {
        DisplayMetrics metrics = AmContext.application().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static LoadedImage pickCreative(GraphicCreative creative, int orientation, int maxSize) {
        return null;
    }

    public static Point fit(LoadedImage image, Point size) {
        return size;
    }
}
