/*
 * Singleton over the help_more preferences file; its context must be set before any call, and
 * getEditor returns a fresh editor the caller must apply or commit.
 */
package com.brivirel.helpmorelib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The help-more library's preferences file.
 */
public final class HelpMorePreferences {

    private static final HelpMorePreferences INSTANCE = new HelpMorePreferences();

    public Context context;

    public static HelpMorePreferences getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("help_more", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
}
