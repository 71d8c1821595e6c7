/*
 * Maps a key to a PNG file under the app's files/widgets directory, and to a content URI whose
 * authority is the package name plus ".widgets". Writers and this provider both use these
 * mappings, so they agree on the file and the URI. Only openFile and getType do any work: query
 * and insert return null, and delete and update return 0.
 */
package com.brivirel.optimizer.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the widgets' rendered bitmaps, read-only, to the launcher that shows them.
 */
public class WidgetBitmapProvider extends ContentProvider {

    static File fileFor(Context context, String key) {
        return new File(new File(context.getFilesDir(), "widgets"), key + ".png");
    }

    static Uri uriFor(Context context, String key) {
        // The path holds only the key. openFile reads just the last path segment, so any query
        // parameter a caller appends does not affect which file is opened.
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".widgets").appendPath(key).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Any mode other than exactly "r" is refused, so the provider cannot be used for writing.
        if (!"r".equals(mode)) {
            throw new FileNotFoundException(uri.toString());
        }
        String key = uri.getLastPathSegment();
        // A key that contains a slash is refused, which keeps lookups to files directly inside the
        // widgets directory.
        if (key != null && key.indexOf('/') >= 0) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(fileFor(getContext(), key), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
