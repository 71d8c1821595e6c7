/*
 * Builds the 4x1 storage widget from a storage summary: used and free text, a usage bar rendered
 * off-screen and cached as a per-widget bitmap, and tap targets routed through
 * RamStorageWidgetReceiver. Refresh re-renders storage widgets, while open and boost both open the
 * storage screen. Cached bitmaps are removed when widgets are deleted.
 */
package com.brivirel.optimizer.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.clean.StorageUtils;
import com.brivirel.optimizer.util.ViewCapture;
import com.brivirel.optimizer.widget.view.ProgressRamStorageWidgetView;

public class Storage4x1Widget extends BaseWidgetProvider {

    /**
     * buildKey combines it with the widget id so each widget has its own cached bar; onDeleted
     * uses the same key.
     */
    public static String keyPrefix = "Storage4x1Widget_";

    @Override
    public final WidgetType getWidgetType() {
        return WidgetType.WIDGET_STORAGE_4X1;
    }

	@Override
	public final void updateWidget(Context context, RemoteViews views, int appWidgetId, Bundle newOptions) {
		StorageUtils.StorageSummary ramSummary = StorageUtils.summarize(context);
		// Cast to double before dividing so the ratio doesn't truncate to 0: 48 GB used of 64 GB
		// gives 75.
		int percent = (int) ((double) ramSummary.usedBytes / ramSummary.totalBytes * 100d);

        Intent refreshIntent = new Intent(context, RamStorageWidgetReceiver.class);
        refreshIntent.setAction("com.brivirel.optimizer.ACTION_REFRESH");
        refreshIntent.putExtra("extra_type", WidgetType.WIDGET_STORAGE_4X1.id);
        // Refresh and open both use this type's id as request code; their different actions keep
        // them as separate PendingIntents.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, WidgetType.WIDGET_STORAGE_4X1.id,
                refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);

        Intent openIntent = new Intent(context, RamStorageWidgetReceiver.class);
        openIntent.setAction("com.brivirel.optimizer.ACTION_OPEN_APP");
        openIntent.putExtra("extra_type", WidgetType.WIDGET_STORAGE_4X1.id);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, WidgetType.WIDGET_STORAGE_4X1.id, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_open, openPendingIntent);
        // The boost button reuses the open intent, so it opens the storage screen rather than
        // starting a service action.
        views.setOnClickPendingIntent(R.id.iv_boost, openPendingIntent);

        views.setTextViewText(R.id.tv_storage_used_value, ramSummary.usedText);
        views.setTextViewText(R.id.tv_storage_available_value, ramSummary.freeText);

        Resources res = context.getResources();

        // The temporary parent only resolves layout params; the view stays detached.
        View indicator = LayoutInflater.from(context).inflate(R.layout.panel_ram_storage_indicator_render, new LinearLayout(context), false);

        ProgressRamStorageWidgetView progressRamStorageView = (ProgressRamStorageWidgetView)
                indicator.findViewById(R.id.iv_progress);

        progressRamStorageView.setPercent(percent);
        progressRamStorageView.invalidate();

        Bitmap bitmap = ViewCapture.captureView(progressRamStorageView,
                res.getDimensionPixelSize(R.dimen.toggle_4x1_width),
                res.getDimensionPixelSize(R.dimen.ram_storage_widget_bar_height));

        // A failed capture or save leaves the progress image unset for this update while the text
        // and click targets still apply.
        if (bitmap != null) {
            String key = buildKey(keyPrefix, appWidgetId);
            Uri contentUri = saveBitmap(context, bitmap, key);

            if (contentUri != null) {
                setImageUri(contentUri, views, R.id.iv_progress);
            }

            // Recycled once saved, because the widget reads the image through the content URI.
            bitmap.recycle();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // clear cached bitmaps
        for (int appWidgetId : appWidgetIds) {
            // Uses the key updateWidget saved under, so each removed widget's bitmap is deleted
            // before the base class handles removal.
            String key = buildKey(keyPrefix, appWidgetId);
            deleteBitmap(context, key);
        }

        super.onDeleted(context, appWidgetIds);
    }
}
