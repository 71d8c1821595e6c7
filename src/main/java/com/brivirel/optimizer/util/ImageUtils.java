/*
 * Reads a drawable resource's decoded size without allocating a bitmap. Clips a bitmap to rounded
 * corners with a Porter-Duff mask. Builds Universal Image Loader display options that cache in
 * memory and on disk and draw rounded corners.
 */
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class ImageUtils {

    public static Pair<Integer, Integer> getResourceSize(final Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // decode only the bounds, no bitmap is allocated
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        // Sizes are after decodeResource's density scaling, so they may differ from the file's
        // pixels; they are -1 if decoding fails.
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Returned as (width, height).
        return new Pair<>(imageWidth, imageHeight);
    }

    public static Bitmap roundCorners(Bitmap bitmap, float rx, float ry) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // First draws an opaque rounded rectangle as a mask; its color does not matter, only its
        // alpha.
        Bitmap bitmapRounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapRounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, rx, ry, paint);

        // DST_IN keeps the copied bitmap only where the mask is opaque, so the corners outside the
        // rounded rectangle become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(bitmapRounded, 0, 0, paint);

        return result;
    }

    public static DisplayImageOptions createDisplayOptions(Context context, int cornerRadius) {
        // cornerRadius is a dimension resource id, converted to whole pixels.
        int borderRadius = context.getResources().getDimensionPixelSize(cornerRadius);
        RoundedBitmapDisplayer displayer = new RoundedBitmapDisplayer(borderRadius);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(displayer);
        return builder.build();
    }
}
