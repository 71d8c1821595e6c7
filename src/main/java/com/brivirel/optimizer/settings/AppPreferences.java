/*
 * Singleton over the default SharedPreferences. Each getter reads its key with a fixed default,
 * and each setter writes with apply(). List settings are stored as strings and parsed by
 * getListCode; enums and AdShowConfig are stored as names, codes or Gson JSON. The context field
 * must be set before the first call, since every access goes through prefs().
 */
package com.brivirel.optimizer.settings;

import com.brivirel.optimizer.clean.AutoTrashCleanService;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.ads.AdsUxSegment;
import com.brivirel.optimizer.battery.AutoUnloadMode;
import com.brivirel.optimizer.battery.LowEnergyLevel;
import com.brivirel.optimizer.guide.GuideType;
import com.brivirel.optimizer.util.AbGroup;
import com.brivirel.optimizer.util.TemperatureUnit;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's settings, kept in the default SharedPreferences that the settings screen writes.
 */
public class AppPreferences {
    /**
     * Every accessor reads by exact key, so renaming one of these strings loses the value already
     * saved under the old name.
     */
    public static final String KEY_ADS_REMOVE_PURCHASED = "key_ads_remove_purchased";
    public static final String KEY_INTER_ENABLED = "key_inter_enabled";
    public static final String KEY_INTER_TIMESTAMP = "key_inter_timestamp";
    public static final String KEY_INTER_SHOW_COUNT = "key_inter_show_count";
    public static final String KEY_AD_SHOW_CONFIG = "key_ad_show_config";
    public static final String KEY_AUTO_CLEAN_MODE = "key_auto_clean_mode";
    public static final String KEY_NOTIFY_LEVEL = "key_notify_level";
    public static final String KEY_AUTO_UNLOAD_MODE = "key_auto_unload_mode";
    public static final String KEY_BATTERY_FULL_TIME = "key_battery_full_notification_time";
    public static final String KEY_BATTERY_HEALTH = "key_battery_health";
    public static final String KEY_MEMORY_HEALTH = "key_memory_health";
    public static final String KEY_STORAGE_HEALTH = "key_storage_health";
    public static final String KEY_HIGH_POWER_TIME = "key_high_power_consumption_time";
    public static final String KEY_LAST_TRASH_SCAN = "key_last_trash_scan_date";
    /**
     * Prefix only: the LowEnergyLevel name is appended to it, giving each level its own timestamp.
     */
    public static final String KEY_LOW_ENERGY_TIME = "key_low_energy_notification_time_";
    public static final String KEY_AB_GROUP = "key_notifications_ab_group";
    public static final String KEY_PREVENT_FROM_LOCKING = "key_prevent_from_locking";
    public static final String KEY_RECHARGE_TIME = "key_recharge_time_notification_time";
    public static final String KEY_TEMPERATURE_UNIT = "key_temperature_unit";
    public static final String KEY_WIDGET_RAM_TO_CLEAN = "key_widget_4x4_ram_to_clean";
    public static final String KEY_ADD_GAMES = "key_add_games_automatically";
    public static final String KEY_FULL_ENERGY_SOUND = "key_full_energy_sound";
    public static final String KEY_HIGH_POWER = "key_high_power_consumption";
    public static final String KEY_LOW_ENERGY = "key_low_energy_notification";
    public static final String KEY_NIGHT_STAND = "key_night_stand";
    public static final String KEY_NIGHT_STAND_CLOSED_PROPERLY = "key_night_stand_closed_properly";
    public static final String KEY_NIGHT_STAND_MODE_CHANGED = "key_night_stand_mode_changed";
    public static final String KEY_NON_SYSTEM_APP_SCAN_END = "key_non_system_app_scan_end";
    public static final String KEY_NOTIFICATION_AGGREGATION = "key_notification_aggregation";
    public static final String KEY_NOTIFY_AUTO_START = "key_notify_auto_start";
    public static final String KEY_NOTIFY_RAM_CONSUMPTION = "key_notify_ram_consumption";
    public static final String KEY_POWER_CONNECTED = "key_power_connected";
    public static final String KEY_ADS_UX_SEGMENT = "key_ads_ux_segment";
    public static final String KEY_LAUNCH_COUNT = "key_launch_count";
    public static final String KEY_ACCELERATE_ICON_DIALOG = "key_accelerate_icon_dialog_shown";
    public static final String KEY_FIRST_LAUNCH = "key_first_launch";
    public static final String KEY_NATIVE_AD_HIDDEN = "key_native_ad_hidden";
    public static final String KEY_NOTIFICATION_MANAGER_SEEN = "key_notification_manager_seen";
    public static final String KEY_STARTUP_SETUP_DONE = "key_startup_setup_done";
    public static final String KEY_PRE_PERMISSION_ACCEPTED = "key_pre_permission_accepted";
    public static final String KEY_LD_TRACK_ID = "key_ld_track_id";

