/*
 * Carries out the action behind each toggle widget button: the intent's toggle id selects Wi-Fi,
 * mobile data, ringer, brightness, airplane mode or boost, and the current state is read through
 * BrightnessWidget before being flipped or advanced. Some toggles change the setting directly,
 * while mobile data from Lollipop on and airplane mode above Jelly Bean open a system settings
 * screen instead. Every broadcast, whatever its action or toggle id, ends with a redraw request
 * for the four-by-one toggle widget so its icons follow the new state.
 */
package com.brivirel.optimizer.widget;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.brivirel.optimizer.activity.AccelerateActivity;
import com.brivirel.optimizer.widget.BrightnessWidget.BrightnessLevel;
import com.brivirel.optimizer.widget.BrightnessWidget.ToggleType;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import timber.log.Timber;

public class ToggleBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Timber.d("onReceive %s", action);
        if ("com.brivirel.optimizer.ACTION_TOGGLE".equals(action)) {
            // A missing extra gives -1; whenever fromId returns null the switch is skipped and
            // only the final redraw runs.
            final ToggleType type = ToggleType.fromId(intent.getIntExtra("extra_toggle_type", -1));
            //handle
            if (type != null) {
                final BrightnessWidget brightnessWidget = new BrightnessWidget(context);
                switch (type) {
                    case WIFI:
                        // Wi-Fi is set to the inverse of the state read at the moment of the tap.
                        boolean wifiEnabled = !brightnessWidget.isWifiEnabled();
                        WifiManager wifiManager = (WifiManager) brightnessWidget.context.getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(wifiEnabled);
                        break;
                    case DATA:
                        final boolean isDataEnabled = brightnessWidget.isDataEnabled();
                        boolean dataEnabled = !isDataEnabled;
                        // Before Lollipop mobile data is switched by reflection: the runtime class
                        // of the ConnectivityManager is searched for its mService field, and
                        // setMobileDataEnabled(boolean) is called on that object's runtime class.
                        // Any reflection failure is only printed, leaving data as it was.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            final ConnectivityManager dataManager = (ConnectivityManager) brightnessWidget.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            try {
                                final Class<?> dataClass = Class.forName(dataManager.getClass().getName());
                                final Field serviceField = dataClass.getDeclaredField("mService");
                                serviceField.setAccessible(true);
                                final Object service = serviceField.get(dataManager);
                                final Class<?> serviceClass = Class.forName(service.getClass().getName());
                                final Method setMobileDataEnabledMethod = serviceClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                                setMobileDataEnabledMethod.setAccessible(true);
                                setMobileDataEnabledMethod.invoke(service, dataEnabled);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // From Lollipop on, data is not changed here; the data roaming
                            // settings screen is opened, and FLAG_ACTIVITY_NEW_TASK is needed
                            // because a receiver context has no activity task to start into.
                            Intent mobileDataIntent = new Intent();
                            mobileDataIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mobileDataIntent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                            brightnessWidget.context.startActivity(mobileDataIntent);
                        }
                        break;
                    case SOUND:
                        //silent->normal->vibrate
                        switch (brightnessWidget.getSoundMode()) {
                            case AudioManager.RINGER_MODE_SILENT:
                                //silent
                                brightnessWidget.setSoundMode(AudioManager.RINGER_MODE_NORMAL);
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                //vibrate
                                brightnessWidget.setSoundMode(AudioManager.RINGER_MODE_SILENT);
                                break;
                            case AudioManager.RINGER_MODE_NORMAL:
                                //normal
                                brightnessWidget.setSoundMode(AudioManager.RINGER_MODE_VIBRATE);
                                break;
                        }

                        break;
                    case BRIGHTNESS:
                        // Brightness advances one level per tap: automatic goes to BRIGHTNESS_10,
                        // and a manual value moves to the first level whose bound is strictly
                        // greater, so a value equal to the BRIGHTNESS_25 bound, which the widget
                        // shows as 25, moves to 50.
                        final int modeValue = Settings.System.getInt(brightnessWidget.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
                        final int brightnessValue = Settings.System.getInt(brightnessWidget.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                        // When the mode setting cannot be read and comes back as -1, brightness is
                        // not touched.
                        if (modeValue != -1) {
                            if (modeValue == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                brightnessWidget.setBrightnessLevel(BrightnessLevel.BRIGHTNESS_10);
                            } else {
                                if (brightnessValue < BrightnessLevel.BRIGHTNESS_10.brightness) {
                                    brightnessWidget.setBrightnessLevel(BrightnessLevel.BRIGHTNESS_10);
                                } else if (brightnessValue < BrightnessLevel.BRIGHTNESS_25.brightness) {
                                    brightnessWidget.setBrightnessLevel(BrightnessLevel.BRIGHTNESS_25);
                                } else if (brightnessValue < BrightnessLevel.BRIGHTNESS_50.brightness) {
                                    brightnessWidget.setBrightnessLevel(BrightnessLevel.BRIGHTNESS_50);
                                } else if (brightnessValue < BrightnessLevel.BRIGHTNESS_100.brightness) {
                                    brightnessWidget.setBrightnessLevel(BrightnessLevel.BRIGHTNESS_100);
                                } else if (brightnessValue == BrightnessLevel.BRIGHTNESS_100.brightness) {
                                    brightnessWidget.setBrightnessLevel(BrightnessLevel.BRIGHTNESS_AUTO);
                                }
                            }
                        }
                        break;
                    case FLY_MODE:
                        // The computed state is used only by the Jelly Bean and earlier branch.
                        final boolean enable = !brightnessWidget.isFlyModeEnabled();
                        // Above Jelly Bean the airplane setting is not written here; the airplane
                        // mode settings screen is opened, or the general wireless settings when no
                        // activity resolves the first intent.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            try {
                                PackageManager packageManager = brightnessWidget.context.getPackageManager();
                                Intent intentFlyMode = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                                if (intentFlyMode.resolveActivity(packageManager) == null) {
                                    intentFlyMode = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                }
                                intentFlyMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                brightnessWidget.context.startActivity(intentFlyMode);
                            } catch (ActivityNotFoundException e) {
                                Timber.e(e, "setFlyModeEnabled");
                            }
                        } else {
                            // On Jelly Bean and earlier the setting is written directly, then
                            // ACTION_AIRPLANE_MODE_CHANGED is broadcast with the new value under
                            // "state" so listeners learn of the change.
                            android.provider.Settings.System.putInt(brightnessWidget.context.getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
                            // notify change
                            Intent flyModeIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            flyModeIntent.putExtra("state", enable);
                            brightnessWidget.context.sendBroadcast(flyModeIntent);
                        }
                        break;
                    case BOOST:
                        // Boost reads no device state; it only launches AccelerateActivity with
                        // the receiver's context.
                        AccelerateActivity.start(context);
                        break;
                }
            }
        }
        //update widget
        WidgetInvalidateService.requestUpdate(context, WidgetType.WIDGET_TOGGLE_4X1);
    }
}
