/*
 * Base for home-screen widget providers. Both the periodic onUpdate and an options change end in
 * update, which builds fresh RemoteViews from the subclass's layout, passes them to updateViews to
 * be filled, and then pushes them to the AppWidgetManager. Subclasses choose the layout through
 * getWidgetType and fill the views by overriding updateWidget or updateViews. Rendered images are
 * written as PNG files through WidgetBitmapProvider's file layout and are referenced by its
 * content URIs.
 */
package com.brivirel.optimizer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    public abstract WidgetType getWidgetType();

    /**
     * Does nothing by default, so a subclass that overrides neither this nor updateViews pushes
     * the bare layout.
     */
    public void updateWidget(Context context, RemoteViews views, int appWidgetId, Bundle newOptions) {
    }

    public void updateViews(Context context, RemoteViews views, int appWidgetId, Bundle data) {
        updateWidget(context, views, appWidgetId, data);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Each id is updated with its own stored options bundle.
            update(context, appWidgetManager, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId));
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        update(context, appWidgetManager, appWidgetId, newOptions);
    }

    private void update(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle options) {
        // A new RemoteViews is built on each update, so no actions from an earlier update carry
        // over.
        RemoteViews views = new RemoteViews(context.getPackageName(), getWidgetType().layoutRes);
        // A null options bundle is replaced by an empty one, so overrides never receive null.
        updateViews(context, views, appWidgetId, options != null ? options : new Bundle());
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    protected static String buildKey(String prefix, int id) {
        return prefix + id;
    }

    Uri saveBitmap(Context context, Bitmap bitmap, String key) {
        File file = WidgetBitmapProvider.fileFor(context, key);
        // The result of mkdirs is not checked; if the directory cannot be made, opening the stream
        // fails with the IOException caught below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Timber.e(e, "saveBitmap");
            // Null tells callers that no image was written.
            return null;
        }
        // The launcher caches images by URI, so the time makes each redraw a new one.
        return WidgetBitmapProvider.uriFor(context, key).buildUpon()
                .appendQueryParameter("t", String.valueOf(System.currentTimeMillis())).build();
    }

    void deleteBitmap(Context context, String key) {
        // The result of delete is ignored, so a missing file is not treated as an error.
        WidgetBitmapProvider.fileFor(context, key).delete();
    }

    void setImageUri(Uri uri, RemoteViews views, int viewId) {
        views.setImageViewUri(viewId, uri);
    }
}
