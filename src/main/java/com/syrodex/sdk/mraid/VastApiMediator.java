/*
 * Loads a VAST video ad and shows it either in RFMActivity or inline through a VastImplementation.
 * setup builds the shared AdConfig and parameter map. load copies skip, playback and rewarded
 * settings from the response into that map and parses the VAST XML on a background task. When
 * parsing yields ad info, the info and parameters are attached to the AdConfig; with caching on,
 * the chosen media file is downloaded before the ad is reported loaded. isReady requires an
 * unexpired cached file when caching is on, then launches the activity or builds, starts and
 * displays the inline player; cleanup cancels the download, releases the player and unregisters
 * the receiver.
 */
package com.syrodex.sdk.mraid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrodex.util.AdUtils;
import com.syrodex.util.CacheManager;
import com.syrodex.util.DownloadConfig;
import com.syrodex.util.DownloadTask;
import com.syrodex.util.Logger;
import com.syrodex.util.OrientationListener;
import com.syrodex.util.TaskUtils;
import com.syrodex.sdk.AdBroadcastReceiver;
import com.syrodex.sdk.AdEventTracker;
import com.syrodex.sdk.AdOptions;
import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMActivity;
import com.syrodex.sdk.vast.AdConfig;
import com.syrodex.sdk.vast.VastAdInfo;
import com.syrodex.sdk.vast.VastLoader;
import com.syrodex.sdk.vast.VastMediaSelector;
import com.syrodex.sdk.vast.VastParseTask;
import com.syrodex.sdk.vast.views.VastVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Mediates a VAST video ad.
 */
public final class VastApiMediator extends BaseMediator {
	
	
	/**
	 * Extra settings filled by load and attached to vastInfo as extras; the keys are skipEnabled,
	 * skipOffset, playback and rewardedVideo.
	 */
	Map<String, Object> adParams;

	/**
	 * Ad description passed to the activity or the inline player; onInfo recreates it if it is
	 * null.
	 */
	AdConfig vastInfo;

	/**
	 * Inline player, set only by isReady when isConfigured() is false; notifyLoadFailed and
	 * cleanup use it.
	 */
	private VastImplementation implementation;

	@Override
	public final void setup(MediatorListener listener, AdOptions config) {
		super.setup(listener, config);
		if (Logger.isDebugEnabled()) {
			String logString = "init VAST Ad mediator";
			String eventName = "adRequestStatus";
			Logger.debug("VASTApiMediator", eventName, logString);
		}
		vastInfo = createVastInfo();
		adParams = new HashMap<String, Object>();
	}

	/**
	 * Copies autoPlay, size and mute state from the video config; an exception partway leaves the
	 * remaining fields at their defaults.
	 */
	final AdConfig createVastInfo() {
		AdConfig info = new AdConfig();
		if (adapterConfig != null) {
			try {
				info.autoPlay = adapterConfig.videoConfig.autoPlay;
				info.width = (int) adapterConfig.videoConfig.width;
				info.height = (int) adapterConfig.videoConfig.height;
				info.muted = adapterConfig.isCacheEnabled();
			} catch (Exception e) {
					// ignore
			}
		}
		return info;
	}

	

