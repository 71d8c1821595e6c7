/*
 * Turns a parsed VAST response into one VastAdInfo and follows wrapper chains. handleResponse adds
 * each document's impressions, linear click data and tracking data to the single adInfo shared
 * across hops. A wrapper starts a WrapperFetchTask, which downloads the next document in the
 * background and feeds it back into handleResponse from onPostExecute. Only an inline response
 * reaches InfoCallback.onInfo. Failures go to onError, and a chain with more than five wrapper
 * hops is cancelled.
 */
package com.syrodex.sdk.vast;

import android.os.AsyncTask;

import com.syrodex.network.HttpRequest;
import com.syrodex.network.NetworkClient;
import com.syrodex.util.AdUtils;
import com.syrodex.util.Logger;
import com.syrodex.util.TaskUtils;
import com.syrodex.sdk.vast.model.Impression;
import com.syrodex.sdk.vast.model.InLine;
import com.syrodex.sdk.vast.model.TrackingEvents;
import com.syrodex.sdk.vast.model.VastResponse;
import com.syrodex.sdk.vast.model.VideoClicks;
import com.syrodex.sdk.vast.model.WrapperAd;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * VASTXMLHandler asynchronously parses Video ad info in VASTXML format It can
 * also perform recursive attempts to fetch and parse VASTXML if wrapper URL is
 * found in the received VASTXML.
 */
public final class VastLoader 
{
	String logTag = "VASTXMLHandler";
	/**
	 * Every notification checks this for null first.
	 */
	InfoCallback listener;
	/**
	 * One accumulator per loader instance; each handleResponse call appends to its lists.
	 */
	private VastAdInfo adInfo;
	/**
	 * Counts wrapper hops; incremented in WrapperFetchTask.onPreExecute and copied into adInfo
	 * when the inline ad is delivered.
	 */
	int redirectCount = 0;

	public VastLoader(InfoCallback listener) 
	{
		this.listener = listener;
		adInfo = new VastAdInfo();
		redirectCount = 0;
	}

	final void notifyError(String message) {
		if (listener != null) {
			listener.onError(message);
		}
	}

	final void handleResponse(VastResponse vastResponse, String requestUrl) {
		// A response with no Ad element ends the load with an error, and nothing is added to
		// adInfo.
		if (vastResponse.ad == null) {
			notifyError("No Ad available from VAST XML");
		} else {
			// An Ad with a Wrapper child is treated as a wrapper even if it also carries an
			// InLine.
			boolean isWrapper = (vastResponse.ad.wrapper != null);

			List<Impression> impressionTrackers;
			VideoClicks linearVideoClick;
			TrackingEvents linearTrackingEvents;
			String fetchUrl;

			if (isWrapper) {
				WrapperAd wrapperVast = vastResponse.ad.wrapper;
				
				impressionTrackers = wrapperVast.impressions;
				linearVideoClick = (wrapperVast.creatives != null) ? wrapperVast.creatives.getLinearCreative().linear.videoClicks: null;
				linearTrackingEvents = (wrapperVast.creatives != null) ? wrapperVast.creatives.getLinearCreative().linear.trackingEvents: null;

				fetchUrl = wrapperVast.vastAdTagUri;
				// The task's result arrives later through onPostExecute, after the merge below,
				// but onPreExecute runs at once and may already report the too-many-redirects
				// error.
				wrapperTask = new WrapperFetchTask();
				// Argument 0 is the next document's URL; argument 1 is kept as sourceUrl and is
				// also passed to the NetworkClient constructor.
				TaskUtils.executeTask(wrapperTask, new String[]{fetchUrl, requestUrl});
			} else
			{
				InLine vastAd = vastResponse.ad.inLine;
				// Set even when InLine is null; onInfo then still fires below, with no inline ad
				// and no new trackers.
				adInfo.inLine = vastAd;
				if(vastAd != null)
				{
					impressionTrackers = vastAd.impressions;
					linearVideoClick = (vastAd.creatives != null) ? vastAd.creatives.getLinearCreative().linear.videoClicks: null;
					linearTrackingEvents = (vastAd.creatives != null) ? vastAd.creatives.getLinearCreative().linear.trackingEvents: null;
				}else
				{
					impressionTrackers = null;
					linearVideoClick = null;
					linearTrackingEvents = null;
				}
			}

			// Trackers from every hop are appended, not replaced: wrapper, wrapper, inline with
			// one Impression each leaves three impressions and redirectCount 2.
			if (null != impressionTrackers) {
				adInfo.impressions.addAll(impressionTrackers);
			}
			if (null != linearVideoClick) {
				adInfo.clickThroughs.add(linearVideoClick);
			}
			if (null != linearTrackingEvents) {
				adInfo.trackingEvents.add(linearTrackingEvents);
			}
			if (!isWrapper) 
			{
				if (listener != null) 
				{
					adInfo.redirectCount = redirectCount;
					listener.onInfo(adInfo);
				}
			}
		}
	}
	/**
	 * Holds only the latest hop's task; each wrapper replaces it.
	 */
	private WrapperFetchTask wrapperTask;
	/**
	 * One wrapper hop: downloads the next VAST document off the main thread, then parses it and
	 * re-enters handleResponse.
	 */
	public final class WrapperFetchTask extends AsyncTask<String, Void, String> 
	{
		private HttpRequest httpRequest = null;

