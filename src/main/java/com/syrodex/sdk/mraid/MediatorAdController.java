/*
 * Drives a full screen MRAID ad from values passed in a Bundle. The constructor reads the creative
 * HTML, sizes and broadcast ids. createView builds the MraidView and must come before loadAd and
 * show, which size it, load the creative and make it visible. View callbacks become AdEventTracker
 * events tagged with broadcastId. onClosed finishes the hosting Activity, and onKeyboard wires a
 * report flow shown in a ReportDialog. destroy cleans up the view and the registered detector.
 */
package com.syrodex.sdk.mraid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrodex.sdk.AdEventTracker;
import com.syrodex.sdk.AdSettings.AdConfig;
import com.syrodex.sdk.ReportCallback;
import com.syrodex.sdk.TouchGestureDetector;
import com.syrodex.sdk.adissue.ReportDialog;
import com.syrodex.util.RFMLog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Controller that creates the MRAID view of a full screen ad and
 * broadcasts the events of that view.
 *
 */
public final class MediatorAdController implements MraidChromeClient,MraidView.CreativeListener {

    /**
     * onClosed and the report callbacks cast this to Activity.
     */
    Context context;

    private MraidView webView;

    private AdConfig adConfig;
    private TouchDetector mediatorListener;
    private String html;
    private String requestUrl;
    private int width;
    private int height;
    /**
     * Stays -1 when the Bundle lacks the key, and is passed to AdEventTracker unchanged.
     */
    private long broadcastId = -1;
    private long issueBroadcastId = -1;
    private boolean fullScreen = false;
    ReportDialog reportDialog;
    private TouchGestureDetector touchStateListener;


    /**
     * extras must not be null. Width and height default to 320 by 480 and are later scaled by the
     * screen density.
     */
    public MediatorAdController(final Context context, final AdConfig config, final TouchDetector listener, final Bundle extras) {
        this.context = context;
        this.adConfig = config;
        this.mediatorListener = listener;
        this.fullScreen = true;
        this.broadcastId = extras.getLong("broadcastid", -1);
        this.issueBroadcastId = extras.getLong("adissuebroadcastid", -1);
        this.html = extras.getString("html");
        this.requestUrl = extras.getString("requrl");
        this.width = (int) extras.getInt("width", 320);
        this.height = (int) extras.getInt("height", 480);
    }

    @Override
    public View createView() {
        // The view gets this controller as its chrome client and creative listener, along with the
        // full screen flag.
        this.webView = new MraidView(this.context, this,this.adConfig,this.mediatorListener,this.fullScreen); // this is the container view
        return this.webView;
    }

    @Override
    public void loadAd() {
        // Uses the view from createView and fails if that has not been called.
        MraidView view = this.webView;
        String content = this.html;
        float adWidth = this.width;
        float adHeight = this.height;
        view.loadStartTime = System.currentTimeMillis();
        // With 320 by 480 at density 2.0, the view gets 640 by 960 pixels, while a width of 0
        // takes widthPixels as it is.
        view.adWidth = (int) adWidth;
        view.adHeight = (int) adHeight;
        // non-positive sizes fall back to the screen size, others are scaled by the density
        if (view.adWidth <= 0) {
            view.adWidth = view.deviceInfo.displayMetrics.widthPixels;
        } else {
            view.adWidth = (int) (adWidth * view.deviceInfo.displayMetrics.density);
        }
        if (view.adHeight <= 0) {
            view.adHeight = view.deviceInfo.displayMetrics.heightPixels;
        } else {
            view.adHeight = (int) (view.deviceInfo.displayMetrics.density * adHeight);
        }
        // Cleared before initializeView so that the new creative starts out unloaded.
        view.contentLoaded = false;
        view.initializeView();
        if (content != null) {
            if (RFMLog.isDebugEnabled()) {
                Map<String, String> params = new WeakHashMap<String, String>();
                params.put("creative", content);
                params.put("type", "ad load");
                RFMLog.log(view.logTag, "adRequestStatus", params, 5);
            }
            // The creative is wrapped before loading with a null base URL, and the state is set to
            // loading right after.
            view.loadDataWithBaseURL(null, MraidView.wrapCreative(content), "text/html", "utf-8", null);
            view.setCreativeState(MraidView.CreativeState.MRAID_CREATIVE_STATE_LOADING);
        } else if (RFMLog.isWarnEnabled()) {
            Map<String, String> params = new WeakHashMap<String, String>();
            params.put("desc", "invalid response from RFM Server");
            params.put("type", "ad load failed");
            RFMLog.log(view.logTag, "adRequestStatus", params, 4);
        }
    }

