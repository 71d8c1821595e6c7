/*
 * Hosts the VAST video for an MRAID chrome client and turns playback events into tracking
 * requests. getVideoView creates a NativeVideoPlayer, registers a listener whose callbacks look up
 * the matching tracking event in vastAd, and adds the player to adComponents. loadAd and showAd
 * forward to every component in that list, and it starts empty, so getVideoView must run first for
 * the video to receive the ad. Each tracking URL is submitted to the shared TaskExecutor. destroy
 * releases the player, destroys the components, cancels the most recent tracking task and drops
 * the context.
 */
package com.syrodex.sdk.vast.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrodex.common.Logger;
import com.syrodex.common.TaskExecutor;
import com.syrodex.common.TrackingUrlTask;
import com.syrodex.sdk.PlaybackHost;
import com.syrodex.sdk.mraid.AdComponent;
import com.syrodex.sdk.mraid.MraidChromeClient;
import com.syrodex.sdk.vast.AdConfig;
import com.syrodex.sdk.vast.model.ClickTracking;
import com.syrodex.sdk.vast.model.Impression;
import com.syrodex.sdk.vast.model.TrackingEvent;
import com.syrodex.sdk.vast.model.TrackingEvents;
import com.syrodex.sdk.vast.model.VideoClicks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * View class rendering Native Media View
 */
