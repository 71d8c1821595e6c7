/*
 * Runs a VAST video inside a VastVideoPlayer and turns its playback events into two kinds of
 * output: broadcasts through AdEventTracker tagged with the broadcast id, and requests to the
 * tracking URLs in the parsed VAST info. The constructor takes the broadcast id and AdConfig from
 * the argument Bundle. createView builds the player and adds it to the component list, and start,
 * display and release then fan out to every component in that list. Tracking requests are
 * submitted to a shared executor, and a handle to the latest one is kept so release can cancel it.
 */
package com.syrodex.sdk.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.syrodex.util.Logger;
import com.syrodex.util.TaskExecutor;
import com.syrodex.util.TrackingUrlTask;
import com.syrodex.sdk.AdEventTracker;
import com.syrodex.sdk.vast.AdConfig;
import com.syrodex.sdk.vast.model.ClickTracking;
import com.syrodex.sdk.vast.model.Impression;
import com.syrodex.sdk.vast.model.TrackingEvent;
import com.syrodex.sdk.vast.model.TrackingEvents;
import com.syrodex.sdk.vast.model.VideoClicks;
import com.syrodex.sdk.vast.views.VastVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Plays a VAST creative in a {@link VastVideoPlayer} and fires its tracking
 * URLs.
 */
public final class VastImplementation implements AdImplementation {

	private final String tag = "VastImplementation";
	/**
	 * Components driven by start, display and release; only createView fills it, so those calls do
	 * nothing before it runs.
	 */
	private List<AdComponent> adEventHandlers;
	AdConfig vastInfo;
	Context context;
	private VastVideoPlayer view;
	private com.syrodex.sdk.AdSettings.AdConfig listener;
	/**
	 * Stays -1 until the Bundle supplies broadcastid; every broadcast from this object carries
	 * this value.
	 */
	long broadcastId =-1;

	public VastImplementation(Context context, com.syrodex.sdk.AdSettings.AdConfig listener,Bundle args) {
		adEventHandlers = new ArrayList<AdComponent>(3);
		this.context = context;
		this.listener = listener;
		Object info = null;
		if (args != null) {
			broadcastId = args.getLong("broadcastid",-1);
		}
		// A missing value, or one that is not an AdConfig, gives a new empty AdConfig.
		if (args != null  && (info = args.getSerializable("RFMVastInfo")) != null
				&& info instanceof AdConfig) {
			vastInfo = (AdConfig) info;
		} else {
			vastInfo = new AdConfig();
		}
	}

	@Override
	public final View createView() {
		 view = new VastVideoPlayer(context,listener);
		if(view!=null) {
			// Lifecycle callbacks broadcast mediator events; playback callbacks fire the matching
			// VAST tracking URL from every TrackingEvents entry and skip entries without that
			// event.
			view.setVASTCreativeViewListener(new AdComponent.AdComponentListener() {
				
				@Override
				public void onLoaded() {
					AdEventTracker.sendEvent(context,broadcastId,"on_mediator_did_finish_loading_ad");
				}
				
				@Override
				public void onLoadFailed() {
					AdEventTracker.sendEvent(context,broadcastId,"on_mediator_did_fail_to_load_ad");
				}

				@Override
				public void onDisplayFailed() {
					AdEventTracker.sendEvent(context,broadcastId,"on_mediator_did_failed_to_display_ad");
				}

				@Override
				public void onCreativeView() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "adEvent",
								"VAST onCreativeViewEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						// Each TrackingEvents entry contributes at most one creativeView URL
						// through getTracking.
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t.getTracking("creativeView");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}
				}

				@Override
				public void onImpression() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "adEvent",
								"VAST onImpressionEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						// Every impression URL is fired, with no per-entry check.
						for (Impression impression : vastInfo.vastInfo.impressions) {
							fireTracking(impression.url);
						}
					}

				
				}