    @Override
    public void show() {
        this.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        if (this.webView != null) {
            this.webView.cleanUp();
        }
        // After destroy the view is null, so show or loadAd would throw a NullPointerException.
        this.webView = null;
        if (this.touchStateListener != null) {
            this.touchStateListener.unregister(this.touchStateListener);
            this.touchStateListener = null;
        }
    }

    @Override
    public void expandAd() {
        // The constructor always sets fullScreen to true, so this branch sends the displayed
        // event.
        if (this.fullScreen) {
            AdEventTracker.sendEvent(context, broadcastId, "on_mediator_did_displayed_ad");
        } else {
            AdEventTracker.sendEvent(context, broadcastId, "on_mediator_did_finish_loading_ad");
        }
    }

    @Override
    public void collapseAd() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_did_present_full_screen_ad");
    }

    @Override
    public void onClose() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_will_dismiss_full_screen_ad");
    }

    @Override
    public void onDefault() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_did_dismiss_full_screen_ad");
    }

    @Override
    public void onClosed() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_did_dismiss_interstitial_ad");
        // A context that is not an Activity fails here, and the error is printed only when debug
        // is on.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            if (RFMLog.isDebugEnabled()){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void closeBrowser() {
        AdEventTracker.sendEvent(context, broadcastId,"on_browser_dismissed");
    }

    @Override
    public void onReady() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_did_present_full_screen_ad");
    }

    @Override
    public void hideAd() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_did_resized");
    }

    @Override
    public void onCreateCalendarEvent() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_resized_ad_dismissed");
    }

    @Override
    public void onError() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_resized_ad_failed");
    }

    @Override
    public void clearPendingCommand() {
        AdEventTracker.sendEvent(context, broadcastId, "on_mediator_response_message");
    }

    @Override
    public void onLoaded() {
        AdEventTracker.sendEvent(context, broadcastId, "on_ad_touched");
    }
    
    @Override
    public void onKeyboard() {
        // Each call unregisters the earlier detector and registers a new TouchGestureDetector
        // under issueBroadcastId. destroy unregisters the latest one.
        ReportCallback callback = new ReportCallback() {

            @Override
            public void onReportStarted() {
                // UI is skipped while the Activity is finishing.
                if (!((Activity) context).isFinishing()) {
                    reportDialog = new ReportDialog(context);
                    reportDialog.setStatusText("Reporting Creative");
                    reportDialog.show();
                }
            }

            @Override
            public void onReportSent() {
                if (!((Activity) context).isFinishing()) {
                    // These two callbacks use the reportDialog created in onReportStarted. Once
                    // the report ends, the dialog becomes dismissable.
                    reportDialog.setCancelable(true);
                    reportDialog.setCanceledOnTouchOutside(true);
                    reportDialog.setStatusText("Report Sent").showIcon(2,false);
                }
            }

            @Override
            public void onReportFailed() {
                if (!((Activity) context).isFinishing()) {
                    reportDialog.setCancelable(true);
                    reportDialog.setCanceledOnTouchOutside(true);
                    reportDialog.setStatusText("Report Failed").showIcon(1,false);
                }
            }

        };
        if (this.touchStateListener != null) {
            this.touchStateListener.unregister(this.touchStateListener);
        }
        // Registered under issueBroadcastId, which is separate from the broadcastId used for
        // events.
        this.touchStateListener = new TouchGestureDetector(callback, this.issueBroadcastId);
        this.touchStateListener.register(this.touchStateListener, this.context);
        AdEventTracker.sendEvent(context, broadcastId, "on_gesture_detected");
    }

    @Override
    public void onAudio() {
        AdEventTracker.sendEvent(context, broadcastId, "on_auto_redirect_blocked");
    };

    @Override
    public boolean isInterstitial() {
        // This controller only serves interstitial ads.
        return true;
    }

}
