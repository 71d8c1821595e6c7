/*
 * Describes the guide screens: each constant has a numeric index, an icon, a title and a
 * description resource. Callers map a stored index back to a constant with fromIndex and use
 * getShownKey to get a per-guide key string.
 */
package com.brivirel.optimizer.guide;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public enum GuideType{
    RUNNING_APPS(0,
            2131231087,
            2131624171,
            2131624163),

    AUTOSTART(1, 2131230842,
            2131624166,
            2131624158),

    BATTERY_DRAIN(2, 2131230846,
            2131624167,
            2131624159),

    BATTERY_USAGE(3,
            2131230847,
            2131624168,
            2131624160),

    APPS_MANAGER(4, 2131230840,
            2131624165,
            2131624157),

    STORAGE(5, 2131231089,
            2131624172,
            2131624164),

    GAMES_AND_APPS_BOOST(6,
            2131230949,
            2131624169,
            2131624161),

    NOTIFICATION_MANAGER(7,
            2131231074,
            2131624170,
            2131624162),

    ACCESSIBILITY(8,
            2131231091,
            2131624299,
            2131624298);

    /**
     * The index values run 0 to 8 in declaration order, so they match ordinal(), but fromIndex
     * compares this field and not the ordinal.
     */
    private int index;
    @DrawableRes
    private int iconRes;
    @StringRes
    private int titleRes;
    @StringRes
    private int descriptionRes;

    GuideType(int index, int iconRes, int titleRes, int descriptionRes) {
        this.index = index;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    public int getIndex() {
        return index;
    }

    /**
     * This is a linear search over values(). An index with no constant gives null, for example
     * fromIndex(9), so callers have to handle a null result.
     */
    public static GuideType fromIndex(int index) {
        for (GuideType type : values()) {
            if (index == type.getIndex()) {
                return type;
            }
        }
        return null;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The key is built from the index, not the name, so BATTERY_USAGE gives "key_guide_shown_3".
     * Renaming a constant keeps its key, but changing its index gives it a different one.
     */
    public String getShownKey() {
        return "key_guide_shown_" + getIndex();
    }
}
