package com.brivirel.helpmorelib.content;

import android.preference.PreferenceManager;

import com.brivirel.help.HelpManager;
import com.brivirel.help.HelpNameGenerator;
import com.brivirel.helpmorelib.HelpMoreConfig;
import com.brivirel.helpmorelib.HelpMoreRegistry;
import com.brivirel.helpmorelib.settings.AppSettings;

/**
 * The Help and More pages: prepare() points the help module at the pages' base URL (setting
 * {@link #KEY_HELP_BASE_URL}, default the config's) and the house ads at the config URL; start()
 * fetches the pages for the current language (the sync runs on its own thread).
 */
public final class HelpMoreContent {

    public static final String KEY_HELP_BASE_URL = "key_help_base_url";
    public static final String ASSET_BASE = "help/";

    public static void prepare() {
        HelpMoreConfig config = HelpMoreRegistry.config;
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(HelpMoreRegistry.context)
                .getString(KEY_HELP_BASE_URL, config.utmCampaign);
        HelpManager.init(HelpMoreRegistry.context, new HelpNameGenerator(baseUrl, ASSET_BASE));
        AppSettings.getInstance().setAdConfigUrl(config.configUrl);
    }

    public static void start() {
        HelpManager.updateHelpAssets();
    }
}
