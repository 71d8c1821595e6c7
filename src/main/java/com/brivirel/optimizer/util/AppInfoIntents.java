/*
 * Builds the intent that opens the system app details screen for a package, given as a package:
 * URI.
 */
package com.brivirel.optimizer.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class AppInfoIntents {

    public static Intent createAppInfoIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }
}
