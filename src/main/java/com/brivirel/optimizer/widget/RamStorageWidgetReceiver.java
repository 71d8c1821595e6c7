/*
 * Handles refresh and open taps from the RAM and storage 4x1 widgets. The widget type arrives in
 * the extra_type extra; refresh asks WidgetInvalidateService to redraw that type, and open
 * launches the matching screen and logs an analytics event naming the source widget.
 */
package com.brivirel.optimizer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.activity.MemoryActivity;
import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.analytics.AnalyticsManager;

public class RamStorageWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();

        int widgetTypeId = intent.getIntExtra("extra_type", -1);
    	
        // Intents without the extra read as -1 and are ignored.
        if (widgetTypeId != -1) {
            WidgetType widgetType = WidgetType.fromId(widgetTypeId);
            if ("com.brivirel.optimizer.ACTION_REFRESH".equals(action)) {
                WidgetInvalidateService.requestUpdate(context, widgetType);
            }
            else if ("com.brivirel.optimizer.ACTION_OPEN_APP".equals(action)) {
                AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
                
                // Only the RAM and storage types open a screen; any other type does nothing.
                if (WidgetType.WIDGET_RAM_4X1.equals(widgetType)) {
                    //Memory
                    Intent startServiceIntent = new Intent(context, MemoryActivity.class);
                    // NEW_TASK is required because a receiver starts the activity from a
                    // non-activity context.
                    startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(startServiceIntent);
                    
                    analyticsManager.facebook.logEvent("Start From Deeplink", "Source", "Widget Memory 4x1");
                }
                else if (WidgetType.WIDGET_STORAGE_4X1.equals(widgetType)) {
                    //Storage
                    TrashActivity.launchWithFlag(context, false);
                    
                    analyticsManager.facebook.logEvent("Start From Deeplink", "Source", "Widget Storage 4x1");
                }
            }
        }
    }
}