    /**
     * Minimum gap between interstitials that isInterAdAllowed checks: 60,000 ms.
     */
    private static final long INTER_MIN_INTERVAL = TimeUnit.MINUTES.toMillis(1);

    private static AppPreferences instance;

    /**
     * Public and never assigned by AppPreferences itself; it must be set before any accessor runs,
     * or prefs() gets a null context.
     */
    public Context context;

    /**
     * Holds strong references to registered listeners; entries are only ever added.
     */
    private final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    /**
     * Lazily created; the synchronization covers only creation.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Fetched on each call instead of held in a field, so it always uses the current context.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Thin typed wrappers; SharedPreferences throws ClassCastException if a key holds a value of
     * another type.
     */
    private boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    private void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * List settings store their choice as a string: "2" parses to 2, a missing key yields
     * String.valueOf(def) and so def, and text that is not a number also falls back to def.
     */
    private int getListCode(String key, int def) {
        try {
            return Integer.parseInt(prefs().getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners weakly; this list keeps them alive.
        listeners.add(listener);
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public boolean isAdsRemovePurchased() {
        return getBoolean(KEY_ADS_REMOVE_PURCHASED, false);
    }

    public void setAdsRemovePurchased(boolean purchased) {
        putBoolean(KEY_ADS_REMOVE_PURCHASED, purchased);
    }

    public boolean isInterEnabled() {
        return getBoolean(KEY_INTER_ENABLED, true);
    }

    public void setInterEnabled(boolean enabled) {
        putBoolean(KEY_INTER_ENABLED, enabled);
    }

    public boolean isInterAdAllowed() {
        // Needs the setting on and at least INTER_MIN_INTERVAL since the stored timestamp. With
        // none stored the time is 0, so the first check passes; a timestamp 30 s old gives 30,000
        // < 60,000 and false.
        return isInterEnabled() && System.currentTimeMillis() - getLong(KEY_INTER_TIMESTAMP, 0L) >= INTER_MIN_INTERVAL;
    }

    public void setInterTimestamp(long timestamp) {
        // isInterAdAllowed measures the gap from this value, so it must be in
        // System.currentTimeMillis() units.
        putLong(KEY_INTER_TIMESTAMP, timestamp);
    }

    public void incrementInterShowCount() {
        // Read and written back as two steps; apply() makes the new count visible to the next read
        // right away.
        putInt(KEY_INTER_SHOW_COUNT, getInt(KEY_INTER_SHOW_COUNT, 0) + 1);
    }

    public AdShowConfig getAdShowConfig() {
        String json = prefs().getString(KEY_AD_SHOW_CONFIG, null);
        // With nothing stored both ad types are on; otherwise the JSON saved by setAdShowConfig is
        // parsed by Gson.
        return json == null ? new AdShowConfig(true, true) : new Gson().fromJson(json, AdShowConfig.class);
    }

    public void setAdShowConfig(AdShowConfig config) {
        prefs().edit().putString(KEY_AD_SHOW_CONFIG, new Gson().toJson(config)).apply();
    }

    public AutoTrashCleanService.CleanCondition getAutoCleanMode() {
        // A missing or unparsable value gives code 0, which CleanCondition.fromCode then maps.
        return AutoTrashCleanService.CleanCondition.fromCode(getListCode(KEY_AUTO_CLEAN_MODE, 0));
    }

    public AutoTrashCleanService.NotifyCondition getNotifyLevel() {
        return AutoTrashCleanService.NotifyCondition.fromCode(getListCode(KEY_NOTIFY_LEVEL, 0));
    }

    public AutoUnloadMode getAutoUnloadMode() {
        int code = getListCode(KEY_AUTO_UNLOAD_MODE, 0);
        AutoUnloadMode[] modes = AutoUnloadMode.values();
        // Codes are indexes into AutoUnloadMode.values(); anything outside 0 to length-1 gives
        // DONT, and reordering the enum changes what stored codes mean.
        return code >= 0 && code < modes.length ? modes[code] : AutoUnloadMode.DONT;
    }

    public long getBatteryFullNotificationTime() {
        // Stored times default to 0 when never written.
        return getLong(KEY_BATTERY_FULL_TIME, 0L);
    }

    public void setBatteryFullNotificationTime(long time) {
        putLong(KEY_BATTERY_FULL_TIME, time);
    }

    public int getBatteryHealth() {
        return getInt(KEY_BATTERY_HEALTH, 0);
    }

    public void setBatteryHealth(int health) {
        putInt(KEY_BATTERY_HEALTH, health);
    }

    public int getMemoryHealth() {
        return getInt(KEY_MEMORY_HEALTH, 0);
    }

    public void setMemoryHealth(int health) {
        putInt(KEY_MEMORY_HEALTH, health);
    }

    public int getStorageHealth() {
        // Defaults to -1, not 0 as battery and memory health do, so an unset value differs from a
        // stored 0.
        return getInt(KEY_STORAGE_HEALTH, -1);
    }

    public void setStorageHealth(int health) {
        putInt(KEY_STORAGE_HEALTH, health);
    }

    public long getHighPowerConsumptionTime() {
        return getLong(KEY_HIGH_POWER_TIME, 0L);
    }

    public void setHighPowerConsumptionTime(long time) {
        putLong(KEY_HIGH_POWER_TIME, time);
    }

    public long getLastTrashScanDate() {
        return getLong(KEY_LAST_TRASH_SCAN, 0L);
    }

    public void setLastTrashScanDate(long time) {
        putLong(KEY_LAST_TRASH_SCAN, time);
    }

    public long getLowEnergyNotificationTime(LowEnergyLevel level) {
        // The key is the prefix plus the level's enum name, so renaming a LowEnergyLevel constant
        // loses its saved time.
        return getLong(KEY_LOW_ENERGY_TIME + level.name(), 0L);
    }

    public void setLowEnergyNotificationTime(LowEnergyLevel level, long time) {
        putLong(KEY_LOW_ENERGY_TIME + level.name(), time);
    }

    public AbGroup getNotificationsAbGroup() {
        // A missing key gives NA; AbGroup.valueOf throws IllegalArgumentException for a stored
        // name that is not a constant.
        return AbGroup.valueOf(prefs().getString(KEY_AB_GROUP, AbGroup.NA.name()));
    }

    public void setRandomGroup(boolean firstGroup) {
        // Stores GROUP_1 when the flag is true and GROUP_2 otherwise; choosing the flag at random
        // is left to the caller.
        prefs().edit().putString(KEY_AB_GROUP, (firstGroup ? AbGroup.GROUP_1 : AbGroup.GROUP_2).name()).apply();
    }

    public LockTimeout getPreventFromLocking() {
        // The default is the code of ALWAYS, parsed through getListCode like the other list
        // settings.
        return LockTimeout.fromCode(getListCode(KEY_PREVENT_FROM_LOCKING, LockTimeout.ALWAYS.code));
    }

    public long getRechargeTimeNotificationTime() {
        return getLong(KEY_RECHARGE_TIME, 0L);
    }

    public void setRechargeTimeNotificationTime(long time) {
        putLong(KEY_RECHARGE_TIME, time);
    }

    public TemperatureUnit getTemperatureUnit() {
        // Only the FAHRENHEIT value selects Fahrenheit; every other code, including an unparsable
        // one, gives Celsius.
        return getListCode(KEY_TEMPERATURE_UNIT, TemperatureUnit.CELSIUS.value) == TemperatureUnit.FAHRENHEIT.value
                ? TemperatureUnit.FAHRENHEIT : TemperatureUnit.CELSIUS;
    }

    public void setTemperatureUnit(TemperatureUnit unit) {
        // Written as a string so that getListCode parses it the same way as a value the settings
        // list saved.
        prefs().edit().putString(KEY_TEMPERATURE_UNIT, String.valueOf(unit.value)).apply();
    }

    public long getWidget4x4RamToClean() {
        return getLong(KEY_WIDGET_RAM_TO_CLEAN, 0L);
    }

    public void setWidget4x4RamToClean(long bytes) {
        putLong(KEY_WIDGET_RAM_TO_CLEAN, bytes);
    }

    public boolean isAddGamesToBoostAutomatically() {
        // Defaults to true, as do the next three switches, so these features are on until turned
        // off.
        return getBoolean(KEY_ADD_GAMES, true);
    }

    public boolean isFullEnergySound() {
        return getBoolean(KEY_FULL_ENERGY_SOUND, true);
    }

    public boolean isHighPowerConsumptionEnabled() {
        return getBoolean(KEY_HIGH_POWER, true);
    }

    public boolean isLowEnergyNotificationEnabled() {
        return getBoolean(KEY_LOW_ENERGY, true);
    }

    public boolean isNightStandScreenShown() {
        // Reads the same key that setNightStandEnabled writes.
        return getBoolean(KEY_NIGHT_STAND, false);
    }

    public void setNightStandEnabled(boolean enabled) {
        putBoolean(KEY_NIGHT_STAND, enabled);
    }

    public void setNightStandClosedProperly(boolean closedProperly) {
        putBoolean(KEY_NIGHT_STAND_CLOSED_PROPERLY, closedProperly);
    }

    public void markNightStandModeChanged() {
        putBoolean(KEY_NIGHT_STAND_MODE_CHANGED, true);
    }

    public boolean isNonSystemAppScanEnd() {
        return getBoolean(KEY_NON_SYSTEM_APP_SCAN_END, false);
    }

    public void setNonSystemAppScanEnd(boolean end) {
        putBoolean(KEY_NON_SYSTEM_APP_SCAN_END, end);
    }

    public boolean isNotificationAggregationEnabled() {
        // Unlike the switches above, aggregation defaults to off.
        return getBoolean(KEY_NOTIFICATION_AGGREGATION, false);
    }

    public void setNotificationAggregationEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATION_AGGREGATION, enabled);
    }

    public boolean isNotifyAutoStart() {
        return getBoolean(KEY_NOTIFY_AUTO_START, true);
    }

    public boolean isNotifyRamConsumption() {
        return getBoolean(KEY_NOTIFY_RAM_CONSUMPTION, true);
    }

    public boolean isPowerConnected() {
        return getBoolean(KEY_POWER_CONNECTED, false);
    }

    public void setPowerConnected(boolean connected) {
        putBoolean(KEY_POWER_CONNECTED, connected);
    }

    public AdsUxSegment getAdsUxSegment() {
        // Stored as an int and mapped through AdsUxSegment.fromValue; DEFAULT_SEGMENT's value is
        // used when absent.
        return AdsUxSegment.fromValue(getInt(KEY_ADS_UX_SEGMENT, AdsUxSegment.DEFAULT_SEGMENT.getValue()));
    }

    public int getLaunchCount() {
        return getInt(KEY_LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(int count) {
        putInt(KEY_LAUNCH_COUNT, count);
    }

    public boolean isAccelerateIconDialogShown() {
        return getBoolean(KEY_ACCELERATE_ICON_DIALOG, false);
    }

    public boolean isFirstLaunch() {
        // Reads true until setFirstLaunch(false) has been written.
        return getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        putBoolean(KEY_FIRST_LAUNCH, firstLaunch);
    }

    public boolean isNativeAdHidden() {
        return getBoolean(KEY_NATIVE_AD_HIDDEN, false);
    }

    public void setNativeAdHidden(boolean hidden) {
        putBoolean(KEY_NATIVE_AD_HIDDEN, hidden);
    }

    public boolean isNotificationCheckEnabled() {
        // The key comes from a string resource, so this reads context directly as well as through
        // prefs().
        return getBoolean(context.getString(R.string.notify_device_status_pref), true);
    }

    public boolean isNotificationManagerSeen() {
        return getBoolean(KEY_NOTIFICATION_MANAGER_SEEN, false);
    }

    public void setNotificationManagerSeen(boolean seen) {
        putBoolean(KEY_NOTIFICATION_MANAGER_SEEN, seen);
    }

    public boolean isStartupSetupDone() {
        return getBoolean(KEY_STARTUP_SETUP_DONE, false);
    }

    public void setStartupSetupDone(boolean done) {
        putBoolean(KEY_STARTUP_SETUP_DONE, done);
    }

    public boolean isPrePermissionAccepted() {
        return getBoolean(KEY_PRE_PERMISSION_ACCEPTED, false);
    }

    public void setPrePermissionAccepted(boolean accepted) {
        putBoolean(KEY_PRE_PERMISSION_ACCEPTED, accepted);
    }

    public String getLdTrackId() {
        return prefs().getString(KEY_LD_TRACK_ID, "");
    }

    public boolean isGuideShown(GuideType type) {
        // Each GuideType supplies its own key, so guides are tracked separately.
        return getBoolean(type.getShownKey(), false);
    }

    public void setGuideShown(GuideType type) {
        // Only ever sets true; nothing here clears a guide's shown flag.
        putBoolean(type.getShownKey(), true);
    }
}
