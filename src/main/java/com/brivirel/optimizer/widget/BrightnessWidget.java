/*
 * Adapts ToggleManager for the toggle widget. Each query or setter forwards to a single
 * ToggleManager call. Two enums mirror ToggleManager's brightness profiles and toggle types
 * through their integer codes, so widget state can be stored and restored as plain ints.
 */
package com.brivirel.optimizer.widget;

import android.content.Context;

/**
 * The toggle widget's view of the device switches; the work is done by {@link ToggleManager}.
 */
public class BrightnessWidget {

    public Context context;
    private final ToggleManager toggleManager;

    /**
     * One ToggleManager is built per instance, and every method here shares it.
     */
    public BrightnessWidget(Context context) {
        this.context = context;
        this.toggleManager = new ToggleManager(context);
    }

    public boolean isWifiEnabled() {
        return toggleManager.isWifiEnabled2();
    }

    public boolean isDataEnabled() {
        return toggleManager.isMobileDataEnabled();
    }

    public int getSoundMode() {
        return toggleManager.getRingerMode2();
    }

    public void setSoundMode(int mode) {
        toggleManager.setRingerMode2(mode);
    }

    public boolean isFlyModeEnabled() {
        return toggleManager.isAirplaneModeOn();
    }

    public void setBrightnessLevel(BrightnessLevel level) {
        // Goes from the level to its int code, then back to a ToggleManager profile through
        // fromCode.
        toggleManager.applyBrightnessProfile(ToggleManager.BrightnessProfile.fromCode(level.id));
    }

    public enum BrightnessLevel {
        BRIGHTNESS_10(ToggleManager.BrightnessProfile.BRIGHTNESS_10),
        BRIGHTNESS_25(ToggleManager.BrightnessProfile.BRIGHTNESS_25),
        BRIGHTNESS_50(ToggleManager.BrightnessProfile.BRIGHTNESS_50),
        BRIGHTNESS_100(ToggleManager.BrightnessProfile.BRIGHTNESS_100),
        BRIGHTNESS_AUTO(ToggleManager.BrightnessProfile.BRIGHTNESS_AUTO);

        public final int id;
        public final int brightness;

        /**
         * id and brightness are copied from the profile's code and level when the enum constants
         * are created.
         */
        BrightnessLevel(ToggleManager.BrightnessProfile profile) {
            this.id = profile.getCode();
            this.brightness = profile.getLevel();
        }

        /**
         * Scans the constants in declaration order. An id that matches no code falls back to
         * BRIGHTNESS_AUTO rather than failing.
         */
        public static BrightnessLevel fromId(int id) {
            for (BrightnessLevel level : values()) {
                if (level.id == id) {
                    return level;
                }
            }
            return BRIGHTNESS_AUTO;
        }
    }

    public enum ToggleType {
        WIFI(ToggleManager.ToggleType.WIFI),
        DATA(ToggleManager.ToggleType.DATA),
        SOUND(ToggleManager.ToggleType.SOUND),
        BRIGHTNESS(ToggleManager.ToggleType.BRIGHTNESS),
        FLY_MODE(ToggleManager.ToggleType.FLY_MODE),
        BOOST(ToggleManager.ToggleType.BOOST);

        public final int id;

        ToggleType(ToggleManager.ToggleType type) {
            this.id = type.getCode();
        }

        /**
         * Unlike BrightnessLevel.fromId, an unknown id yields null here, so callers must check the
         * result.
         */
        public static ToggleType fromId(int id) {
            for (ToggleType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return null;
        }
    }
}
