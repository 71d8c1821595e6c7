package com.brivirel.optimizer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Pair;

public final class ImageUtils {

    /**
     * The pair is returned in (width, height) order.
     */
    public static Pair<Integer, Integer> getResourceSize(final Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // decode only the bounds, no bitmap is allocated
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        return new Pair<>(imageWidth, imageHeight);
    }

    /**
     * Returns a new bitmap of the same size and leaves the input untouched. rx and ry are corner
     * radii in pixels.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float rx, float ry) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap bitmapRounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapRounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Any opaque colour works, because DST_IN below uses only the mask's alpha.
        paint.setColor(Color.RED);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, rx, ry, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);
        // The image must be drawn before the mask, because DST_IN keeps only what is already on
        // the canvas, wherever the mask is opaque.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(bitmapRounded, 0, 0, paint);

        return result;
    }

    /**
     * cornerRadius is a dimension resource id, not a pixel value; it is converted to pixels here.
     */
    public static com.c.a.b.c_2 createDisplayOptions(Context context, int cornerRadius) {
        int borderRadius = context.getResources().getDimensionPixelSize(cornerRadius);
        com.c.a.b.c.b_2 displayer = new com.c.a.b.c.b_2(borderRadius);
        com.c.a.b.c_2.a_2 builder = new com.c.a.b.c_2.a_2();
        builder.h = true;
        builder.i = true;
        builder.q = displayer;
        return builder.a();
    }
}
