/*
 * Draws the four-by-one toggle widget: updateWidget binds six buttons to ToggleBroadcastReceiver
 * broadcasts and sets each icon from the current Wi-Fi, mobile data, ringer, brightness and
 * airplane state read through BrightnessWidget. The receiver acts on a tap and then asks
 * WidgetInvalidateService for a redraw, which calls back into this provider, so icons change only
 * after that second pass. SIM state broadcasts are routed to the same redraw request so the mobile
 * data button appears or disappears as the SIM becomes ready.
 */
package com.brivirel.optimizer.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.widget.BrightnessWidget.BrightnessLevel;
import com.brivirel.optimizer.widget.BrightnessWidget.ToggleType;

import timber.log.Timber;

/**
 * Four-by-one toggle widget. Each button broadcasts com.brivirel.optimizer.ACTION_TOGGLE carrying
 * its toggle id, and each icon shows the device state read at redraw time.
 */
public class Toggle4x1Widget extends BaseWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("onReceive action %s", intent.getAction());

        // A SIM change is handled only by queuing a redraw and is not passed to the base provider,
        // which handles every other action.
        if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            WidgetInvalidateService.requestUpdate(context, WidgetType.WIDGET_TOGGLE_4X1);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public final void updateWidget(Context context, RemoteViews views, int appWidgetId, Bundle data) {
        //onClick
        Intent wifi = new Intent("com.brivirel.optimizer.ACTION_TOGGLE");
        // The explicit class makes the broadcast reach only ToggleBroadcastReceiver, whatever
        // other receivers listen for the same action.
        wifi.setClass(context, ToggleBroadcastReceiver.class);
        wifi.putExtra("extra_toggle_type", ToggleType.WIFI.id);
        // Each toggle uses its own id as request code because the six intents differ only in their
        // extra, which PendingIntent matching ignores; with a shared code FLAG_UPDATE_CURRENT
        // would rewrite one PendingIntent and every button would send the last toggle id.
        // FLAG_IMMUTABLE stops the widget host from altering the intent when it fires it.
        final PendingIntent pendingTurOnWifi = PendingIntent.getBroadcast(context, ToggleType.WIFI.id, wifi, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent dataIntent = new Intent("com.brivirel.optimizer.ACTION_TOGGLE");
        dataIntent.setClass(context, ToggleBroadcastReceiver.class);
        dataIntent.putExtra("extra_toggle_type", ToggleType.DATA.id);
        final PendingIntent pendingTurnOnData = PendingIntent.getBroadcast(context, ToggleType.DATA.id, dataIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent ringtone = new Intent("com.brivirel.optimizer.ACTION_TOGGLE");
        ringtone.setClass(context, ToggleBroadcastReceiver.class);
        ringtone.putExtra("extra_toggle_type", ToggleType.SOUND.id);
        final PendingIntent pendingRingtone = PendingIntent.getBroadcast(context, ToggleType.SOUND.id, ringtone, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent brightness = new Intent("com.brivirel.optimizer.ACTION_TOGGLE");
        brightness.setClass(context, ToggleBroadcastReceiver.class);
        brightness.putExtra("extra_toggle_type", ToggleType.BRIGHTNESS.id);
        final PendingIntent pendingTurnOnBrightness = PendingIntent.getBroadcast(context, ToggleType.BRIGHTNESS.id, brightness, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent flyMode = new Intent("com.brivirel.optimizer.ACTION_TOGGLE");
        flyMode.setClass(context, ToggleBroadcastReceiver.class);
        flyMode.putExtra("extra_toggle_type", ToggleType.FLY_MODE.id);
        final PendingIntent pendingFlyMode = PendingIntent.getBroadcast(context, ToggleType.FLY_MODE.id, flyMode, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent boost = new Intent("com.brivirel.optimizer.ACTION_TOGGLE");
        boost.setClass(context, ToggleBroadcastReceiver.class);
        boost.putExtra("extra_toggle_type", ToggleType.BOOST.id);
        final PendingIntent pendingBoost = PendingIntent.getBroadcast(context, ToggleType.BOOST.id, boost, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Click targets are set on every redraw because the service builds a new RemoteViews each
        // time and updateAppWidget replaces the whole view set.
        views.setOnClickPendingIntent(R.id.iv_toggle_wifi, pendingTurOnWifi);
        views.setOnClickPendingIntent(R.id.iv_toggle_network, pendingTurnOnData);
        views.setOnClickPendingIntent(R.id.iv_toggle_ringtone, pendingRingtone);
        views.setOnClickPendingIntent(R.id.iv_toggle_brightness, pendingTurnOnBrightness);
        views.setOnClickPendingIntent(R.id.iv_toggle_flymode, pendingFlyMode);
        views.setOnClickPendingIntent(R.id.iv_boost, pendingBoost);
        // set image resources
        final BrightnessWidget brightnessWidget = new BrightnessWidget(context);
        views.setImageViewResource(R.id.iv_toggle_wifi, brightnessWidget.isWifiEnabled() ? R.drawable.widget_wifi : R.drawable.widget_wifi_disabled);
        views.setImageViewResource(R.id.iv_toggle_network, brightnessWidget.isDataEnabled() ? R.drawable.widget_network : R.drawable.widget_network_disabled);
        // Any ringer mode other than silent or vibrate, including an unknown value, shows the
        // normal volume icon.
        switch (brightnessWidget.getSoundMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                //silent
                views.setImageViewResource(R.id.iv_toggle_ringtone, R.drawable.widget_volume_disabled);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                //vibrate
                views.setImageViewResource(R.id.iv_toggle_ringtone, R.drawable.widget_volume_vibrate);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
            default:
                //normal
                views.setImageViewResource(R.id.iv_toggle_ringtone, R.drawable.widget_volume);
                break;
        }

        // Both reads fall back to -1 when the setting is missing; a mode of -1 is not automatic,
        // so it goes through the manual bound checks below.
        final int modeValue = Settings.System.getInt(brightnessWidget.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
        final int brightnessValue = Settings.System.getInt(brightnessWidget.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

        // In manual mode the level values act as upper bounds checked from low to high, so a value
        // equal to a bound takes that level. Anything above the BRIGHTNESS_100 bound shows as the
        // 25 level.
        BrightnessLevel brightnessLevel = BrightnessLevel.BRIGHTNESS_10;
        if (modeValue == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            brightnessLevel = BrightnessLevel.BRIGHTNESS_AUTO;
        } else if (brightnessValue <= BrightnessLevel.BRIGHTNESS_10.brightness) {
            brightnessLevel = BrightnessLevel.BRIGHTNESS_10;
        } else if (brightnessValue <= BrightnessLevel.BRIGHTNESS_25.brightness) {
            brightnessLevel = BrightnessLevel.BRIGHTNESS_25;
        } else if (brightnessValue <= BrightnessLevel.BRIGHTNESS_50.brightness) {
            brightnessLevel = BrightnessLevel.BRIGHTNESS_50;
        } else if (brightnessValue <= BrightnessLevel.BRIGHTNESS_100.brightness) {
            brightnessLevel = BrightnessLevel.BRIGHTNESS_100;
        } else {
            brightnessLevel = BrightnessLevel.BRIGHTNESS_25;
        }

        // The start value stays only for a level the switch below has no case for.
        int iconResId = R.drawable.widget_brightness_25;
        switch (brightnessLevel) {
            case BRIGHTNESS_AUTO:
                iconResId = R.drawable.widget_brightness_auto;
                break;
            case BRIGHTNESS_100:
                iconResId = R.drawable.widget_brightness_100;
                break;
            case BRIGHTNESS_50:
                iconResId = R.drawable.widget_brightness_50;
                break;
            case BRIGHTNESS_25:
                iconResId = R.drawable.widget_brightness_25;
                break;
            case BRIGHTNESS_10:
                iconResId = R.drawable.widget_brightness_10;
                break;
        }
        views.setImageViewResource(R.id.iv_toggle_brightness, iconResId);

        views.setImageViewResource(R.id.iv_toggle_flymode, brightnessWidget.isFlyModeEnabled() ? R.drawable.widget_flymode : R.drawable.widget_flymode_disabled);

        // Without a phone radio the mobile data button is always hidden; with one it shows only
        // while the SIM reports READY, which is why onReceive redraws on SIM changes.
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE){
            views.setViewVisibility(R.id.container_toggle_network, TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState() ? View.VISIBLE : View.GONE);
        } else{
            views.setViewVisibility(R.id.container_toggle_network, View.GONE);
        }
    }

    @Override
    public final WidgetType getWidgetType() {
        return WidgetType.WIDGET_TOGGLE_4X1;
    }
}
