/*
 * Hosts an ad creative in a WebView and manages how it is laid out, how its links are handled and
 * how it is torn down. A WebViewClient routes each navigation by URL scheme, and a ChromeClient
 * answers script dialogs and plays fullscreen video. Both act on a URL or dialog only when
 * isAdReady returns true; otherwise they forward it to the CreativeListener. Expanding
 * (showExpandedAd) and interstitial display (onPageFinished) both move the view into an overlay
 * frame and leave a placeholder in its old slot. The close paths then undo that move, using the
 * shared savedChildIndex, originalLayoutParams and originalParentRef. cleanUp must run at the end
 * to unregister the broadcast receiver and destroy the WebView.
 */
package com.syrodex.sdk.mraid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.sdk.config.AdConfig;
import com.syrodex.sdk.config.AdRequestType;
import com.syrodex.util.AdTracker;
import com.syrodex.util.AdUtils;
import com.syrodex.util.JsBridge;
import com.syrodex.util.JsHost;
import com.syrodex.util.RFMLog;
import com.syrodex.util.resources.IconType;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Passes itself as the JsHost to the JsBridge it builds in the constructor, and receives
 * fullscreen and script-dialog events through its inner ChromeClient.
 */
final class CreativeView extends BaseWebView implements JsHost,
		JsBridge.ChromeClientListener {

	/**
	 * Callbacks to the owning ad view; every call site in this class checks the listener for null
	 * first.
	 */
	interface CreativeListener {

		/**
		 * Fired when the close button or a closelanding event restores a non-interstitial view
		 * while adConfig reports expanded, and by DismissReceiver for an expanded or interstitial
		 * ad that is neither displayed nor loaded.
		 */
		void onCollapsed();

		/**
		 * Fired only from reloadContent.
		 */
		void onReloadRequested();

		/**
		 * Receives the raw URL, or the dialog text prefixed with "jsalert: ", "jsconfirm:" or
		 * "jsprompt:", whenever isAdReady is false.
		 */
		void onJsMessage(String url);

		/**
		 * Fired by onReceivedError for any failing URL other than a bridge request.
		 */
		void onLoadError();

		/**
		 * Fired by onPageFinished on a first load, meaning not closing and not expanding, expanded
		 * or resized, after any interstitial overlay has been built.
		 */
		void onLoaded();

		/**
		 * Fired on every setHasDetectedUserTouch call, whether the flag is set or cleared.
		 */
		void onUserTouch();

		void onExpanded();

		/**
		 * Fired by closeInterstitial after the view is restored, and by DismissReceiver when the
		 * ad is displayed or loaded.
		 */
		void onDismissed();

		/**
		 * Fired by openCustomUrl when the ad is already expanded or is an interstitial.
		 */
		void onResumed();

		/**
		 * Receives true from openCustomUrl for an ad that is neither expanded nor interstitial,
		 * and false from showExpandedAd while adConfig reports expanding.
		 */
		void onExpandChanged(boolean expanded);
	}

	private static Integer defaultTimeoutMs = 2000;

	/**
	 * Created on the first addCloseButton call and reused afterwards; its closeButtonId lets
	 * closeInterstitial find it through the root view.
	 */
	private ImageButton closeButton;
	/**
	 * Layout params the view had in its original parent. They are saved before the move into an
	 * overlay and passed back to addView on restore, so the view gets its old size again.
	 */
	private ViewGroup.LayoutParams originalLayoutParams;
	/**
	 * Position of the view among its original parent's children, saved before the move. Because
	 * the field is static, every CreativeView shares it and the most recent move overwrites it.
	 */
	private static int savedChildIndex = 0;
	/**
	 * Screen density taken in the constructor; it turns the dp values below and the 50dp close
	 * button into pixels.
	 */
	private float density;

	/**
	 * Expansion geometry in dp for the bannerclick event. Only the x and y origin reach the
	 * overlay as padding; for example, portrait at density 2.0 gives padding 0 by 10 px.
	 */
	private static int landscapeX = 0;
	private static int landscapeY = 5;
	private static int landscapeWidth = 320;
	private static int landscapeHeight = 267;
	private static int portraitX = 0;
	private static int portraitY = 5;

	private static int portraitWidth = 320;
	private static int portraitHeight = 427;

	/**
	 * Non-null while a fullscreen view from the ChromeClient is shown. onKeyDown uses it to route
	 * the back key, and onShowCustomView uses it to refuse a second view.
	 */
	private View customView;
	/**
	 * Black shade frame with id shadeId, created once by whichever of showExpandedAd or the
	 * interstitial path runs first, and kept GONE until a custom view is shown.
	 */
	private FrameLayout customViewContainer;
	/**
	 * Callback from the latest onShowCustomView, used by the video completion and back-key
	 * handlers to tell the WebView the fullscreen view has closed.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	private VideoView customVideoView;

	/**
	 * Set by initMonitor and released at the end of cleanUp.
	 */
	private AdTracker trackingHandle = null;
	/**
	 * Fixed view ids that let the close paths find the close button, overlay, placeholder and
	 * shade through findViewById on the root view.
	 */
	private int closeButtonId = 1004;

	private int overlayId = 2001;
	private int placeholderId = 2002;
	private int shadeId = 2003;
	/**
	 * Parent the view was taken from. Since it is a SoftReference, get can return null, and the
	 * restore paths then skip re-inserting the view but still clear the reference.
	 */
	private static SoftReference<ViewGroup> originalParentRef;
	/**
	 * Set before loading about:blank so the next onPageFinished skips the load handling once and
	 * resets the flag.
	 */
	private boolean isClosing = false;

	/**
	 * Configures the WebView only when the WebView database is available. Otherwise the view is
	 * left with no clients, no JsBridge, no receiver and zero density, and cleanUp then takes its
	 * missing-receiver branch.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@TargetApi(11)
	CreativeView(Context context, CreativeListener listener, AdConfig adConfig,
			RequestConfig requestConfig) {
		super(context, requestConfig);

		MediatorUtils.createInvisibleWebView(context);
		this.listener = listener;
		this.adConfig = adConfig;

		if (WebViewDatabase.getInstance(context) == null) {
			if (RFMLog.isErrorEnabled()) {
				RFMLog.error(
						"RFMCreativeView",
						"adinitialization",
						"Disabling ad webview because local cache file is inaccessbile.see bug : http://code.google.com/p/android/issues/detail?id=10789");
			}
		} else {

			this.setBackgroundColor(Color.TRANSPARENT);
			WebSettings webSettings = getSettings();
			webSettings.setDomStorageEnabled(true);

			webSettings.setGeolocationEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			// CookieManager is a process-wide singleton, so this turns on cookie acceptance for
			// every WebView in the app, not only this one.
			CookieManager.getInstance().setAcceptCookie(true);

			setScrollbarFadingEnabled(true);
			setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			if (webViewClient == null) {

				webViewClient = new CreativeWebViewClient();
			}

			this.setWebViewClient(webViewClient);

			if (chromeClient == null) {

				chromeClient = new CreativeChromeClient();
			}

			this.setWebChromeClient(chromeClient);

			density = getResources().getDisplayMetrics().density;

			// The bridge gets this view as host. onLoadResource and shouldInterceptRequest hand it
			// every request that carries the bridge host marker.
			this.jsBridge = new JsBridge(this);
			this.setFocusable(true);

			if (this.dismissReceiver == null) {

				this.dismissReceiver = new DismissReceiver();
			}

			// Registered on the view's context; cleanUp must unregister it, or the context keeps a
			// reference to this view.
			this.getContext()
					.registerReceiver(this.dismissReceiver,
							new IntentFilter("com.syrodex.sdk.rfmad.rfmbrowser.dismissed"));

			// Falls back to a software layer on API 11 and above whenever AdUtils reports that
			// hardware acceleration is not supported.
			if (Build.VERSION.SDK_INT >= 11 && !AdUtils.isHardwareAccelerationSupported()) {
				this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}

	}

	static final FrameLayout.LayoutParams CENTERED_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	/**
	 * Besides storing the flag that isAdReady reads, this always notifies the listener, even when
	 * the flag is being cleared.
	 */
	@Override
	protected final void setHasDetectedUserTouch(boolean hasDetectedUserTouch) {
		this.userTouchDetected = hasDetectedUserTouch;

		if (listener != null) {
			listener.onUserTouch();
		}
	}

	/**
	 * Tears the view down in a fixed order: unregister the receiver, remove the invisible WebView,
	 * blank and destroy this WebView, then release the tracker. The view must not be used
	 * afterwards.
	 */
	protected final void cleanUp() {
		if (dismissReceiver != null) {
			try {
				if (RFMLog.isDebugEnabled()) {
					Map<String, String> params = new WeakHashMap<String, String>();
					params.put("desc", "Unregister Broadcast Receiver");
					params.put("type", "unregister receiver");
					RFMLog.log("RFMCreativeView", "cleanUp", params, 5);
				}
				// Unregistering a receiver that is not registered throws IllegalArgumentException;
				// it is caught and logged, so a second cleanUp call still reaches the later steps.
				getContext().unregisterReceiver(dismissReceiver);
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					Map<String, String> params = new WeakHashMap<String, String>();
					params.put("error", e.toString());
					params.put("desc", "Unregister Broadcast Receiver");
					params.put("type", "unregister receiver");
					RFMLog.log("RFMCreativeView", "error", params, 4);
				}
			}
		} else if (RFMLog.isDebugEnabled()) {
			Map<String, String> params = new WeakHashMap<String, String>();
			params.put("desc", "Failed to unregister, receiver missing");
			params.put("type", "unregister receiver");
			RFMLog.log("RFMCreativeView", "cleanUp", params, 5);
		}

		try {
			MediatorUtils.removeInvisibleWebView();
		} catch (Exception e) {
		}

		// One try covers all these calls, so an exception from any of them skips the rest of them
		// but not the tracker release below.
		try {
			clearHistory();
			// the page finished callback for about:blank is ignored while closing
			isClosing = true;
			clearCache(true);
			loadUrl("about:blank");
			removeAllViews();
			destroy();
		} catch (Exception e) {
		}

		if (trackingHandle != null) {
			trackingHandle.release();
		}
	}

	private CreativeWebViewClient webViewClient;

	private AdConfig adConfig;
	private CreativeListener listener;

	private CreativeChromeClient chromeClient;
	private JsBridge jsBridge;

	/**
	 * Decides whether navigation and dialogs are acted on directly. For example, a BANNER_REQ or
	 * INTERSTITIAL_REQ request type gives false even after a touch, because enum names are
	 * compared ignoring case. Any other type gives true once touched or expanded.
	 */
	@Override
	protected final boolean isAdReady() {

		boolean ret = false;
		if (adConfig.getRequestType().name()
				.equalsIgnoreCase(AdRequestType.BANNER_REQ.name())
				|| adConfig.getRequestType().name()
						.equalsIgnoreCase(
								AdRequestType.INTERSTITIAL_REQ.name())) {

			ret = false;
		} else if (userTouchDetected || adConfig.isExpanded()) {

			ret = true;
		}

		return ret;
	}

	/**
	 * While a fullscreen custom view is shown, the back key is consumed and closes it instead of
	 * reaching the WebView's history handling.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && customView != null) {
			ret = true;
			chromeClient.onHideCustomView();
		} else {

			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private CreativeView.DismissReceiver dismissReceiver;

	/**
	 * Routes navigation by URL scheme and serves the bridge's script requests without touching the
	 * network.
	 */
	private final class CreativeWebViewClient extends WebViewClient {

		/**
		 * Returning true keeps the WebView from loading the URL. The checks run in this order:
		 * about, tel, sms prefix, AdUtils external, script events, bridge host, http/https, then
		 * everything else. A URL taken by an earlier branch never reaches a later one, and a URL
		 * starting with "rtb" falls through all of them and returns true with no action.
		 */
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = true;
			if (URLUtil.isAboutUrl(url)) {
				ret = false;
			} else {

				boolean adTouchedOrPreAdFetch = isAdReady();
				// Before the ad is ready, a tel link only goes to the listener; afterwards it
				// opens the dialer in a new task.
				if (url.startsWith("tel:")) {
					if (!adTouchedOrPreAdFetch) {
						if (listener != null) {
							listener.onJsMessage(url);
						}
					} else {

						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							getContext().startActivity(intent);
						} catch (Exception ex) {
							if (RFMLog.isErrorEnabled()) {

								Map<String, String> params = new WeakHashMap<String, String>();
								params.put("error", ex.toString());
								params.put("desc", "Failed to launch phone activity");
								params.put("type", "open telephony");
								RFMLog.log("RFMCreativeView", "error", params,
										1);
							}

							if (RFMLog.isDebugEnabled()) {
								ex.printStackTrace();
							}
						}
					}
				} else if (url.startsWith("sms")) {
					if (!adTouchedOrPreAdFetch) {
						if (listener != null) {
							listener.onJsMessage(url);
						}
					} else {

						try {
							MediatorUtils.openSms(getContext(), url);
						} catch (Exception e) {
							if (RFMLog.isErrorEnabled()) {

								RFMLog.debug("RFMCreativeView", "error",
										"Device does not support Sms");
							}

							if (RFMLog.isDebugEnabled()) {
								e.printStackTrace();
							}
						}
					}
				} else if (AdUtils.isExternalUrl(url) || AdUtils.isExternalSchemeUrl(url)) {
					if (!adTouchedOrPreAdFetch) {
						if (listener != null) {
							listener.onJsMessage(url);
						}
					} else {

						openInBrowser(url);
					}
				} else if (url.startsWith("mbsjs") || url.startsWith("rfmjs")) {
					if (!adTouchedOrPreAdFetch) {
						if (listener != null) {
							listener.onJsMessage(url);
						}
					} else {
						boolean handled = false;
						String[] split = url.split("::");
						if (RFMLog.isDebugEnabled()) {
							RFMLog.debug("RFMCreativeView", "rfmjsevent", url);
						}
						if (split.length > 2 && "event".equals(split[1])) {
							String keyData = split[2];
							// Expands the view into an overlay sized by orientation and returns
							// true, so the WebView does not load the event URL.
							if ("bannerclick".equals(keyData)) {
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									int posX = (int) (CreativeView.landscapeX * density);
									int posY = (int) (CreativeView.landscapeY * density);
									int maxX = (int) (CreativeView.landscapeWidth * density);
									int maxY = (int) (CreativeView.landscapeHeight * density);
									showExpandedAd(posX, posY, maxX, maxY);
								} else {
									int posX = (int) (CreativeView.portraitX * density);
									int posY = (int) (CreativeView.portraitY * density);
									int maxX = (int) (CreativeView.portraitWidth * density);
									int maxY = (int) (CreativeView.portraitHeight * density);
									showExpandedAd(posX, posY, maxX, maxY);
								}
								return ret;
							} else if ("closelanding".equals(keyData)) {

								// Clearing the touch flag sends later navigation back to the
								// listener until the user touches the ad again.
								userTouchDetected = false;
								if (adConfig.isInterstitial()) {

									ret = closeInterstitial();
								} else {
									FrameLayout decorView = (FrameLayout) getRootView()
											.findViewById(android.R.id.content);
									FrameLayout overlayLayout = (FrameLayout) getRootView()
											.findViewById(overlayId);
									if (overlayLayout != null) {

										adConfig.isExpanded();

										overlayLayout.removeView(CreativeView.this);

										final ViewGroup originalParent = originalParentRef
												.get();
										if (originalParent != null) {
											FrameLayout placeHolder = (FrameLayout) originalParent
													.findViewById(placeholderId);
											decorView
													.removeView(overlayLayout);
											requestLayout();
											// Putting the view back at the saved index before
											// removing the placeholder keeps its old position. For
											// example, [A, placeholder, B] becomes [A, ad,
											// placeholder, B] and then [A, ad, B].
											originalParent
													.addView(
															CreativeView.this,
															savedChildIndex,
															originalLayoutParams);

											originalParent
													.removeView(placeHolder);
											originalParent.invalidate();

										}

										originalParentRef.clear();
										if (adConfig.isExpanded()
												&& listener != null) {
											listener.onCollapsed();
										}
										setScrollbarsEnabled(false);
										// Tells the creative's script that the ad collapsed;
										// showExpandedAd sends event 0 when it expands.
										loadUrl("javascript:platHandleEvent(2);");
									}
								}
								return ret;
							} else if ("opencusturl".equals(keyData)) {

								// Without a fourth part this branch adds nothing, and the event
								// returns false below.
								if (split.length > 3) {
									String custUrl = split[3];

									return openCustomUrl(custUrl);
								}
							} else if ("browser".equals(keyData)) {
								if (split.length > 3) {

									String openurl = split[3];
									if (RFMLog.isInfoEnabled()) {
										RFMLog.info("RFMCreativeView", "openurl",
												openurl);
									}

									openInBrowser(openurl);
									return ret;
								}
							} else if ("map".equals(keyData)) {
								if (split.length > 3) {

									String openmap = split[3];
									if (RFMLog.isInfoEnabled()) {
										RFMLog.info("RFMCreativeView", "openmap",
												openmap);
									}
									openInBrowser(openmap);
									handled = true;
								}
							}
						}
						// Unknown events, and map or opencusturl events missing their argument,
						// return false, so the WebView loads the event URL itself.
						ret = handled;
					}
				} else if (url.contains("bridge.adsdk.example")) {
					;
				} else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
					if (!adTouchedOrPreAdFetch) {
						if (listener != null) {
							listener.onJsMessage(url);
						}
					} else {

						ret = openCustomUrl(url);
					}
				}
				else if (!url.startsWith("rtb")){
					view.loadUrl(url);
					ret = false; 
				}
			}
			return ret;
		}

		/**
		 * On releases before Honeycomb the intercept hook below is never called, so bridge
		 * requests are handed to the JsBridge here. The result is only logged, and the request
		 * itself is not replaced.
		 */
		@Override
		public final void onLoadResource(WebView view, String url) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				if (url.contains("bridge.adsdk.example")) {
					if (RFMLog.isDebugEnabled()) {
						RFMLog.debug("RFMCreativeView", "rfmJS",
								"Intercepting RFM JS request from onLoadResource, "
										+ url);
					}

					boolean jsCommand = jsBridge.handleRequest(url);

					if (jsCommand) {
						if (RFMLog.isDebugEnabled()) {
							RFMLog.debug("RFMCreativeView", "rfmJS",
									"RFM_JS command executed");
						}
					}
				}
			}
		}

		/**
		 * From Honeycomb on, a bridge request is executed by the JsBridge and answered with the
		 * response it builds, so it never reaches the network. Every other URL gets the default
		 * behaviour.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public final WebResourceResponse shouldInterceptRequest(
				WebView view, String url) {
			WebResourceResponse ret;

			if (url != null && url.contains("bridge.adsdk.example")) {
				if (RFMLog.isDebugEnabled()) {
					RFMLog.debug("RFMCreativeView", "rfmJS",
							"Intercepting RFM JS request  " + url);
				}
				boolean jsCommand = jsBridge.handleRequest(url);

				if (jsCommand) {
					if (RFMLog.isDebugEnabled()) {
						RFMLog.debug("RFMCreativeView", "rfmJS",
								"RFM_JS command executed");
					}
				}

				ret = JsBridge.buildResponse(url);
			} else {
				ret = super.shouldInterceptRequest(view, url);
			}

			return ret;
		}

		/**
		 * FLAG_ACTIVITY_NEW_TASK is required because the view's context may not be an Activity. A
		 * missing handler is logged rather than thrown.
		 */
		private void openInBrowser(String url) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));

			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (RFMLog.isInfoEnabled()) {
				RFMLog.info("RFMCreativeView", "opentask", url);
			}

			try {
				getContext().startActivity(browserIntent);
			} catch (Exception e) {
				RFMLog.error("RFMCreativeView", "error",
						"Failed to launch url " + url + e.getLocalizedMessage());
			}

		}

		/**
		 * Opens the URL in the in-app HTMLBrowserView and passes along the broadcast action that
		 * DismissReceiver listens for. It returns true even when the launch fails, so the WebView
		 * never loads the URL itself.
		 */
		private boolean openCustomUrl(String custUrl) {
			try {

				if (adConfig.isExpanding() && listener != null) {
					// no listener callback for this state
				}
				Intent custBrowser = new Intent(getContext(),
						HTMLBrowserView.class);
				custBrowser.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				custBrowser.putExtra("cust_url", custUrl);
				custBrowser.putExtra("close_intent",
						"com.syrodex.sdk.rfmad.rfmbrowser.dismissed");
				custBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getContext().startActivity(custBrowser);

				if (listener != null) {
					if (adConfig.isExpanded() || adConfig.isInterstitial()) {
						listener.onResumed();
					} else {
						listener.onExpandChanged(true);
					}
				}
			} catch (Exception e) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.error(
							"RFMCreativeView",
							"error",
							"Error while launching url  " + custUrl
									+ ", message =" + e.getLocalizedMessage());
				}
			}
			return true;
		}

		@Override
		public final void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		/**
		 * Failures on bridge requests are logged and then ignored. Any other failure reports
		 * onLoadError with a message made of the description followed by the code, so "Host lookup
		 * failed" and -2 give "Host lookup failed-2".
		 */
		@Override
		public final void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (RFMLog.isInfoEnabled()) {

				Map<String, String> params = new WeakHashMap<String, String>();
				params.put("error", description);
				params.put("code", Integer.toString(errorCode));
				params.put("falingURL", failingUrl);
				params.put("type", "adload");

				RFMLog.log("RFMCreativeView", "error", params, 4);
			}

			if (failingUrl != null
					&& failingUrl.contains("bridge.adsdk.example")) {
				return;
			}
			String message = "" + description + errorCode;

			if (RFMLog.isInfoEnabled()) {
				Map<String, String> params = new WeakHashMap<String, String>();
				params.put("src", "RFMCreativeView");
				params.put("desc", "Failed to load creative content");
				params.put("error", message);
				RFMLog.log("RFMCreativeView", "error", params, 4);
			}
			if (listener != null) {
				listener.onLoadError();
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Takes one of three paths: a close in progress only resets isClosing; an expanding,
		 * expanded or resized ad only calls super; anything else is treated as the first load of
		 * the ad.
		 */
		@Override
		public final void onPageFinished(WebView view, String url) {
			view.getTitle();

			// Runs on every finished page, including the about:blank load done while closing.
			MediatorUtils.removeInvisibleWebView();

			if (isClosing) {
				isClosing = false;
			} else if (adConfig.isExpanding() || adConfig.isExpanded()
					|| adConfig.isResized()) {
				super.onPageFinished(view, url);
			} else {

				if (RFMLog.isInfoEnabled()) {

					Map<String, String> params = new WeakHashMap<String, String>();
					params.put("desc", "Loaded Ad");
					params.put("type", "adload");

					RFMLog.log("RFMCreativeView", "adRequestStatus", params,
							4);
				}

				if (adConfig.isInterstitial()) {
					CreativeView adView = CreativeView.this;

					FrameLayout overlayLayout = new FrameLayout(
							adView.getContext());

					FrameLayout.LayoutParams overLayParams = null;

					FrameLayout placeHolder = null;
					// An interstitial that has no parent yet gets no overlay, but onLoaded still
					// fires below.
					ViewGroup originalParent = (ViewGroup) adView
							.getParent();

					if (originalParent != null) {
						// the overlay swallows all touches behind the interstitial
						overlayLayout.setOnTouchListener(new OnTouchListener() {
							public boolean onTouch(View v, MotionEvent mv) {
								return true;
							}
						});

						overlayLayout.setBackgroundColor(Color.TRANSPARENT);

						overlayLayout.setId(overlayId);

						// Finds the view's index in its parent; the loop stops at the view, so i
						// is that index.
						int i = 0;
						for (int count = originalParent.getChildCount(); i < count; i++) {
							final View child = originalParent.getChildAt(i);

							if (child == adView) {
								break;
							}
						}

						savedChildIndex = i;

						placeHolder = new FrameLayout(adView.getContext());

						placeHolder.setId(placeholderId);

						originalLayoutParams = adView.getLayoutParams();
						// The placeholder takes the view's slot and layout params, so the siblings
						// keep their positions while the view is in the overlay.
						originalParent.addView(placeHolder, i,
								originalLayoutParams);

						originalParent.removeView(adView);

						originalParentRef = new SoftReference<ViewGroup>(
								originalParent);

						overLayParams = new FrameLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);

						// The interstitial overlay goes into the original parent, not into the
						// content frame as in showExpandedAd. closeInterstitial relies on this
						// when it removes the overlay from that same parent.
						overlayLayout
								.addView(
										adView,
										new RelativeLayout.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));

						adView.addCloseButton(overlayLayout);

						if (adView.customViewContainer == null) {
							adView.customViewContainer = new FrameLayout(
									adView.getContext());

							if (adView.customViewContainer != null
									&& originalParent != null) {
								adView.customViewContainer
										.setBackgroundColor(Color.BLACK);
								adView.customViewContainer.setId(shadeId);

								adView.customViewContainer
										.setVisibility(View.GONE);

								// The shade is added before the overlay, so the overlay is drawn
								// above it until a fullscreen view makes the shade visible.
								originalParent.addView(
										adView.customViewContainer,
										overLayParams);

							}

						}

						originalParent
								.addView(overlayLayout, overLayParams);

						// Focus lets key events such as back reach onKeyDown while the
						// interstitial is shown.
						adView.requestFocus(FOCUS_DOWN);
						adView.setScrollbarsEnabled(true);
					}
				}

				if (listener != null) {
					listener.onLoaded();
				}
				super.onPageFinished(view, url);
			}
		}

	}

	/**
	 * Answers script dialogs itself so none is shown to the user, hands fullscreen video to the
	 * shade frame, and denies geolocation.
	 */
	private final class CreativeChromeClient extends WebChromeClient {

		public final boolean onConsoleMessage(ConsoleMessage cm) {
			try {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.info("RFMCreativeView", "jsconsole", "JS onConsoleMessage:"
							+ cm.message() + " " + cm.sourceId());
				}
			} catch (Exception e) {
			}
			// Returning true marks the console message as handled, so only this log entry records
			// it.
			return true;
		}

		/**
		 * The alert is always confirmed, so the page's script does not stay blocked. Before the ad
		 * is ready, the text is also forwarded to the listener.
		 */
		public final boolean onJsAlert(WebView view, String url,
				String message, JsResult result) {
			try {

				if (RFMLog.isDebugEnabled()) {
					Map<String, String> params = new WeakHashMap<String, String>();
					params.put("desc", message);
					params.put("type", "jsalert");

					RFMLog.log("RFMCreativeView", "rfmJS", params, 4);
				}

				boolean adTouchedOrPreAdFetch = isAdReady();
				if (!adTouchedOrPreAdFetch) {

					if (result != null) {
						result.confirm();
					}
					if (listener != null) {
						listener.onJsMessage("jsalert: " + message);
					}
				} else if (result != null) {
					result.confirm();
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.info("RFMCreativeView", "error", "Exception on JsPrompt, " + e.toString());
				}
			}
			return true;
		}

		/**
		 * Before the ad is ready, confirm() gives the script true and the text goes to the
		 * listener. After that, cancel() gives the script false.
		 */
		public final boolean onJsConfirm(WebView view, String url,
				String message, JsResult result) {
			try {

				if (message != null) {
					if (RFMLog.isInfoEnabled()) {
						Map<String, String> params = new WeakHashMap<String, String>();
						params.put("desc", message);
						params.put("type", "jsconform");

						RFMLog.log("RFMCreativeView", "rfmJS", params, 4);
					}
				}

				boolean adTouchedOrPreAdFetch = isAdReady();
				if (!adTouchedOrPreAdFetch) {

					if (result != null) {
						result.confirm();
					}
					if (listener != null) {
						listener.onJsMessage("jsconfirm:" + message);
					}
				} else if (result != null) {
					result.cancel();
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.info("RFMCreativeView", "error", "Exception on JsConfirm, " + e.toString());
				}
			}
			return true;
		}

		/**
		 * Follows the same rule as onJsConfirm: confirm and forward before the ad is ready, cancel
		 * afterwards, and never show a prompt.
		 */
		public final boolean onJsPrompt(WebView view, String url,
				String message, String defaultValue, JsPromptResult result) {
			try {

				if (message != null) {
					if (RFMLog.isInfoEnabled()) {
						Map<String, String> params = new WeakHashMap<String, String>();
						params.put("desc", message);
						params.put("type", "jsprompt");

						RFMLog.log("RFMCreativeView", "rfmJS", params, 4);
					}
				}

				boolean adTouchedOrPreAdFetch = isAdReady();
				if (!adTouchedOrPreAdFetch) {

					if (result != null) {
						result.confirm();
					}

					if (listener != null) {
						listener.onJsMessage("jsprompt:" + message);
					}
				} else if (result != null) {
					result.cancel();
				}
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.debug("RFMCreativeView", "error", "Exception on JsPrompt, " + e.toString());
				}
			}
			return true;
		}

		public final View getVideoLoadingProgressView() {
			return new ProgressBar(getContext());
		}

		/**
		 * Expects an overlay and a shade frame to exist already, which means showExpandedAd or the
		 * interstitial path has run. It hides both this view and the overlay before showing the
		 * fullscreen view in the shade.
		 */
		public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

			try {

				CreativeView.this.setVisibility(View.GONE);
				ViewGroup originalParent = (ViewGroup) getRootView()
						.findViewById(overlayId);
				originalParent.setVisibility(View.INVISIBLE);

				customViewCallback = callback;

				// Only one fullscreen view is shown at a time; a second request is closed at once
				// through its own callback.
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}

				customViewContainer.addView(view);
				customView = view;
				customViewContainer.setVisibility(View.VISIBLE);

				// When the fullscreen view is a FrameLayout whose focused child is a VideoView,
				// that video gets media controls and is started here. This casts the video's
				// context to Activity to set the fullscreen window flag.
				if ((view instanceof FrameLayout)) {
					FrameLayout frame = (FrameLayout) view;
					if ((frame.getFocusedChild() instanceof VideoView)) {

						VideoView v = (VideoView) frame.getFocusedChild();
						CreativeView.this.customVideoView = v;
						v.setMediaController(new MediaController(
								CreativeView.this.getContext()));
						((Activity) v.getContext())
								.getWindow()
								.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
										WindowManager.LayoutParams.FLAG_FULLSCREEN);

						// When playback ends, the video stops, the WebView is told the view
						// closed, the player is released, and the normal layout is restored.
						v.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							public final void onCompletion(MediaPlayer mp) {

								try {
									if (CreativeView.this.customVideoView != null) {
										CreativeView.this.customVideoView
												.stopPlayback();
										CreativeView.this.customVideoView = null;
									}
									customViewCallback.onCustomViewHidden();
								} catch (Exception ex) {
									if (RFMLog.isErrorEnabled()) {
										RFMLog.error("RFMCreativeView", "error",
												"Error while stopping media player"
														+ ex.getLocalizedMessage());
									}
								}
								try {
									mp.stop();
									mp.release();
								} catch (Exception ex) {
									if (RFMLog.isErrorEnabled()) {
										RFMLog.error("RFMCreativeView", "error",
												"Error while stopping media player"
														+ ex.getLocalizedMessage());
									}
								}
								onHideCustomView();
							}
						});
						v.setOnErrorListener(new MediaPlayer.OnErrorListener() {

							// Logs the error and extra codes in hex. Returning false lets
							// VideoView carry on with its own error handling.
							public final boolean onError(MediaPlayer mp, int err, int xtra) {
								RFMLog.error(
										"RFMCreativeView",
										"error",
										String.format(
												"MP onError err:%x,xtra=%x",
												err, xtra));

								try {
									mp.stop();
									mp.reset();
									mp.release();

								} catch (Exception ex) {
									RFMLog.error("RFMCreativeView", "error",
											"Error while ending media player "
													+ ex.getMessage());
								}

								return false;
							}
						});
						v.setOnKeyListener(new View.OnKeyListener() {

							public final boolean onKey(View v, int keyCode, KeyEvent event) {
								if (RFMLog.isDebugEnabled()) {
									RFMLog.debug("RFMCreativeView", "adEvent",
											"Custom view container key event:"
													+ keyCode);
								}

								boolean ret = false;
								// The back key on the video stops playback, notifies the WebView
								// and restores the layout; other keys are left unconsumed.
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									try {
										if (v instanceof VideoView) {

											VideoView vv = ((VideoView) v);
											vv.stopPlayback();
										}
									} catch (Exception ex) {
										if (RFMLog.isErrorEnabled()) {
											RFMLog.error(
													"RFMCreativeView",
													"error",
													"Error on key event while playing MP "
															+ ex.getMessage());
										}
									}
									customViewCallback.onCustomViewHidden();
									chromeClient.onHideCustomView();
									ret = true;
								}
								return ret;
							}
						});

						v.requestFocus(View.FOCUS_DOWN);

						v.start();
					}

				}
			} catch (Exception e) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.error("RFMCreativeView", "error",
							"Problems while displaying custom view, e.g. playing MP "
									+ e.getMessage());
				}
			}
		}

		/**
		 * Does nothing when no fullscreen view is shown. Otherwise it removes that view, hides the
		 * shade, and makes the overlay and this view visible again.
		 */
		public final void onHideCustomView() {
			if (customView != null) {

				try {
					customView.setVisibility(View.GONE);
					customViewContainer.removeView(customView);
				} catch (Exception e) {
					if (RFMLog.isErrorEnabled()) {
						RFMLog.error("RFMCreativeView", "error",
								"Problems while hiding custom view for embedded video ");
						e.printStackTrace();
					}
				}
				customView = null;

				customViewContainer.setVisibility(View.GONE);

				ViewGroup originalParent = (ViewGroup) getRootView()
						.findViewById(overlayId);
				originalParent.setVisibility(View.VISIBLE);

				CreativeView.this.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Every origin is denied, and allow and retain are both false, so the site is asked again
		 * next time.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			callback.invoke(origin, false, false);
		}

	}

	/**
	 * Undoes the interstitial overlay: it removes the close button and blanks the page with
	 * isClosing set, so onPageFinished does not report a load. It then puts the view back in its
	 * old slot and reports onDismissed. If no overlay is found it does nothing, and it always
	 * returns true.
	 */
	private boolean closeInterstitial() {
		FrameLayout parentView = (FrameLayout) getRootView().findViewById(
				overlayId);
		if (parentView != null) {
			ImageButton closeBtn = (ImageButton) getRootView().findViewById(
					closeButtonId);

			if (closeBtn != null) {

				try {
					parentView.removeView(closeBtn);
				} catch (Exception e) {
					RFMLog.error("RFMCreativeView", "error", "Failed to close Interstitial, could not remove Close Button "
							+ e.getMessage());
				}

			}

			try {
				isClosing = true;
				this.loadUrl("about:blank");
			} catch (Exception e) {
				if (RFMLog.isInfoEnabled()) {
					RFMLog.info("RFMCreativeView", "cleanUp", "Errors while clearing content from Interstitial Ad "
							+ e.toString());
				}
			}

			try {
				parentView.removeView(CreativeView.this);

				final ViewGroup originalParent = originalParentRef.get();
				if (originalParent != null) {
					FrameLayout placeHolder = (FrameLayout) originalParent
							.findViewById(placeholderId);
					originalParent.removeView(parentView);
					requestLayout();
					originalParent.addView(CreativeView.this, savedChildIndex,
							originalLayoutParams);
					originalParent.removeView(placeHolder);
					originalParent.invalidate();
				}

				originalParentRef.clear();
			} catch (Exception ex) {
				if (RFMLog.isErrorEnabled()) {
					RFMLog.error("RFMCreativeView", "error", "Errors while clearing Interstitial Ad " + ex.toString());
				}
			}

			setScrollbarsEnabled(false);
			if (listener != null) {
				listener.onDismissed();
			}
		}

		return true;
	}

	/**
	 * Builds or reuses a transparent 50dp square close button at the top right of the overlay. For
	 * example, density 3.0 gives 150 by 150 px.
	 */
	private synchronized void addCloseButton(ViewGroup parent) {
		if (this.closeButton == null) {
			this.closeButton = new ImageButton(getContext());
		}

		try {
			if (closeButton != null) {
				closeButton.setImageDrawable(IconType.CLOSE_INDICATOR
						.getDrawable(getContext()));
			}
		} catch (Exception ex) {
			if (RFMLog.isDebugEnabled()) {
				ex.printStackTrace();
			}
		}
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		int imageSize = (int) (50.0F * density);
		int hitSize = (int) (50.0F * density);
		FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
				imageSize, hitSize);
		closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		closeButton.setLayoutParams(closeLayoutParams);
		closeButton.setId(closeButtonId);

		// An interstitial closes through closeInterstitial. An expanded ad instead leaves the
		// content frame the way the closelanding event does, and the touch flag is cleared in both
		// cases.
		closeButton.setOnClickListener(new OnClickListener() {

			public final void onClick(View v) {

				CreativeView adView = CreativeView.this;
				adView.userTouchDetected = false;
				if (adView.adConfig.isInterstitial()) {

					adView.closeInterstitial();
				} else {
					FrameLayout decorView = (FrameLayout) adView.getRootView()
							.findViewById(android.R.id.content);
					FrameLayout overlayLayout = (FrameLayout) adView
							.getRootView().findViewById(overlayId);
					if (overlayLayout != null) {

						adView.adConfig.isExpanded();

						overlayLayout.removeView(adView);

						final ViewGroup originalParent = originalParentRef
								.get();
						if (originalParent != null) {
							FrameLayout placeHolder = (FrameLayout) originalParent
									.findViewById(placeholderId);
							decorView.removeView(overlayLayout);
							adView.requestLayout();
							originalParent.addView(adView, savedChildIndex,
									originalLayoutParams);

							originalParent.removeView(placeHolder);
							originalParent.invalidate();

						}

						originalParentRef.clear();
						if (adView.adConfig.isExpanded() && adView.listener != null) {
							adView.listener.onCollapsed();
						}
						adView.setScrollbarsEnabled(false);
						adView.loadUrl("javascript:platHandleEvent(2);");
					}
				}
			}
		});

		// A view can have only one parent, and adding one that still has a parent throws
		// IllegalStateException, so the reused button is detached first.
		try {
			ViewParent closeParent = closeButton.getParent();
			if (closeParent != null) {
				((ViewGroup) closeParent).removeView(closeButton);
			}
		} catch (Exception e) {
			if (RFMLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}

		try {
			parent.addView(closeButton);
		} catch (Exception e) {
			if (RFMLog.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passes the size from the measure specs, not the measured dimensions, to updateSize, so the
	 * value follows what the parent offered.
	 */
	@Override
	protected final synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		final int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		updateSize(measuredWidth, measuredHeight);
	}

	/**
	 * Only the vertical scrollbar follows the argument; the horizontal one is always off.
	 */
	private void setScrollbarsEnabled(boolean enabled) {
		this.setVerticalScrollBarEnabled(enabled);
		this.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Returns whether AdTracker.create produced a tracker; cleanUp releases it.
	 */
	@Override
	public final boolean initMonitor() {
		this.trackingHandle = AdTracker.create(this, getContext(),
				"RFMCreativeView");

		return this.trackingHandle != null;
	}

	/**
	 * Runs the script that JsBridge builds from the attributes in this WebView; a failure is
	 * logged and not thrown.
	 */
	@Override
	public final void sendDeviceInfo(HashMap<String, String> attrs) {
		final String s = JsBridge.buildDeviceInfoScript(attrs, "");
		try {
			this.loadUrl(s);
		} catch (Exception e) {
			if (RFMLog.isDebugEnabled()) {
				e.printStackTrace();
			}

			if (RFMLog.isErrorEnabled()) {
				Map<String, String> params = new WeakHashMap<String, String>();
				params.put("type", "rfmJS");
				params.put("desc", "failed tos send device information to Webkit");
				params.put("error", e.toString());
				RFMLog.log("RFMCreativeView", "error", params, 1);
			}
		}
	}

	@Override
	public final void reloadContent() {
		if (this.listener != null) {
			this.listener.onReloadRequested();
		}
	}

	/**
	 * Moves the view into an overlay in the content frame, leaving a placeholder in its original
	 * parent. Only posX and posY shape the overlay, as left and top padding. Nothing happens if
	 * the view has no parent or the content frame is missing.
	 */
	private void showExpandedAd(int posX, int posY, int maxX, int maxY) {

		FrameLayout decorView = (FrameLayout) getRootView().findViewById(
				android.R.id.content);

		FrameLayout overlayLayout = new FrameLayout(getContext());

		RelativeLayout.LayoutParams overLayParams = null;

		FrameLayout placeHolder = null;
		ViewGroup originalParent = (ViewGroup) getParent();

		if (originalParent != null && decorView != null) {
			adConfig.isExpanding();

			overlayLayout.setBackgroundColor(Color.TRANSPARENT);
			overlayLayout.setPadding(posX, posY, 0, 0);
			overlayLayout.setId(overlayId);

			// Finds the view's position so the placeholder, and later the restored view, go into
			// the same slot.
			int i = 0;
			for (int count = originalParent.getChildCount(); i < count; i++) {
				final View child = originalParent.getChildAt(i);

				if (child == CreativeView.this) {
					break;
				}
			}

			savedChildIndex = i;

			placeHolder = new FrameLayout(this.getContext());

			placeHolder.setId(placeholderId);

			originalLayoutParams = this.getLayoutParams();
			originalParent.addView(placeHolder, i, originalLayoutParams);

			originalParent.removeView(this);

			originalParentRef = new SoftReference<ViewGroup>(originalParent);

			overLayParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			overLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			overlayLayout.addView(this, overLayParams);

			FrameLayout.LayoutParams customParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			if (customViewContainer == null) {
				customViewContainer = new FrameLayout(this.getContext());

				if (customViewContainer != null && decorView != null) {
					customViewContainer.setBackgroundColor(Color.BLACK);
					customViewContainer.setId(shadeId);

					customViewContainer.setVisibility(View.GONE);
					decorView.addView(customViewContainer, customParams);
				}
			}

			if (decorView != null) {
				// The overlay is added after the shade, so it draws above the shade until a
				// fullscreen video is shown.
				decorView.addView(overlayLayout, customParams);
			}
			this.loadUrl("javascript:platHandleEvent(0);");
			this.requestFocus(FOCUS_DOWN);
			if (adConfig.isExpanding() && listener != null) {
				listener.onExpandChanged(false);
			}
			setScrollbarsEnabled(true);
		}

	}

	/**
	 * Listens for the dismiss action that openCustomUrl hands to the in-app browser. It reports
	 * onDismissed for a displayed or loaded ad, and onCollapsed for an expanded or interstitial
	 * one.
	 */
	private final class DismissReceiver extends BroadcastReceiver {

		public final void onReceive(Context context, Intent intent) {

			if (("com.syrodex.sdk.rfmad.rfmbrowser.dismissed").equals(intent.getAction())) {
				if (adConfig.isDisplayed() || adConfig.isLoaded()) {
					if (listener != null) {
						listener.onDismissed();
					}
				} else {
					if (adConfig.isExpanded() || adConfig.isInterstitial()) {
						if (listener != null) {
							listener.onCollapsed();
						}
					}
				}
			}

		}
	}

}