public final class VastMediaView extends RelativeLayout implements
		MraidChromeClient, PlaybackHost.PlaybackListener {

	private final String logTag = "NativeMediaView";

	/**
	 * Cast to Activity when the collapse or companion-click callbacks finish the screen; set to
	 * null by destroy.
	 */
	Context context;
	/**
	 * Stays null when the constructor gets null extras; every tracking callback checks for this
	 * before reading vastInfo.
	 */
	AdConfig vastAd;

	/**
	 * Filled only by getVideoView, which adds a new player on each call.
	 */
	private List<AdComponent> adComponents = new ArrayList<AdComponent>(3);
	private NativeVideoPlayer videoView;

	@SuppressWarnings("unused")
	private LoadVideoListener loadVideoListener;

	/**
	 * Holds only the most recently submitted tracking future; each fireTrackingUrl overwrites it,
	 * so destroy can cancel at most one request.
	 */
	private Future trackingTask = null;

	private boolean started = false;

	/**
	 * Construct to create the view
	 * 
	 * @param context
	 * @param extras bundle that may carry the VAST info under "RFMVastInfo"
	 */
	public VastMediaView(Context context, Bundle extras) {
		super(context, null);
		this.context = context;
		if(extras != null){
			// Any value under this key that is not an AdConfig, including a missing one, is
			// replaced by an empty AdConfig.
			Serializable serializable = extras.getSerializable("RFMVastInfo");
			if (serializable instanceof AdConfig) {
				vastAd = (AdConfig) serializable;
			} else {
				vastAd = new AdConfig();
			}
		}
	}


	/**
	 * Sets the {@link LoadVideoListener}.
	 * 
	 * @param listener
	 */
	public final void setLoadVideoListener(LoadVideoListener listener) {
		loadVideoListener = listener;
	}


	@Override
	public final void loadAd() {
		// Every component receives the same vastAd instance.
		for (AdComponent adComponent : adComponents) {
			adComponent.loadAd(vastAd);
		}
	}

	@Override
	public final void showAd() {
		for (AdComponent adComponent : adComponents) {
			adComponent.showAd();
		}
	}

	@Override
	public final boolean usesCustomView() {
		return true;
	}

	@Override
	public final void onAdVisibilityChanged(boolean val) {
		if (videoView != null && videoView.player != null) {
			if (val) {
				// resume only if playback had been running before
				if (!videoView.player.isPlaying() && videoView.wasPlaying) {
					videoView.play();
					videoView.mediaController.hide();
				}
			} else if (videoView.player.isPlaying()) {
				videoView.pause();
				videoView.mediaController.updatePlayPauseIcon();
				videoView.mediaController.show(5000);
			}
		}
	}

	/**
	 * Creates the video player view and hooks its VAST event tracking.
	 * 
	 * @return the video player view
	 */
	@Override
	public final View getVideoView() {
		// Each call replaces videoView; the previous player remains in adComponents.
		videoView = new NativeVideoPlayer(context);

		if (videoView != null) {
			// Most callbacks below follow one pattern: for each TrackingEvents entry in vastInfo,
			// look up the event with the callback's name and fire its URL when present, so one
			// event can fire several URLs.
			videoView
					.setVASTCreativeViewListener(new AdComponent.AdComponentListener() {

						@Override
						public void onPauseEvent() {

							if (Logger.isLoggable()) {
								Logger.debug(
										logTag,
										"userinteraction",
										"VAST onPauseEvent triggered");
							}

							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("pause");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}
						}

						@Override
						public void onResumeEvent() {
							if (Logger.isLoggable()) {
								Logger.info(logTag, "userinteraction",
										"VAST onResumeEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("resume");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}
						}

						@Override
						public void onCollapseEvent() {
							if (Logger.isLoggable()) {
								Logger.info(
										logTag,
										"userinteraction",
										"VAST onCollapseEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("collapse");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}
							// With autoPlay set, collapsing also finishes the hosting Activity; a
							// context that is not an Activity throws ClassCastException, which the
							// catch absorbs.
							if (vastAd != null && vastAd.autoPlay) {
								try {
									((Activity) context).finish();
								} catch (Exception e) {
									if (Logger.isDebuggable()) {
										e.printStackTrace();
									}
								}
							}
						}

						@Override
						public void onVideoClickEvent() {
							if (Logger.isLoggable()) {
								Logger.info(logTag, "userinteraction",
										"VAST onVideoClickEvent triggered");
							}

							if (vastAd != null && vastAd.vastInfo != null) {
								// Fires every ClickTracking URL of every VideoClicks entry.
								for (VideoClicks videoClick : vastAd.vastInfo.videoClicks) {
									for (ClickTracking clickTrack : videoClick.clickTrackings) {
										fireTrackingUrl(clickTrack.url);
									}
									String url = videoClick.clickThrough;
									if (url != null && !url.isEmpty()) {
										// the click-through is not opened here
									}
								}
							}
						}

						@Override
						public void onImpressionEvent() {
							if (Logger.isLoggable()) {
								Logger.info(
										logTag,
										"adEvent",
										"VAST onImpressionEvent triggered");
							}

							if (vastAd != null && vastAd.vastInfo != null) {
								// Impressions need no event lookup; each Impression URL is fired
								// directly.
								for (Impression imprs : vastAd.vastInfo.impressions) {
									fireTrackingUrl(imprs.url);
								}
							}
						}

						@Override
						public void onMidpointEvent() {
							if (Logger.isLoggable()) {
								Logger.info(logTag, "adEvent",
										"VAST onMidpointEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("midpoint");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}
						}

						@Override
						public void onCompleteEvent(boolean close) {
							if (Logger.isLoggable()) {
								Logger.info(
										logTag,
										"adRequestStatus",
										"VAST onCompleteEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("complete");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}
						}

						@Override
						public void onThirdQuartileEvent() {
							if (Logger.isLoggable()) {
								Logger.info(logTag, "adEvent",
										"VAST onThirdQuartileEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("thirdQuartile");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}

						}

						@Override
						public void onFirstQuartileEvent() {
							if (Logger.isLoggable()) {
								Logger.info(logTag, "adEvent",
										"VAST onFirstQuartileEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("firstQuartile");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}

						}

						@Override
						public void onStartEvent() {
							if (Logger.isLoggable()) {
								Logger.info(logTag, "adEvent",
										"VAST onStartEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("start");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}
						}

						@Override
						public void onCreativeViewEvent() {
							if (Logger.isDebuggable()) {
								Logger.debug(logTag, "adEvent",
										"VAST onCreativeViewEvent triggered");
							}
							if (vastAd != null && vastAd.vastInfo != null) {
								for (TrackingEvents trackingEvent : vastAd.vastInfo.trackingEvents) {
									TrackingEvent temp = trackingEvent
											.getTracking("creativeView");
									if (temp != null) {
										fireTrackingUrl(temp.url);
									}
								}
							}
						}

						// The three companion status callbacks only log.
						@Override
						public void onCompanionAdLoadedEvent() {
							// onCompanionAdLoadedEvent
							Logger.info(logTag, "native", "Loaded Native Video Ad");
						}

						@Override
						public void onCompanionAdFailedEvent() {
							// onCompanionAdFailedEvent
							Logger.info(logTag, "native",
									"Failed to load Native Video Ad");
						}

						@Override
						public void onCompanionAdShowEvent() {
							// onCompanionAdShowEvent
							Logger.info(logTag, "native",
									"Failed to display Native Video Ad");
						}
						
						@Override
						public void onCompanionAdClickEvent(){
							// Finishes the hosting Activity; a non-Activity context or one already
							// cleared by destroy makes the cast or call throw, and the catch
							// absorbs it.
							try {
								((Activity) context).finish();
							} catch (Exception e) {
								if (Logger.isDebuggable()) {
									e.printStackTrace();
								}
							}
						}
					});
		}
		adComponents.add(videoView);
		return videoView;
	}
	
	@SuppressLint("NewApi")
	private void fireTrackingUrl(final String url){
			if(Logger.isLoggable())
				Logger.info("NativeMediaView", "adTracking","Fire tracking URL"+url);
			TrackingUrlTask r = new TrackingUrlTask(url);
			try{
				trackingTask = TaskExecutor.getInstance().getExecutor().submit(r);
			}catch(Exception e){
				Logger.error("NativeMediaView", "adTracking","Failed to firing tracking URLs"+e.getMessage()+e.getCause());
			}
	}

	// Public APIs
	/**
	 * If you wanted to change the auto-play behavior set the appropriate value
	 * to false.
	 * 
	 * @param value whether the video starts playing by itself
	 */
	public final void setAutoplay(boolean value) {
		// Has no effect before getVideoView has created the player.
		if (videoView != null) {
			videoView.setAutoplay(value);
		}
	}

	@Override
	public final void destroy() {
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}

		loadVideoListener = null;

		for (AdComponent adComponent : adComponents) {
			if (adComponent != null) {
				adComponent.destroy();
			}
		}
		
		try {
			// cancel(true) lets a running tracking request be interrupted.
			if(trackingTask != null)
				trackingTask.cancel(true);
		} catch (Exception e) {
			if (Logger.isDebuggable()) {
				e.printStackTrace();
			}
		}
		context = null;
	}

	/**
	 * Listener for video loading.
	 */
	public interface LoadVideoListener {
	}
}
