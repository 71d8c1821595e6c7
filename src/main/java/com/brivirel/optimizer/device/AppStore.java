/*
 * Maps each supported app store to a short code and a URI prefix, and opens a package's store page
 * by appending the package name to that prefix.
 */
package com.brivirel.optimizer.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public enum AppStore {
    GOOGLE("gp", "market://details?id="),
    AMAZON("amzn", "amzn://apps/android?p="),
    SAMSUNG("smg", "samsungapps://ProductDetail/");

    public final String urlPrefix;
    public final String storeCode;

    private AppStore(String code, String urlPrefix) {
        this.storeCode = code;
        this.urlPrefix = urlPrefix;
    }

    /**
     * NEW_TASK lets a non-Activity context start the view intent; any exception, such as no
     * handler, is caught and ignored.
     */
    public final void openProductPage(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            //do nothing
        }
    }
}
