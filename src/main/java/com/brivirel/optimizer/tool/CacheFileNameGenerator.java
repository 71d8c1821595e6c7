/*
 * Extends the image loader's downloader so icon URIs are served from the package manager: the
 * scheme picks an installed app's icon or an APK file's icon, the drawable becomes a bitmap
 * compressed to PNG bytes, and those bytes are returned as a stream. Any other scheme goes to the
 * base downloader.
 */
package com.brivirel.optimizer.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image loader's downloader for app icons: app_icon://&lt;package&gt;, apk_icon://&lt;apk path&gt;
 * and n_icon://&lt;package&gt;/&lt;notification id&gt; (the posting app's icon) are streamed as PNG.
 */
public class CacheFileNameGenerator extends BaseImageDownloader {

    public CacheFileNameGenerator(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        Uri uri = Uri.parse(imageUri);
        String scheme = uri.getScheme();
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        try {
            // Both schemes take the package from the URI's authority, so for n_icon the
            // notification id in the path is not used.
            if ("app_icon".equals(scheme) || "n_icon".equals(scheme)) {
                icon = pm.getApplicationIcon(uri.getAuthority());
            } else if ("apk_icon".equals(scheme)) {
                String path = uri.getAuthority();
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                if (info == null || info.applicationInfo == null) {
                    throw new FileNotFoundException(imageUri);
                }
                // loadIcon reads the icon from the APK's resources only once these fields point at
                // the file.
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                icon = info.applicationInfo.loadIcon(pm);
            } else {
                return super.getStreamFromOtherSource(imageUri, extra);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package surfaces as FileNotFoundException, an IOException the image
            // loader reports as a failed load.
            throw new FileNotFoundException(imageUri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        toBitmap(icon).compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A bitmap-backed drawable is reused directly; other drawables, such as vector icons, are
        // drawn onto a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1 and get 96 pixels on that side.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