	@Override
	public final void load(AdResponse response) {
		
		if (stopped) {
			return;
		}
		
		// A null response or a missing video config fails the load before anything is parsed.
		if (response == null) {
			notifyLoadFailed();
			return;
		}
		
		
		try {
			
            
			if (response.videoConfig == null) {
				notifyLoadFailed();
				return;
			}
			
			
			// Skip type 1 turns skipping on and records the offset; any other value turns skipping
			// off.
			if (response.videoConfig.skipType == 1) {
				this.adParams.put("skipEnabled", true);
				this.adParams.put("skipOffset", response.videoConfig.skipOffset);
			} else {
				this.adParams.put("skipEnabled", false);
			}
			this.adParams.put("playback", response.videoConfig.playbackMode);
			
			
			// rewardedVideo is always stored, so onInfo can unbox it into vastInfo.cached without
			// a null.
			this.adParams.put("rewardedVideo", response.rewardedVideo ? true : false);
			String template = response.content.toString();
			VastLoader loader = new VastLoader(new VastLoader.InfoCallback() {

				@Override
				public final void onInfo(VastAdInfo info) {
				
					if (vastInfo == null) {
						vastInfo = createVastInfo();
					}

					vastInfo.vastInfo = info;
	
					vastInfo.extras = adParams;
					// muted and cached are set again here from the current config and parameters.
					vastInfo.muted = adapterConfig.isCacheEnabled();
					vastInfo.cached = (Boolean) adParams.get("rewardedVideo");
					// With caching on, loaded is reported only after the download in cacheVideo
					// succeeds.
					if (adapterConfig.isCacheEnabled()) {
						Uri videoFile = VastMediaSelector.selectMediaFile(
								info.inLine, info.heightHint, info.widthHint,
								adapterConfig.context);
						cacheVideo(videoFile);
					} else {
						if (listener != null) {
							listener.onAdLoaded("vast2");
						}
					}
		
				}

				@Override
				public final void onError(String cause) {
					if (listener != null) {
						listener.onAdLoadFailed(cause,true);
					}
				}
			});
			String vastXmlDocument = template;
			String vastUrl = adapterConfig.vastUrl;
			
			// Parsing runs as a task on the XML string; the loader's listener, given
			// adapterConfig.vastUrl, leads to onInfo or onError.
			TaskUtils.execute(
					new VastParseTask(loader.createParseListener(vastUrl)),
					new String[] {vastXmlDocument});
		} catch (Exception e) {
			if (Logger.isErrorEnabled()) {
				Logger.error("VASTApiMediator", "error",
						"Failed to load vast video " + e.toString());
			}
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			// Errors raised before the parse task starts are routed through notifyLoadFailed.
			notifyLoadFailed();

		}

	}


	private DownloadTask downloadTask;
	private AdBroadcastReceiver broadcastReceiver;

	@Override
	public final void cleanup() {
		if (stopped) {
			return;
		}

		// Stops an active download, then releases the inline player before the receiver is
		// unregistered.
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		if (implementation != null) {
			implementation.release();
		}
		try {
			if (broadcastReceiver != null) {
				broadcastReceiver.unregister(broadcastReceiver);
			}
		} catch (Exception e) {
			if (Logger.isInfoEnabled()) {
				String logString = "Failed to unregister Broadcast received "
						+ e.getMessage();
				String eventName = "adRequestStatus";
				Logger.info("VASTApiMediator", eventName, logString);
			}
		}

		super.reset();
	}

	@Override
	public final boolean isReady() {
		// With caching on, display needs the video to be cached and unexpired; its path becomes
		// vastInfo.adUrl, and otherwise display fails and false is returned.
		if (adapterConfig.isCacheEnabled()) {
			String videoFileFromCache = findCachedVideo();

			if (Logger.isDebugEnabled()) {
				Logger.debug("VASTApiMediator", "cache",
						"Video file from Cache " + videoFileFromCache);
			}
			if (videoFileFromCache != null) {
				vastInfo.adUrl = videoFileFromCache;
			} else {
				if (listener != null) {
					listener.onAdDisplayFailed("Video from cache is not available", true);
				}
				return false;
			}
		}

		if (isConfigured()) {
			// A fresh broadcast id links the new receiver to this display; the activity gets the
			// same id.
			long broadcastId = AdUtils.newBroadcastId();
			adapterConfig.broadcastId=broadcastId;
			if (broadcastReceiver != null) {
				try {
					broadcastReceiver.unregister(broadcastReceiver);
				} catch (Exception e) {
					// already unregistered
				}
			}
			broadcastReceiver = new AdBroadcastReceiver(listener, broadcastId);
			broadcastReceiver.register(broadcastReceiver, adapterConfig.context);

			Intent intent = new Intent(adapterConfig.context, RFMActivity.class);
			intent.putExtra("creativeType", "vast2");
			intent.putExtra("adkey", adapterConfig.hashCode());
			intent.putExtra("broadcastid", adapterConfig.broadcastId);
			// The whole AdConfig, including parse info and extras, travels in the intent.
			intent.putExtra("RFMVastInfo", vastInfo);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapterConfig.context.startActivity(intent);

		} else {
			// Inline mode packs the same values into a Bundle that VastImplementation reads;
			// broadcastid here is the id already held in adapterConfig, because no new one is made
			// on this path.
			Bundle args = new Bundle();
			args.putString("creativeType", "vast2");
			args.putLong("adkey", adapterConfig.hashCode());
			args.putLong("broadcastid", adapterConfig.broadcastId);
			args.putSerializable("RFMVastInfo", vastInfo);
			
			implementation = new VastImplementation(adapterConfig.context, adapterConfig.adConfig, args);
			// The cast holds because VastImplementation.createView returns a VastVideoPlayer.
			VastVideoPlayer view = (VastVideoPlayer) implementation.createView();

			if (adapterConfig.viewListener != null) {
				adapterConfig.viewListener.onViewCreated(view);
			}
			// start comes before display; both act on the views added by createView.
			implementation.start();
			implementation.display();
		}
		
		return true;
		
	}

