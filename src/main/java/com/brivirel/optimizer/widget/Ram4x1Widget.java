/*
 * Builds the 4x1 RAM widget from a memory snapshot: used and available text, a percentage bar
 * drawn off-screen and cached as a per-widget bitmap, and three tap targets. Boost starts
 * InfoActionExecuteService with code 7, while refresh and open broadcast to
 * RamStorageWidgetReceiver tagged with this widget type, which then re-renders the widget or opens
 * the memory screen. Cached bitmaps are removed in onDeleted.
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
import com.brivirel.optimizer.content.InfoActionExecuteService;
import com.brivirel.optimizer.taskman.MemoryMonitor;
import com.brivirel.optimizer.util.ViewCapture;
import com.brivirel.optimizer.widget.view.ProgressRamStorageWidgetView;

public class Ram4x1Widget extends BaseWidgetProvider {

    public static String keyPrefix = "Ram4x1Widget_";

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // clear cached bitmaps
        for (int appWidgetId : appWidgetIds) {
            String key = buildKey(keyPrefix, appWidgetId);
            deleteBitmap(context, key);
        }

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public final WidgetType getWidgetType() {
        return WidgetType.WIDGET_RAM_4X1;
    }

    @Override
	public final void updateWidget(Context context, RemoteViews views, int appWidgetId, Bundle newOptions) {
		// Request code 7 matches the code passed to createIntent; the 4x4 processes widget builds
		// the same boost intent and code.
		Intent boostIntent = InfoActionExecuteService.createIntent(context, 7);
		boostIntent.setAction("com.brivirel.optimizer.ACTION_EXEC");
		PendingIntent boostPendingIntent = PendingIntent.getService(context, 7, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.iv_boost, boostPendingIntent);

		MemoryMonitor.MemorySnapshot snapshot = MemoryMonitor.getSnapshot(context);
        // Dividing as double avoids integer truncation: 3,000 used of 4,000 total gives 75, and
        // the final cast turns 74.9 into 74.
        int percent = (int) ((double) snapshot.usedMemory / snapshot.totalMemory * 100d);

        Intent refreshIntent = new Intent(context, RamStorageWidgetReceiver.class);
        refreshIntent.setAction("com.brivirel.optimizer.ACTION_REFRESH");
        refreshIntent.putExtra("extra_type", WidgetType.WIDGET_RAM_4X1.id);
        // Refresh and open share a request code but differ in action, so Android keeps them as
        // separate PendingIntents; FLAG_UPDATE_CURRENT refreshes their extras on each update.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, WidgetType.WIDGET_RAM_4X1.id,
                refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_refresh, refreshPendingIntent);

        Intent openIntent = new Intent(context, RamStorageWidgetReceiver.class);
        openIntent.setAction("com.brivirel.optimizer.ACTION_OPEN_APP");
        openIntent.putExtra("extra_type", WidgetType.WIDGET_RAM_4X1.id);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, WidgetType.WIDGET_RAM_4X1.id,
                openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.iv_open, openPendingIntent);

        views.setTextViewText(R.id.tv_ram_used_value, snapshot.usedText);
        views.setTextViewText(R.id.tv_ram_available_value, snapshot.availText);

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

        // If capture or saving fails, the progress image is left unset for this update while the
        // texts and click targets still apply.
        if (bitmap != null) {
            String key = buildKey(keyPrefix, appWidgetId);
            Uri contentUri = saveBitmap(context, bitmap, key);

            if (contentUri != null) {
                setImageUri(contentUri, views, R.id.iv_progress);
            }

            // Recycled after saving, since the widget loads the image through the content URI.
            bitmap.recycle();
        }
    }
}
