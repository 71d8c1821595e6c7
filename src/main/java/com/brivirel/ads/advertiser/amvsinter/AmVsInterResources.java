/*
 * Holds fixed integer resource identifiers as compile-time constants in a nested Ids class, one
 * per resource name, so any code using them gets the values copied in when it is compiled.
 */
package com.brivirel.ads.advertiser.amvsinter;

public final class AmVsInterResources {
    /**
     * Contains resources IDs for AmVSInter module.
     */
    public static final class Ids {
        public static final int abc_action_bar_embed_tabs = 2131558400;
        public static final int abc_allow_stacked_button_bar = 2131558403;
        public static final int abc_config_actionMenuItemAllCaps = 2131558405;
        public static final int abc_config_closeDialogWhenTouchOutside = 2131558406;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131558407;
        public static final int advertiser_inter_no_history = 2131558408;
        public static final int is_tablet = 2131558402;
    }
}
