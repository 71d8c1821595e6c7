/*
 * Reads the sticky battery-changed broadcast and the platform power profile to build a battery
 * status, an estimated remaining life in minutes, a charge score and a summed CPU time for
 * processes. The life estimate starts from a fixed 30-hour baseline. It scales that by battery
 * capacity, screen pixels and density and by the current charge fraction, then takes off a share
 * for each enabled radio and for screen brightness. Each public method queries the battery intent
 * itself, so they can be called in any order and share only the application context.
 */
package com.brivirel.optimizer.battery;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.internal.os.PowerProfile;
import com.brivirel.optimizer.device.ScreenSize;
import com.brivirel.optimizer.util.DeviceUtils;
import com.brivirel.optimizer.util.TemperatureUnit;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public final class BatteryEstimator {

    /**
     * 30 hours is 1800 minutes: the life of a baseline 2200 mAh device at full charge, before any
     * drains.
     */
    private static final int baseLifeMinutes = (int) TimeUnit.HOURS.toMinutes(30);
    private final Context appContext;

    public BatteryEstimator(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public final BatteryStatus getBatteryStatus() {
        BatteryStatus batteryStatus = new BatteryStatus();
        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver this only returns the current sticky ACTION_BATTERY_CHANGED intent
        // and registers nothing, so there is nothing to unregister.
        Intent batteryStatusIntent = appContext.registerReceiver(null, batteryIntentFilter);
        // Without a sticky intent the status keeps its default zero level and temperature and a
        // null unit.
        if (batteryStatusIntent == null) return batteryStatus;

        batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Stored as a fraction, not a percentage: level 50 of scale 100 gives 0.5.
        batteryStatus.level = (float) level / (float) scale;

        // The extra is in tenths of a degree Celsius, and the float cast keeps the division
        // fractional: 287 becomes 28.7, and the default of 300 becomes 30.0.
        batteryStatus.temperature = (float) batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 300)/10;
        batteryStatus.temperatureUnit = TemperatureUnit.CELSIUS;

        return batteryStatus;
    }

    public final double estimateBatteryLife() {
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        // Baseline pixel count. A NORMAL screen at density 2 or lower keeps it, so its pixel ratio
        // below is exactly 1.
        double screenPixels = 983040.0;

        DeviceUtils deviceUtils = DeviceUtils.getInstance();

        ScreenSize screenSize = deviceUtils.screenSize;
        float density = displayMetrics.density;
        if (screenSize != ScreenSize.NORMAL || density > 2) {
            Point size = deviceUtils.displaySize;
            screenPixels = (size.x * size.y);
        }
        // k weights the pixel ratio by density. Above 2 gives 0.7, above 3 gives 0.5, and a
        // non-NORMAL screen below 2 gives 1.8. At exactly density 2 a non-NORMAL screen keeps 1
        // but still uses its real pixel count.
        double k = 1;//normal
        if (density > 2) { //xxhdpi 480dpi
            k = .7;
        }
        if (density > 3) { //xxxhdpi 640dpi
            k = .5;
        }
        if (screenSize != ScreenSize.NORMAL && density < 2) {//tablet
            k = 1.8;
        }
        double BASE_BATTERY_CAPACITY = 2200.0;
        double WIFI_USAGE_FACTOR = 0.04f;
        double RADIO_USAGE_FACTOR = 0.14f;
        double GPS_USAGE_FACTOR = 0.089f;
        double BLUETOOTH_USAGE_FACTOR = 0.03f;
        double SCREEN_USAGE_FACTOR = 0.107f;

        double batteryCapacity = 0;
        double wifiAveragePower = 0;
        double radioAveragePower = 0;
        double gpsAveragePower = 0;
        double bluetoothAveragePower = 0;
        double screenAveragePower = 0;
        // PowerProfile is an internal platform class. Any failure leaves the values at 0, which
        // the checks below replace with defaults.
        try {
            PowerProfile powerProfile = new PowerProfile(appContext);
            batteryCapacity = powerProfile.getBatteryCapacity();
            wifiAveragePower = powerProfile.getAveragePower("wifi.active");
            radioAveragePower = powerProfile.getAveragePower("radio.active");
            gpsAveragePower = powerProfile.getAveragePower("gps.on");
            bluetoothAveragePower = powerProfile.getAveragePower("bluetooth.active");
            powerProfile.getAveragePower("screen.on");
            screenAveragePower = powerProfile.getAveragePower("screen.full");
        } catch (Exception e) {
            Timber.e(e, "PowerProfile issue");
        }
        // A capacity of 0 or 1000 is replaced by the 2200 mAh baseline, which makes the capacity
        // ratio 1.
        if (batteryCapacity == 0 || batteryCapacity == 1000) batteryCapacity = BASE_BATTERY_CAPACITY;
        //2200 mah or others
        double cf = batteryCapacity / BASE_BATTERY_CAPACITY / (k * (screenPixels / 983040.0));
        double estimateLife = (baseLifeMinutes * cf);

        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatusIntent = appContext.registerReceiver(null, batteryIntentFilter);
        // The power profile has already been read at this point, but with no battery intent the
        // result is 0.
        if (batteryStatusIntent == null) return 0;

        int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Scaling by the charge fraction means that at 50% charge the estimate is half the
        // full-charge figure.
        double capacityPercent = (double) level / (double) scale;
        estimateLife *= capacityPercent;

        // fall back to default power values when the profile reports none
        if (wifiAveragePower < 10) wifiAveragePower = 62.09f;
        if (radioAveragePower < 10) radioAveragePower = 185.6f;
        if (gpsAveragePower < 10) gpsAveragePower = 20.9f;
        if (bluetoothAveragePower < 1) bluetoothAveragePower = 59.22f;
        if (screenAveragePower < 10) screenAveragePower = 211.6f;

        // Each drain multiplies the remaining life by (1 - factor * default / profile power), so
        // the order of the steps does not change the result. When the profile matches the default,
        // Wi-Fi removes exactly 4%. A higher reported power removes less.
        if (isWifiEnabled2(appContext)) {
            estimateLife -= WIFI_USAGE_FACTOR * estimateLife * 62.09f / wifiAveragePower;
        }

        // The cellular radio counts as on whenever airplane mode is off, and then removes 14% at
        // default power.
        if (!isAirplaneModeOn(appContext)) {
            estimateLife -= RADIO_USAGE_FACTOR * estimateLife * 185.6f / radioAveragePower;
        }

        if (isBluetoothEnabled()) {
            estimateLife -= BLUETOOTH_USAGE_FACTOR * estimateLife * 59.22f / bluetoothAveragePower;
        }

        if (isGpsEnabled(appContext)) {
            estimateLife -= GPS_USAGE_FACTOR * estimateLife * 20.9f / gpsAveragePower;
        }

        // The screen share scales with brightness out of 255. At full brightness and default power
        // it removes 10.7%. An unreadable brightness counts as 0 and removes nothing.
        estimateLife -= SCREEN_USAGE_FACTOR * estimateLife * (getScreenBrightness(appContext) / 255.0) * 211.6f / screenAveragePower;

        // A single fraction above 1 makes the result negative. For example, radio power 20 gives
        // 0.14 * 185.6 / 20, about 1.3. The fallback is then 80% of the figure before drains. If
        // that is still negative, cf is left out.
        if (estimateLife < 0) {
            estimateLife = baseLifeMinutes * cf * capacityPercent * .8;
            if (estimateLife < 0) estimateLife = baseLifeMinutes * capacityPercent * .8;
        }

        Timber.d("est life %f, denity %f, screenPixels %f, screenPixels/BASE_SCREEN_PIXELS %f",
                (estimateLife / 60), density, screenPixels, screenPixels / 983040.0);
        // Minutes. The log line above divides by 60 to show hours.
        return estimateLife;
    }

    public final int getChargeScore() {
        int res;
        try {
            PowerProfile powerProfile = new PowerProfile(appContext);
            powerProfile.getBatteryCapacity();
        } catch (Exception e) {
            Timber.e(e, "PowerProfile issue");
        }

        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatusIntent = appContext.registerReceiver(null, batteryIntentFilter);
        if (batteryStatusIntent == null) return 0;

        int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        double capacityPercent = (double) level / (double) scale;

        // The score is continuous at half charge, where both branches give 90. Below half it rises
        // to 130 at empty: 0.25 gives 0.25/0.5*40+90 = 110. At or above half it falls to 0 at
        // full: 0.75 gives 0.25*90, 22.5, truncated to 22.
        if (capacityPercent < 0.5) {
            res = (int) ((0.5 - capacityPercent) / 0.5 * 40 + 90);
        } else {
            res = (int) ((1 - capacityPercent) * 90);
        }

        return res;
    }

    /**
     * Pids from the given entries and from every running process go into one set, so a shared pid
     * is counted once. The result is the sum of their CPU times. Each entry's powerValue is not
     * read here.
     */
    public final double estimateAppsPower(List<AppUsageEntry> appUsageEntries) {
        ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        Set<Integer> pids = new HashSet<>();
        for (AppUsageEntry entry : appUsageEntries) {
            pids.addAll(entry.model.pids);
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
            pids.add(runningAppProcessInfo.pid);
        }
        double value = 0;
        for (Integer pid : pids) {
            value += getProcessCpuTime(pid);
        }
        return value;
    }

    private static boolean isAirplaneModeOn(Context context) {
        // The airplane-mode setting lives in Settings.System before API 17 and in Settings.Global
        // from API 17 on. A missing value reads as 0, meaning off.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? Settings.System
                .getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0 : Settings.Global
                .getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Returns the system brightness setting, usually 0 to 255, or 0 when the setting is absent.
     */
    private static double getScreenBrightness(Context context) {
        double screenBrightnessValue = 0;
        try {
            screenBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenBrightnessValue;
    }

    /**
     * Any exception, including a missing location service, reports GPS as off.
     */
    private static boolean isGpsEnabled(Context context) {
        boolean res = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            res = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        return res;
    }

    /**
     * A device with no Bluetooth adapter, or one that throws, counts as disabled.
     */
    private static boolean isBluetoothEnabled() {
        boolean res = false;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                res = mBluetoothAdapter.isEnabled();
            }
        } catch (Exception ignored) {
        }
        return res;
    }

    private static boolean isWifiEnabled2(Context context) {
        boolean res = false;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            res = wifiManager.isWifiEnabled();
        } catch (Exception ignored) {
        }
        return res;
    }


    /**
     * Returns the process's user and system ticks plus those of its waited-for children, as one
     * figure. Any read or parse failure returns 0, for example when the process has exited or the
     * stat file is empty.
     */
    public static float getProcessCpuTime(int pid) {

        double appCpuTime = 0;
        String load;
        DecimalFormat df;
        try {

            FileReader fileReader = new FileReader("/proc/" + pid + "/stat");
            BufferedReader reader = new BufferedReader(fileReader);
            try {

            load = reader.readLine();

            String[] toks = load.trim().split("\\s+"); // Split on one or more spaces

            // Zero-based tokens 13 to 16 are utime, stime, cutime and cstime, counted in clock
            // ticks.
            long utime = Long.parseLong(toks[13]);
            long stime = Long.parseLong(toks[14]);
            long cutime = Long.parseLong(toks[15]);
            long cstime = Long.parseLong(toks[16]);

            // Multiplying by 100 and dividing by 100 below makes the result equal to the whole
            // tick sum. For example, 1234 ticks gives 123400, then "1234.00", then 1234.0.
            appCpuTime = (utime + stime + cutime + cstime) * 100L;

            } finally {
                reader.close();
                fileReader.close();
            }
        } catch (Exception ex) {
            Timber.d("PowerUsageSummary %s", ex.getMessage());
            return 0;
        }

        try {
            // The default-locale pattern can use a comma as the decimal separator, which
            // Float.valueOf rejects. The retry then formats with US symbols, and if that fails
            // too, plain division is used.
            df = new DecimalFormat("#0.00");
            appCpuTime = Float.valueOf(df.format(appCpuTime / 100));
        } catch (Exception ex) {
            try {
                df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
                appCpuTime = Float.valueOf(df.format(appCpuTime / 100));
            } catch (Exception ex2) {
                appCpuTime = (float) (appCpuTime / 100);

            }
        }
        return (float) appCpuTime;
    }
}
