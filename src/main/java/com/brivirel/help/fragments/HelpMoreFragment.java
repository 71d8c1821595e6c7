/*
 * Abstract support Fragment that shows either the help page or the "more" page in a WebView with
 * JavaScript enabled and a bridge object exposed. Each onStart registers the bridge again and
 * loads the remembered page. It prefers the copy downloaded into HelpManager's home dir and falls
 * back to the asset bundled with the app. The chosen page is kept in mDefaultPage, so it survives
 * a stop and start.
 */
package com.brivirel.help.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivirel.help.HelpManager;
import com.brivirel.help.R;
import com.brivirel.help.assist.HelpMoreJavaScriptInterface;
import com.brivirel.help.assist.HelpMorePage;

import java.io.File;
import java.util.Locale;

public abstract class HelpMoreFragment extends Fragment {

    /**
     * Alpha 0, fully transparent, so whatever lies behind the WebView in the layout shows through.
     */
    private final int mWebViewColor = 0x00000000;

    private static final String TAG = HelpMoreFragment.class.getSimpleName();
    private HelpMorePage mDefaultPage;
    protected WebView mWebView;

    private static final String ASSET_FILE_PREFIX = "file:///android_asset/";
    private static final String LOCAL_FILE_PREFIX = "file:///";

    private FrameLayout mScroll;
    private int mScrollAmount;

    public HelpMoreFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mScrollAmount = (int) (25 * getResources().getDisplayMetrics().density);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns the helpMoreScroll frame found in the inflated layout rather than the root view
        // itself.
        View root = inflater.inflate(R.layout.help_more_fragment, null);
        mScroll = (FrameLayout) root.findViewById(R.id.helpMoreScroll);
        mWebView = (WebView) mScroll.findViewById(R.id.helpMoreWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // JavaScript is required for the page to reach the object added in setupWebView.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // LOAD_DEFAULT lets the WebView use its cache as the HTTP headers allow.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return mScroll;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs before loadDefaultPage because injected JavaScript objects become visible to a page
        // only on its next load.
        setupWebView();
        loadDefaultPage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the current URL as is; it does not choose again between the local copy and the
        // asset.
        mWebView.reload();
    }

    protected void setupWebView() {
        // expose an object to the page's JavaScript
        HelpMoreJavaScriptInterface helpMoreJavaScriptInterface =
                new HelpMoreJavaScriptInterface(getActivity().getApplicationContext());
        mWebView.addJavascriptInterface(helpMoreJavaScriptInterface,
                helpMoreJavaScriptInterface.name);

        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setBackgroundColor(mWebViewColor);
    }

    private void loadDefaultPage() {
        if (mDefaultPage == null)
            mDefaultPage = HelpMorePage.MORE_PAGE;
        loadPage(mDefaultPage);
    }

    /**
     * Only stored; it takes effect at the next onStart or loadPage.
     */
    public void setDefaultPage(HelpMorePage page) {
        mDefaultPage = page;
    }

    public void loadPage(HelpMorePage page) {
        // Stored so that the next onStart shows the same page again.
        mDefaultPage = page;
        Locale current = Locale.getDefault();
        switch (page) {
            case HELP_PAGE:
                try {
                    // The local file exists only after a background sync has written it; until
                    // then the bundled asset is shown.
                    if (new File(HelpManager.getHelpLocalPath(current)).exists()) {
                        mWebView.loadUrl(LOCAL_FILE_PREFIX + HelpManager.getHelpLocalPath(current));
                    } else {
                        mWebView.loadUrl(ASSET_FILE_PREFIX + HelpManager.getHelpAssetPath(current));
                    }
                } catch (Exception e) {
                    // Failures such as the IllegalStateException thrown before HelpManager.init
                    // are logged, and the WebView keeps its previous content.
                    Log.e(TAG, e.getMessage(), e);
                }
                break;

            case MORE_PAGE:
                try {
                    if (new File(HelpManager.getMoreLocalPath(current)).exists()) {
                        mWebView.loadUrl(LOCAL_FILE_PREFIX + HelpManager.getMoreLocalPath(current));
                    } else {
                        mWebView.loadUrl(ASSET_FILE_PREFIX + HelpManager.getMoreAssetPath(current));
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                break;
        }
    }
}
