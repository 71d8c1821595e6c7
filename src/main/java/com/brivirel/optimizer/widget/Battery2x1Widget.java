/*
 * Renders the 2x1 battery widget: it draws the percentage indicator off-screen, captures it as a
 * bitmap cached per widget, and fills in the percent text, a tap target for the battery screen, a
 * time estimate and a charging icon. The estimate is estimateBatteryLife when unplugged and
 * getChargeScore when the power state stored in preferences says plugged in. Cached bitmaps are
 * deleted when widgets are removed.
 */
package com.brivirel.optimizer.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.BatteryActivity;
import com.brivirel.optimizer.battery.BatteryEstimator;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.ColorUtils;
import com.brivirel.optimizer.util.ViewCapture;
import com.brivirel.optimizer.widget.view.IndicatorBattery2x1WidgetView;

/**
 * Implementation of App Widget functionality.
 */
public class Battery2x1Widget extends BaseWidgetProvider {

    /**
     * Prefix for the bitmap cache key; buildKey combines it with the widget id so each instance
     * has its own image.
     */
    public static String keyPrefix = "BatteryIndicatorWidget2x1_";

    @Override
	public void onDeleted(Context context, int[] appWidgetIds) {
        // clear cached bitmaps
        for (int appWidgetId : appWidgetIds) {
            // Deletes under the same key updateWidget saved to, so removed widgets leave no cached
            // image.
            String key = buildKey(keyPrefix, appWidgetId);
            deleteBitmap(context, key);
        }

        super.onDeleted(context, appWidgetIds);
    }

	@Override
	public final WidgetType getWidgetType() {
		return WidgetType.WIDGET_BATTERY_2X1;
	}

	@Override
	public final void updateWidget(Context context, RemoteViews views, int appWidgetId, Bundle newOptions) {
		BatteryEstimator estimator = new BatteryEstimator(context);
    	// The level is a fraction: 0.42 becomes 42, and the cast truncates, so 0.999 shows as 99.
    	int percent = (int)(estimator.getBatteryStatus().level * 100f);
		
		Resources res = context.getResources();

		// The throwaway LinearLayout only lets the inflated layout params resolve; attachToRoot is
		// false, so nothing is attached.
		View indicator = LayoutInflater.from(context).inflate(R.layout.panel_battery_indicator, new LinearLayout(context), false);
		IndicatorBattery2x1WidgetView batteryView = (IndicatorBattery2x1WidgetView) indicator.findViewById(R.id.indicator);
		batteryView.setPercent(percent);
		batteryView.invalidate();

		Bitmap bitmap = ViewCapture.captureView(batteryView,
				res.getDimensionPixelSize(R.dimen.battery_widget_indicator_width),
				res.getDimensionPixelSize(R.dimen.battery_widget_indicator_height));

		bitmap.setDensity(res.getDisplayMetrics().densityDpi);

		String key = buildKey(keyPrefix, appWidgetId);
		Uri contentUri = saveBitmap(context, bitmap, key);
		setImageUri(contentUri, views, R.id.iv_indicator);
		// Recycled only after saveBitmap, since the RemoteViews points at the content URI, not the
		// bitmap.
		bitmap.recycle();

		views.setTextViewText(R.id.tv_percent, String.valueOf(percent));
		
		Intent percentIntent = new Intent(context, BatteryActivity.class);
		percentIntent.putExtra("extra_from_widget", true);
		PendingIntent percentPendingIntent = PendingIntent.getActivity(context, 555, percentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		views.setOnClickPendingIntent(R.id.iv_open, percentPendingIntent);
		
		boolean isCharging = AppPreferences.getInstance().isPowerConnected();
		
		double minutes;		
		if (!isCharging) {
			minutes = estimator.estimateBatteryLife();
		}
		else {
			minutes = estimator.getChargeScore();
		}
		
		// Splits the estimate: 135.7 minutes gives 2 hours and 15 minutes, with fractions
		// truncated.
		int hours = (int)(minutes / 60d);
		int minutesLeft = (int)(minutes % 60d);
		
		String timeLeft = context.getString(R.string.time_to_discharge_no_colon, hours, minutesLeft);
		// The time text is red at 25 percent or less and green above.
		views.setTextColor(R.id.tv_estimated_time_value, ColorUtils.getColor(context, percent > 25 ? R.color.clean_button_green : R.color.red));
		
		// A full level hides the label and shows the charged text at 10dip instead of 14dip;
		// setTextViewTextSize needs API 16, so older devices keep the layout's size.
		if (estimator.getBatteryStatus().level < 1f) {
			views.setViewVisibility(R.id.tv_estimated_time_label, View.VISIBLE);
			views.setTextViewText(R.id.tv_estimated_time_value, timeLeft);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				views.setTextViewTextSize(R.id.tv_estimated_time_value, TypedValue.COMPLEX_UNIT_DIP, 14f);
			}
		}
		else {
			views.setViewVisibility(R.id.tv_estimated_time_label, View.GONE);
			views.setTextViewText(R.id.tv_estimated_time_value, context.getString(R.string.charged_));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				views.setTextViewTextSize(R.id.tv_estimated_time_value, TypedValue.COMPLEX_UNIT_DIP, 10f);
			}
		}
		
		views.setViewVisibility(R.id.iv_charging, isCharging ? View.VISIBLE : View.GONE);
	}
}
