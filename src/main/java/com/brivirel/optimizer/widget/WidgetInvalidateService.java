/*
 * Redraws every placed instance of one widget type: requestUpdate starts this service at once and
 * scheduleUpdate sets an alarm that starts it later, both with the UPDATE action and the type id
 * as extra. onHandleIntent finds the instances of that type, rebuilds each one's RemoteViews
 * through a new provider object and pushes them to AppWidgetManager.
 */
package com.brivirel.optimizer.widget;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import timber.log.Timber;

public class WidgetInvalidateService extends IntentService {

    public WidgetInvalidateService() {
        super("WidgetInvalidateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.brivirel.optimizer.widget.UPDATE".equals(action)) {
                final WidgetType widgetType = WidgetType.fromId(intent.getIntExtra("widget_type", -1));
                Timber.d("onHandleIntent action %s, widgetType %s", action, widgetType.toString());
                // The whole extras bundle, including widget_type, is handed to each provider as
                // its data.
                final Bundle data = intent.getExtras();
                //update widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                switch (widgetType) {
                    case WIDGET_RAM_4X1:
                    case WIDGET_STORAGE_4X1:
                    case WIDGET_PROCESSES_4X4:
                    case WIDGET_TOGGLE_4X1:
                    case WIDGET_BATTERY_2X1:
                        // Instances are looked up by the type's provider class, so only that
                        // type's widgets are redrawn; with none placed nothing happens.
                        final int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, widgetType.getWidgetClass()));
                        if (allWidgetIds != null && allWidgetIds.length > 0) {
                            for (int widgetId : allWidgetIds) {
                                // Each instance gets a fresh RemoteViews from the type's layout,
                                // so the provider must set every image and click target again.
                                RemoteViews remoteViews = new RemoteViews(getPackageName(), widgetType.layoutRes);
                                BaseWidgetProvider provider;
                                try {
                                    // A provider that its no-argument constructor cannot build is
                                    // skipped for that instance without any log.
                                    provider = widgetType.getWidgetClass().getConstructor().newInstance();
                                } catch (Exception e) {
                                    continue;
                                }
                                provider.updateViews(this, remoteViews, widgetId, data);
                                appWidgetManager.updateAppWidget(widgetId, remoteViews);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void requestUpdate(Context context, WidgetType widgetType) {
        Intent invalidateIntent = new Intent(context, WidgetInvalidateService.class);
        invalidateIntent.putExtra("widget_type", widgetType.id);
        invalidateIntent.setAction("com.brivirel.optimizer.widget.UPDATE");
        // IntentService runs onHandleIntent on its worker thread, one queued request at a time.
        context.startService(invalidateIntent);
    }

    public static void scheduleUpdate(Context context, WidgetType widgetType, long triggerTimeInMillis) {
        Intent invalidateIntent = new Intent(context, WidgetInvalidateService.class);
        invalidateIntent.putExtra("widget_type", widgetType.id);
        invalidateIntent.setAction("com.brivirel.optimizer.widget.UPDATE");
        // The type id as request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on
        // every call for a given type, so a new schedule replaces that type's pending alarm
        // instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, widgetType.id, invalidateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC fires at wall-clock time without waking the device; on a sleeping device the redraw
        // runs when it next wakes.
        alarmManager.set(AlarmManager.RTC, triggerTimeInMillis, pendingIntent);
    }
}
