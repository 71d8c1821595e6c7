/*
 * JavaScript bridge whose openUrl passes a URL from the page to whatever app handles ACTION_VIEW.
 */
package com.brivirel.help.assist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * Lets the help pages open a link outside the app.
 */
public class HelpMoreJavaScriptInterface {

    public final String name = "HelpMore";
    private final Context context;

    public HelpMoreJavaScriptInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a non-activity context; startActivity throws if no
        // app can view the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