	/**
	 * Broadcasts a load failure through the current implementation, or reports it to the
	 * listener when there is no implementation yet.
	 */
	private void notifyLoadFailed() {
		// When the inline player exists, the failure is broadcast with its context and broadcast
		// id instead of going to the listener directly.
		VastImplementation context = implementation;
		if (context == null) {
			if (listener != null) {
				listener.onAdLoadFailed("Failed to load vast video", true);
			}
			return;
		}
		AdEventTracker.sendEvent(context.context, context.broadcastId, "on_mediator_did_fail_to_load_ad");
	}

	/**
	 * Downloads the given video file into the cache.
	 * 
	 * @param videoFile
	 * @return always false
	 */
	private boolean cacheVideo(Uri videoFile) {
		// Download settings are mode 1, the config's cache key, the video URL and a cap of 1024 *
		// 1024 * 5 = 5,242,880 bytes; config.url is videoConfig.url, the URL findCachedVideo later
		// checks, while the file fetched is the selected media file's address.
		DownloadConfig config = new DownloadConfig();
		config.enabled = true;
		config.mode = 1;
		config.cacheKey = adapterConfig.cacheKey;
		config.url = adapterConfig.videoConfig.url;
		config.maxSize = 1024 * 1024 * 5; // 5mb
	
		// With a null media file nothing is downloaded and a load failure is reported.
		if (videoFile != null) {

			downloadTask = new DownloadTask(videoFile.toString(),
					new WeakReference<Context>(adapterConfig.context), config,
					new OrientationListener() {

						@Override
						public final void onComplete(String url,
								Object obj, String error) {

							// A download error or an empty result is a load failure carrying the
							// error text.
							if (error != null || obj == null) {
								if (Logger.isInfoEnabled()) {
									String logString = "Failed to download video from URL = "
											+ url + ", with error = " + error;
									String eventName = "adRequestStatus";
									Logger.debug("VASTApiMediator", eventName,
											logString);
								}
								if (listener != null) {
									listener.onAdLoadFailed(error,true);
								}
							} else {
								try {
									// A successful result is a map whose key and cachelocation
									// entries are only logged before the ad is reported loaded; a
									// result of another shape is only printed, and the listener
									// hears nothing.
									Map<?, ?> map = (Map<?, ?>) obj;

									String key = (String) map.get("key");
									String cachelocation = (String) map
											.get("cachelocation");

									Logger.debug("VASTApiMediator",
											"adRequestStatus",
											"Download video complete and cached "
													+ key + " | "
													+ "cached at location "
													+ cachelocation);
									if (listener != null) {
										listener.onAdLoaded("vast2");
									}

								} catch (Exception e) {
									if (Logger.isDebugEnabled()) {
										e.printStackTrace();
									}
								}

							}

						}
					});
			try {
				// A failure to start the task is only printed; no failure reaches the listener.
				TaskUtils.execute(downloadTask, new String[] {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (listener != null) {
			listener.onAdLoadFailed("No suitable video file", true);
		}
		return false;
	}

	/**
	 * 
	 * @return the cached video file, or null if it is not available
	 */
	private String findCachedVideo() {
		String videoFile = null;
		try {
			// Looks up the file only while the cache entry for the video URL is unexpired;
			// otherwise, or on any exception, null is returned.
			if (!CacheManager.getInstance(adapterConfig.context).isExpired(adapterConfig.videoConfig.url)) {
				videoFile = CacheManager.getInstance(adapterConfig.context)
						.getCachedFile(adapterConfig.videoConfig.url);
			}
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				Logger.debug("VASTApiMediator", "vast",
						"Failed to fetch Video file from Cache "
								+ e.getMessage());
			}

		}
		return videoFile;

	}

}
