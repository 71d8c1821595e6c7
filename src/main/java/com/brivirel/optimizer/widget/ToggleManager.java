/*
 * Switches device settings behind widget toggles (Wi-Fi, mobile data, ringer mode, screen
 * brightness and airplane mode) and reads their current state. Each toggle method reads the
 * current value with its getter and passes the inverse, or the next value in a cycle, to its
 * setter. Brightness is modelled as five fixed profiles: cycleBrightness reads the system
 * brightness mode and level to pick the next one, and applyBrightnessProfile writes it and hands
 * it to BrightnessChangeActivity. Mobile data and airplane mode use reflection or a direct
 * settings write on older API levels, and otherwise open the matching settings screen for the
 * user.
 */
package com.brivirel.optimizer.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.brivirel.optimizer.activity.BrightnessChangeActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import timber.log.Timber;

public class ToggleManager {

    /**
     * Application context taken in the constructor, so the manager does not keep a shorter-lived
     * context such as an Activity alive; every system service lookup and activity start goes
     * through it.
     */
    private Context appContext;

    public ToggleManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public enum BrightnessProfile {

        /**
         * Each profile pairs a code (0 to 4, matched by fromCode) with the value written to the
         * system screen brightness setting, whose scale is 0 to 255; BRIGHTNESS_10 uses 25,
         * roughly a tenth of 255.
         */
        BRIGHTNESS_10(0, 25), BRIGHTNESS_25(1, 63), BRIGHTNESS_50(2, 127), BRIGHTNESS_100(3, 255),
        /**
         * The automatic profile carries the full level 255, which applyBrightnessProfile still
         * writes before switching the mode to automatic.
         */
        BRIGHTNESS_AUTO(4, 255);

        private int code;
        private int level;

        BrightnessProfile(int code, int level) {
            this.code = code;
            this.level = level;
        }

        public int getCode() {
            return code;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Linear search over the five profiles; any code outside 0 to 4, for example 7, falls back
         * to BRIGHTNESS_AUTO instead of returning null.
         */
        public static BrightnessProfile fromCode(int code) {
            for (BrightnessProfile t : BrightnessProfile.values()) {
                if (t.code == code) {
                    return t;
                }
            }
            return BrightnessProfile.BRIGHTNESS_AUTO;
        }
    }

    /**
     * Different toggle tpyes
     */
    public enum ToggleType {

        WIFI(0),
        DATA(1),
        SOUND(2),
        BRIGHTNESS(3),
        FLY_MODE(4),
        BOOST(5);

        private int code;

        ToggleType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unlike BrightnessProfile.fromCode, an unknown code here yields null, so callers must
         * check the result before switching on it.
         */
        public static ToggleType fromCode(int code) {
            for (ToggleType t : ToggleType.values()) {
                if (t.code == code) {
                    return t;
                }
            }

            return null;
        }
    }

    /**
     * Source-retained marker annotation for toggle types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToggleTypeDef {}

    /**
     * Asks WifiManager to turn Wi-Fi on or off; the boolean result of that call is not checked.
     */
    public void setWifiEnabled2(boolean enable) {
        WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(enable);
    }

    public void setMobileDataEnabled(boolean enabled) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            // below Lollipop mobile data is switched through the hidden connectivity service
            final ConnectivityManager dataManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // get the connectivity manager setMobileDataEnabled method and set it accessible
            try {
                // Reads the private mService field of this ConnectivityManager instance and calls
                // its setMobileDataEnabled(boolean) directly; every reflective failure is printed
                // and swallowed, so the method returns normally whether or not the data state
                // changed.
                final Class<?> conmanClass = Class.forName(dataManager.getClass().getName());
                final Field connectivityManagerField = conmanClass.getDeclaredField("mService");
                connectivityManagerField.setAccessible(true);
                final Object connectivityManager = connectivityManagerField.get(dataManager);
                final Class<?> connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
                final Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        else{
            // From API 21 on, the method opens the data roaming settings screen for the user
            // instead of changing the state itself; FLAG_ACTIVITY_NEW_TASK is required because the
            // activity is started from the application context rather than from an Activity.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
            appContext.startActivity(intent);
        }
    }


    public void setAirplaneMode(boolean enable) {
        // API 17 and later open the airplane mode settings screen for the user; this is the same
        // split isAirplaneModeOn makes with JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            try {
                final PackageManager packageManager = appContext.getPackageManager();
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);

                // Fallback to general wireless settings.
                if (intent.resolveActivity(packageManager) == null) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {

                // Reached when even the wireless settings screen cannot be started; the failure is
                // only logged.
                Timber.e(e, "setFlyModeEnabled");
            }
        } else {
            // On API 16 and lower the setting is written directly (1 for on, 0 for off) and
            // ACTION_AIRPLANE_MODE_CHANGED is broadcast with the new value under the "state"
            // extra.
            int i = 0;
            Settings.System.putInt(appContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enable ? 1 : i);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", enable);
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * The mode is passed unchecked to AudioManager; within this class toggleRingerMode only passes
     * RINGER_MODE_NORMAL, RINGER_MODE_VIBRATE or RINGER_MODE_SILENT.
     */
    public void setRingerMode2(int mode) {
        AudioManager aManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        aManager.setRingerMode(mode);
    }

    /**
     * Writes the given brightness profile to the system settings and passes it on to
     * {@link BrightnessChangeActivity}.
     * For brightness profiles: {@link ToggleManager.BrightnessProfile}
     *
     * @param profile
     */
    public void applyBrightnessProfile(BrightnessProfile profile) {

        // For the automatic profile the level (255) is written first and then
        // SCREEN_BRIGHTNESS_MODE is set to 1, the automatic value that cycleBrightness and
        // getBrightnessProfile also test for.
        if (profile == BrightnessProfile.BRIGHTNESS_AUTO) {
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    profile.getLevel());
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    1);
        } else {
            // For fixed profiles the mode is switched to manual before the level is written, so
            // the level is stored while manual mode is already in effect.
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    profile.getLevel());
        }

        // Hands the profile to BrightnessChangeActivity.start after the settings writes, whichever
        // branch ran.
        BrightnessChangeActivity.start(appContext, profile);
    }

    /***************************************************************************************************************************
     *
     * Change toggle states
     *
     ***************************************************************************************************************************/

    public void toggleWifi() {
        // Reads the current state and writes its inverse; toggleMobileData and toggleAirplaneMode
        // follow the same read-then-invert pattern.
        setWifiEnabled2(!isWifiEnabled2());
    }

    public boolean isWifiEnabled2() {
        WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    public void toggleMobileData() {
        setMobileDataEnabled(!isMobileDataEnabled());
    }

    /**
     * Calls the hidden getMobileDataEnabled method of ConnectivityManager through reflection; any
     * failure is printed and false is returned, so false covers both disabled and unreadable.
     */
    public boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    public void toggleRingerMode() {
        // Cycles normal to vibrate to silent and back to normal; any other value from
        // getRingerMode2 leaves the mode unchanged.
        switch (getRingerMode2()) {
            case AudioManager.RINGER_MODE_NORMAL:
                setRingerMode2(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                setRingerMode2(AudioManager.RINGER_MODE_NORMAL);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                setRingerMode2(AudioManager.RINGER_MODE_SILENT);
                break;
        }
    }

    public int getRingerMode2() {
        AudioManager aManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return aManager.getRingerMode();
    }

    public void cycleBrightness() {
        // A missing mode setting reads as -1 and nothing is applied; automatic mode (1) always
        // moves to BRIGHTNESS_10.
        int brightnessMode = Settings.System.getInt(appContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                -1);

        int brightnessLevel = Settings.System.getInt(appContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                -1);

        if (brightnessMode != -1) {

            if (brightnessMode == 1) {
                applyBrightnessProfile(BrightnessProfile.BRIGHTNESS_10);
            } else {
                // In manual mode the level picks the next profile: below 25 goes to 25, below 63
                // to 63, below 127 to 127, below 255 to 255, and exactly 255 to automatic. For
                // example a level of 25 (the BRIGHTNESS_10 value) is not below 25, so it moves to
                // BRIGHTNESS_25; a level above 255 matches no branch and nothing is applied.
                if (brightnessLevel < BrightnessProfile.BRIGHTNESS_10.getLevel()) {
                    applyBrightnessProfile(BrightnessProfile.BRIGHTNESS_10);
                } else if (brightnessLevel < BrightnessProfile.BRIGHTNESS_25.getLevel()) {
                    applyBrightnessProfile(BrightnessProfile.BRIGHTNESS_25);
                } else if (brightnessLevel < BrightnessProfile.BRIGHTNESS_50.getLevel()) {
                    applyBrightnessProfile(BrightnessProfile.BRIGHTNESS_50);
                } else if (brightnessLevel < BrightnessProfile.BRIGHTNESS_100.getLevel()) {
                    applyBrightnessProfile(BrightnessProfile.BRIGHTNESS_100);
                } else if (brightnessLevel == BrightnessProfile.BRIGHTNESS_100.getLevel()) {
                    applyBrightnessProfile(BrightnessProfile.BRIGHTNESS_AUTO);
                }
            }
        }
    }

    /**
     * Detects brightness profile
     *
     * @return
     */
    public BrightnessProfile getBrightnessProfile() {
        // Automatic mode maps to BRIGHTNESS_AUTO; otherwise each profile level is an inclusive
        // upper bound, so level 40 is above 25 but at most 63 and gives BRIGHTNESS_25. A missing
        // level (-1) gives BRIGHTNESS_10, and a level above 255 gives BRIGHTNESS_25.
        int brightnessMode = Settings.System.getInt(appContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                -1);

        int brightnessLevel = Settings.System.getInt(appContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                -1);

        if (brightnessMode == 1) {
            return BrightnessProfile.BRIGHTNESS_AUTO;
        } else {
            if (brightnessLevel <= BrightnessProfile.BRIGHTNESS_10.getLevel()) {
                return BrightnessProfile.BRIGHTNESS_10;
            } else if (brightnessLevel <= BrightnessProfile.BRIGHTNESS_25.getLevel()) {
                return BrightnessProfile.BRIGHTNESS_25;
            } else if (brightnessLevel <= BrightnessProfile.BRIGHTNESS_50.getLevel()) {
                return BrightnessProfile.BRIGHTNESS_50;
            } else if (brightnessLevel <= BrightnessProfile.BRIGHTNESS_100.getLevel()) {
                return BrightnessProfile.BRIGHTNESS_100;
            } else {
                return BrightnessProfile.BRIGHTNESS_25;
            }
        }
    }

    public void toggleAirplaneMode() {
        setAirplaneMode(!isAirplaneModeOn());
    }

    /**
     * Airplane mode is read from Settings.System before API 17 and from Settings.Global from then
     * on; a missing value reads as 0, meaning off.
     */
    public boolean isAirplaneModeOn() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(appContext.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(appContext.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }
}