				@Override
				public void onStart() {

					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "adEvent",
								"VAST onStartEvent triggered");
					}

					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t
									.getTracking("start");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}
					
					// The started broadcast is sent after the start tracking requests are
					// submitted.
					AdEventTracker.sendEvent(context,broadcastId,"on_video_ad_started");
					
				
				}

				@Override
				public void onFirstQuartile() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "adEvent",
								"VAST onFirstQuartileEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t
									.getTracking("firstQuartile");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}
				}

				@Override
				public void onMidpoint() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "adEvent",
								"VAST onMidpointEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t.getTracking("midpoint");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}
				}

				@Override
				public void onThirdQuartile() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "adEvent",
								"VAST onThirdQuartileEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t
									.getTracking("thirdQuartile");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}
				}

				@Override
				public void onComplete(boolean finished) {

					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "adRequestStatus",
								"VAST onCompleteEvent triggered");
					}
					
					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t.getTracking("complete");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}
					// The complete tracking URLs fire on every call; the completion broadcast is
					// sent only when finished is true, and the displayed broadcast is sent always.
					if(finished) {
						AdEventTracker.sendEvent(context,broadcastId,"on_video_ad_complete");
					}
				

					AdEventTracker.sendEvent(context,broadcastId,"on_mediator_did_displayed_ad");
				}

				@Override
				public void onPause() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "userinteraction",
								"VAST onPauseEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t
									.getTracking("pause");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}

				}

				@Override
				public void onResume() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "userinteraction",
								"VAST onResumeEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t
									.getTracking("resume");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}
				}

				@Override
				public void onCollapse() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "userinteraction",
								"VAST onCollapseEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						for (TrackingEvents t : vastInfo.vastInfo.trackingEvents) {
							TrackingEvent tEvent = t
									.getTracking("collapse");
							if (tEvent != null) {
								fireTracking(tEvent.url);
							}
						}
					}

				}

				@Override
				public void onVideoClick() {
					if (Logger.isDebugEnabled()) {
						Logger.debug(tag, "userinteraction",
								"VAST onVideoClickEvent triggered");
					}
					if (vastInfo != null && vastInfo.vastInfo != null) {
						String url = null;
						// Fires every click-tracking URL and keeps the last non-empty
						// clickThrough, so for clickThroughs "a" then "b" the browser opens "b",
						// and for "a" then "" it opens "a".
						for (VideoClicks clicks : vastInfo.vastInfo.clickThroughs) {
							for (ClickTracking ct : clicks.clickTrackings) {
								fireTracking(ct.url);
							}
							if (clicks.clickThrough != null
									&& !clicks.clickThrough.isEmpty()) {
								url = clicks.clickThrough;
							}
						}

						if (url != null && !url.isEmpty()) {
							Uri uri = Uri.parse(url);
							// Opens the URL with ACTION_VIEW in a new task; a launch failure is
							// only logged.
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								context.startActivity(intent);
							} catch (Exception e) {

								String eventName = "error";
								String logString = "Failed to launch browser from vast ad"
										+ e.getLocalizedMessage();

								Logger.error("VastImplementation", eventName,
										logString);
							}

						}
					}

				}

				@Override
				public void onClose() {
					try {
						// Closing finishes the hosting Activity; when the context is not an
						// Activity the cast throws, and the error is only printed in debug.
						Activity activity = (Activity) context;
						activity.finish();
					} catch (Exception e) {
						if (Logger.isDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		
		if(view !=null) {
			view.setVisibility(View.VISIBLE);
		}

		// Each createView call adds another player, so start, display and release reach every
		// player created.
		adEventHandlers.add(view);
		
		return view;
		
	
	}

	@Override
	public void start() {

		// All components get the same AdConfig.
		for (AdComponent component : adEventHandlers) {
			component.start(vastInfo);
		}
	}

	@Override
	public void display() {
		for (AdComponent component : adEventHandlers) {
			component.display();
		}
	}

	@Override
	public void release() {

		// Releases components first, then cancels the last tracking request and drops the view
		// reference.
		for (AdComponent component : adEventHandlers) {
			if (component != null) {
				component.release();
			}
		}
		
		try {
			if(trackingFuture!=null) {
				trackingFuture.cancel(true);
			}
		} catch (Exception e) {
			if(Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
		
		if(view!=null) {
			view = null;
		}
	}

	/**
	 * Handle to the most recent tracking request only; each fireTracking overwrites it, so release
	 * does not cancel earlier requests.
	 */
	private Future trackingFuture = null;
	@SuppressLint("NewApi")
	final void fireTracking(String url) {

		if (Logger.isInfoEnabled()) {
			String logString = "Fire tracking URL" + url;
			String eventName = "adTracking";
			Logger.info(tag, eventName, logString);
		}
		// Each URL becomes its own task on the shared executor; if the submission throws, the
		// error is logged and trackingFuture keeps its old value.
		TrackingUrlTask trackingTask = new TrackingUrlTask(url);
		 
		try {
			trackingFuture = TaskExecutor.getInstance().getExecutor().submit(trackingTask);
		} catch (Exception e) {
			String eventName = "adTracking";
			String logString = "Failed to firing tracking URLs"
					+ e.getMessage() + e.getCause();
			Logger.error(tag, eventName, logString);
		}

	}

	@Override
	public boolean isAdEnabled() {
		// Returns false only while a skip button exists and is disabled; no view or no skip button
		// counts as enabled.
		if(view !=null && view.skipButton!=null) {
			if(!view.skipButton.isEnabled()) {
				return false;
			}
		}
		return true;
	}
	
	
	
}
