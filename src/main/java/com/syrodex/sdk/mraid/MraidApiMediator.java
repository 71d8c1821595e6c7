/*
 * Bridges an MRAID HTML creative to the mediator listener in one of two modes, chosen by
 * isConfigured(). In the configured mode, load only keeps the response and reports it loaded;
 * isReady later starts RFMActivity with the HTML and a freshly registered AdBroadcastReceiver.
 * Otherwise load builds an inline CreativeView, feeds it the HTML and hands it to the view
 * listener, and isReady makes that view visible. Once the base class's stopped flag is set, load
 * and cleanup do nothing. cleanup tears down the view and the receiver before resetting the base
 * state.
 */
package com.syrodex.sdk.mraid;

import android.content.Intent;
import android.view.View;

import com.syrodex.util.AdUtils;
import com.syrodex.util.Logger;
import com.syrodex.sdk.AdBroadcastReceiver;
import com.syrodex.sdk.AdOptions;
import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMActivity;

import java.util.Map;
import java.util.WeakHashMap;

final class MraidApiMediator extends BaseMediator {

	/**
	 * Created only in the inline mode; isReady falls back to it when isConfigured() is false.
	 */
	private CreativeView creativeView;
	/**
	 * Receiver for the current display; isReady replaces it on every call and cleanup unregisters
	 * it.
	 */
	private AdBroadcastReceiver broadcastReceiver;

	@Override
	public final void setup(MediatorListener listener, AdOptions config) {
		super.setup(listener, config);
	}

	/**
	 * Response saved by load in the configured mode; isReady reads its content, so load must have
	 * run in that mode first.
	 */
	private AdResponse ad;

	@Override
	public final void load(AdResponse response) {
		
		if(stopped) {
			return;
		}

		try {
			if (isConfigured()) {
				ad = response;
				if (listener != null) {
					listener.onAdLoaded("MRAID");
				}

			} else {
				// Turns CreativeView events into listener calls; load results are dropped after
				// stopping, while the other events still reach the listener.
				CreativeView.CreativeListener callback = new CreativeView.CreativeListener() {

					@Override
					public void onLoaded() {
						if (stopped) {
							return;
						}
						if (listener != null) {
							// With caching on, a finished load is reported as displayed rather
							// than loaded.
							if (adapterConfig.isCacheEnabled()) {
								listener.onAdDisplayed();
							}else {
								listener.onAdLoaded("rfm");
							}
						}

					}

					@Override
					public void onLoadFailed() {
						if (stopped) {
							return;
						}
						if (listener != null) {
							listener.onAdLoadFailed("Failed to load ad",true);
						}

					}

					@Override 
					public void onExpandChanged(boolean isExpand) {
						if (listener != null) {
							listener.onAdResized(isExpand);
						}
					}

					@Override
					public void onCollapsed() {
						if (listener != null) {
							listener.onAdCollapsed();
						}
					}

					@Override
					public void onDismissed() {
						if (listener != null) {
							listener.onAdDismissed();
						}
					}

					@Override
					public void onResumed() {
						if (listener != null) {
							listener.onAdResized(true);
						}
					}

					@Override
					public void onExpanded() {
						if (listener != null) {
							listener.onAdExpanded();
						}
					}

					@Override
					public void onUserTouch() {
						if (listener != null) {
							listener.onAdTouched();
						}
					}

					@Override
					public void onClicked() {
						if (listener != null) {
							listener.onAdClicked();
						}
					}

					@Override
					public void onJsMessage(String message) {
						if (listener != null) {
							listener.onAdMessage(message);
						}
					}

				};

				creativeView = new CreativeView(adapterConfig.context,
						callback, adapterConfig.adConfig,adapterConfig.webOptions);
				CreativeView view = creativeView;
				if (response != null) {
					String content = response.content.toString();
					if (Logger.isDebugEnabled()) {
						Logger.debug("RFMCreativeView", "adRequestStatus", "content " + content);
					}
					if (content != null) {
						// Loads the HTML with no base URL, as text/html in UTF-8.
						view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					} else if (Logger.isInfoEnabled()) {
						// A null content or a null response only logs an event here; no failure
						// reaches the listener from these branches.
						Map<String, String> map = new WeakHashMap<String, String>();
						map.put("desc", "no creative info available");
						map.put("type", "ad load failed");
						Logger.logEvent("RFMCreativeView", "adRequestStatus", map, 4);
					}
				} else if (Logger.isInfoEnabled()) {
					Map<String, String> map = new WeakHashMap<String, String>();
					map.put("desc", "invalid response from RFM Server");
					map.put("type", "ad load failed");
					Logger.logEvent("RFMCreativeView", "adRequestStatus", map, 4);
				}
				
				// The view is handed out even when no content was loaded into it.
				if (adapterConfig.viewListener != null) {
					adapterConfig.viewListener.onViewCreated(creativeView);
				}
			}
		} catch (Exception e) {
			if (Logger.isInfoEnabled()) {
				String logString = "Failed to load Ad, " + e.toString();
				String eventName = "error";
				Logger.info("RFMApiMediator", eventName, logString);
			}
			// Any exception while building or loading the view is reported as a load failure.
			if (listener != null) {
				listener.onAdLoadFailed("Failed to load html",true);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public final void cleanup() {
		if (Logger.isDebugEnabled()) {
			String logString = "Reset RFMCreativeView ";
			Logger.debug("RFMApiMediator", "cleanUp", logString);
		}

		try {
			
			// After stopping, cleanup returns at once and leaves the view and receiver as they
			// are.
			if(stopped)  { 
				return;
			}
			
			if (creativeView != null) {
				creativeView.installTouchListener();
				creativeView.destroy();
			}
			
			if (broadcastReceiver != null) {
				broadcastReceiver.unregister(broadcastReceiver);
			}
			
			// Base state is reset only after the view and receiver are released.
			super.reset();
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public final boolean isReady() {

		if (isConfigured()) {
			// Each display gets a new broadcast id, stored in adapterConfig and given to both the
			// receiver and the activity, so events from the activity reach this listener.
			long broadcastId = AdUtils.newBroadcastId();
			adapterConfig.broadcastId = broadcastId;
			if (broadcastReceiver != null) {
				try {
					// An earlier receiver is dropped first; a failing unregister is ignored.
					broadcastReceiver.unregister(broadcastReceiver);
				} catch (Exception e) {
					// already unregistered
				}
			}
			broadcastReceiver = new AdBroadcastReceiver(listener,broadcastId);
			broadcastReceiver.register(broadcastReceiver,adapterConfig.context);

			Intent intent = new Intent(adapterConfig.context, RFMActivity.class);
			intent.putExtra("creativeType", "MRAID");
			intent.putExtra("html", ad.content.toString());
			intent.putExtra("broadcastid", adapterConfig.broadcastId);
			intent.putExtra("adissuebroadcastid", adapterConfig.issueBroadcastId);
			intent.putExtra("requrl", adapterConfig.requestUrl);
			// The activity receives the config's hashCode as its key.
			intent.putExtra("adkey",adapterConfig.hashCode());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapterConfig.context.startActivity(intent);

		} else if (creativeView != null) {
			creativeView.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.onAdDisplayed();
			}
		} else {
			if (listener != null) {
				listener.onAdDisplayFailed("mrd creative view is missing",true);
			}
			return false;
		}
		return true;
	}

}
