package com.brivirel.optimizer.ads.pubnative;

/**
 * Square icon sizes the PubNative ad server delivers.
 */
public enum ImageSize {
    S50(50), S80(80), S100(100), S150(150), S200(200), S300(300), S400(400);

    public final int size;

    ImageSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return size + "x" + size;
    }

    /**
     * The "WxH" string of the size nearest to the given pixels, e.g. 90 gives "80x80".
     */
    public static String closestSizeString(int px) {
        ImageSize closest = S50;
        for (ImageSize imageSize : values()) {
            if (Math.abs(imageSize.size - px) < Math.abs(closest.size - px)) {
                closest = imageSize;
            }
        }
        return closest.toString();
    }
}
