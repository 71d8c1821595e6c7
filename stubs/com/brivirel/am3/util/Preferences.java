// Stand-in for the am3 SDK's Preferences (in-house am3 ad SDK, not in the first commit): the SDK's
// own SharedPreferences file.
package com.brivirel.am3.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivirel.am3.session.AmContext;

public final class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    public static Preferences instance() {
        return INSTANCE;
    }

    public SharedPreferences.Editor edit() {
        return AmContext.application().getSharedPreferences("am3", Context.MODE_PRIVATE).edit();
    }
}