		private String errorMessage = null;

		String sourceUrl = null;
		
		@Override
		protected String doInBackground(String... args) 
		{
			// Kept so onPostExecute can pass it on as the request URL of the next handleResponse.
			sourceUrl = args[1];
			return fetchWrapper(args);
		}

		@Override
		protected void onPostExecute(String responseString) 
		{
			// A null body means fetchWrapper caught an exception; errorMessage then holds its
			// message, which may be null.
			if (null == responseString) 
			{
				if (Logger.isEventLogEnabled())
				{					
					Map<String, String> details = new WeakHashMap<String, String>(2);
					details.put("desc", "Failed to fetch a video ad ");
					if (errorMessage != null)
						details.put("error", errorMessage);
					
					Logger.logEvent(logTag, "adRequestStatus", details, 1);
				}

				notifyError("An error occurred while trying to fetch a video ad.");
			} else 
			{
				
				try 
				{
					// handleResponse runs inside this try, so an exception from it or from the
					// listener it calls is also reported as a parse error.
					VastResponse vastResponse = new VastResponse(responseString);
					handleResponse(vastResponse, sourceUrl);
				} catch (Exception e)
				{
					if (Logger.isEventLogEnabled())
					{
						Map<String, String> details = new WeakHashMap<String, String>(2);
						details.put("desc", "Failed to parse a video ad in vast xml format ");
						details.put("error", e.toString());
						
						details.put("type","load vast ad");
						
						Logger.logEvent(logTag, "error", details, 1);
					}
					
					if (Logger.isDebugEnabled()) 
					{
						e.printStackTrace();
					}
					notifyError("An error occurred while trying to parse VAST xml");
				}

			}
		}

		@Override
		protected void onPreExecute() 
		{
			// The sixth hop raises the count to 6 and is cancelled before its fetch, so AsyncTask
			// skips its onPostExecute; at most five wrapper documents are fetched.
			redirectCount++;
			if (redirectCount > 5) {
				cancel(true);
				notifyError("Canceling VAST Video Ad request because of too many redirects.");
			}
		}

		private String fetchWrapper(String... args) 
		{
			//To make sure cookies are saved across redirects.
			CookieHandler.setDefault(new CookieManager());
			String ret = null;
			
			try 
			{
				String url = args[0];
				
				if(Logger.isDebugEnabled()) Logger.debug(logTag,"adRequestStatus","Vast Wrapper URL before decoding "+url);
				
				
				// AdUtils.decodeUrl is applied before the request; with debug logging on, the URL
				// is logged before and after.
				url = AdUtils.decodeUrl(url);
				
				if(Logger.isDebugEnabled()) Logger.debug(logTag,"adRequestStatus","Vast Wrapper URL after decoding "+url);
				
				String userAgent = args[1];
				
				httpRequest = new NetworkClient(userAgent);
				// A GET with no body; the response text becomes the task result, or stays null if
				// anything throws.
				ret =httpRequest.request(url,HttpRequest.HttpMethod.GET, null);
				
				if(Logger.isDebugEnabled()) Logger.debug(logTag,"adRequestStatus","Vast Wrapper Response "+ret);
				
				
			} catch (Exception e) 
			{
				if (Logger.isDebugEnabled()) 
				{
					e.printStackTrace();
				}
				errorMessage = e.getLocalizedMessage();
			} finally 
			{
				// Closed and cleared in every case, so the request is released even when it
				// throws.
				if (httpRequest != null) httpRequest.close();
				httpRequest = null;
			}
			return ret;
		}
	}

	/**
	 * Callback for a raw parse: VastLoadCallback implements it and VastParseTask drives it.
	 */
	public interface LoadCallback {
		void onResponse(VastResponse response);

		void onError(String error);
	}

	/**
	 * Callback for the final result, supplied by whoever creates the VastLoader.
	 */
	public interface InfoCallback {
		void onInfo(VastAdInfo info);

		void onError(String error);
	}
}
