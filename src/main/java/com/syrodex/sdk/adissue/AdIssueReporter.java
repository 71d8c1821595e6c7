/*
 * Sends a gathered ad-issue report to an event server in the background and reports its progress.
 * A ReportTask runs uploadReport off the main thread. Around that, a non-silent task either drives
 * a ReportDialog or, when notifyEvents is set, sends upload started/success/failure events through
 * AdEventTracker; a silent task does neither. uploadReport posts the root JSON to the event path.
 * Only when that reply's status is success does it stream any cached screenshots to the snapshot
 * path, keyed by the report's tracker id. The status of the returned JSON decides what the task
 * shows.
 */
package com.syrodex.sdk.adissue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.syrodex.network.NetworkClient;
import com.syrodex.util.AdUtils;
import com.syrodex.util.Logger;
import com.syrodex.sdk.AdEventTracker;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public final class AdIssueReporter {
	private String logTag = "AdIssueReporter";
	/**
	 * When true, progress is announced as tracker events instead of through the dialog.
	 */
	boolean notifyEvents = false;

	Context context = null;
	ReportCallback listener = null;
	public ReportPayload report = null;

	public boolean pending = false;
	/**
	 * Host prefix set through AdIssueManager.setServerName; the save paths below are appended to
	 * it.
	 */
	String serverName = null;
	long adId = 0;
	/**
	 * Screen density, passed to each file part to choose the JPEG quality.
	 */
	private float density;

	private final String eventSavePath = "/eventserver/save/event";
	private final String snapshotSavePath = "/eventserver/save/snapshot";


	AdIssueReporter(Context context, ReportCallback listener, boolean notifyEvents, long adId) {
		// With a null context every field keeps its default, including notifyEvents false and adId
		// 0.
		if (context != null) {
			this.context = context;
			this.listener = listener;
			density = this.context.getResources().getDisplayMetrics().density;
			this.notifyEvents = notifyEvents;
			this.adId = adId;
		}
	}

	public final class ReportTask extends AsyncTask<Object, Void, JSONObject> {
		private boolean silent;
		private ReportDialog dialog;
		/**
		 * A silent task builds no dialog and sends no events; only the upload runs.
		 */
		public ReportTask(boolean silent) {
			this.silent = silent;
			if (!silent) {
				dialog = new ReportDialog(context);
			}
		}

		@Override
		protected final void onPreExecute() {
			// Dialog and events exclude each other: with notifyEvents set, the dialog is built but
			// never shown.
			if (!silent && (dialog != null) && !notifyEvents) {
				dialog.setTitle("Reporting Creative");
				dialog.show();
			}

			if (!silent && notifyEvents) {
				AdEventTracker.sendEvent(context, adId, "on_ad_issue_upload_started");
			}
		}

		@Override
		protected final JSONObject doInBackground(Object... params) {
			return runUpload();
		}

		@Override
		protected final void onPostExecute(JSONObject response) {
			// getJsonString gives an empty string for a null response or a missing status, so both
			// count as failure.
			boolean success = (AdIssueReporter.getJsonString(response, "status").equalsIgnoreCase("success"));
			if (!silent && notifyEvents) {
				AdEventTracker.sendEvent(context, adId, success ? "on_ad_issue_upload_success" : "on_ad_issue_upload_failure");
			}
			// Only a dialog still on screen is updated. It becomes dismissable, and showIcon with
			// force false hides the progress bar and shows icon 2 (success) or 1 (error).
			if (!silent && (dialog != null) && dialog.isShowing()) {
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				if (success) {
					dialog.setTitle("Report Sent").showIcon(2, false);
				} else {
					dialog.setTitle("Report Failed").showIcon(1, false);
				}
			}

			if (success && listener == null) {
				AdIssueReporter.getJsonString(response, "msg");
			}
		}

		/**
		 * Any exception from uploadReport is caught here, leaving an empty JSON object with no
		 * status, which onPostExecute treats as failure.
		 */
		private JSONObject runUpload() {
			JSONObject response = new JSONObject();
			try {
				response = uploadReport();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}
	}

	// Posts the report JSON, then uploads any cached screenshots once the server accepted it.
	final JSONObject uploadReport() {
		// Declared before the try so both catch blocks can include it in their log line.
		String pageResponse = "";

		// Screenshots are read before any network work; each may be null and is then skipped
		// below.
		Bitmap banner = ScreenshotCache.getBanner();
		Bitmap interstitial = ScreenshotCache.getInterstitial();
		Bitmap fullscreen = ScreenshotCache.getFullscreen();

		JSONObject json = null;

		try {
			NetworkClient nc = new NetworkClient(NetworkClient.getUserAgent());

			// The network check runs before the server-name check, so with no network the message
			// is "no network detected" even when serverName is null.
			if (!AdUtils.isNetworkAvailable(context)) {
				json = new JSONObject("{    \"status\": \"failure\",    \"msg\": \"no network detected\" }");
				return json;
			}

			if (serverName != null) {
					if (Logger.isDebugEnabled()) {
						Logger.debug(logTag, "adReporting", "Attempt to report issue, report object = " + report.rootJson.toString());
					}
					String pageUrl = serverName + eventSavePath;
					String eventResponse = NetworkClient.postJson(pageUrl, report.rootJson);
					json = new JSONObject(eventResponse);
					// The returned JSON is always this event-post reply; the snapshot upload's
					// result is only logged. Snapshots follow only a success status because their
					// URL carries this report's tracker id.
					boolean reportSent = (getJsonString(json, "status")).trim().equalsIgnoreCase("success");
					if (reportSent) {
						if (Logger.isDebugEnabled()) {
							Logger.debug(logTag, "adReporting", "Successfully posted ad issues to server, response object = " + eventResponse);
						}
						// getTrackerId returns null when the report has no trackerId, and string
						// concatenation then puts the text "null" in the query.
						String imageUrl = serverName + snapshotSavePath + "?trackingId=" + report.getTrackerId();
						MultipartUploader multipart = new MultipartUploader(imageUrl, "UTF-8", NetworkClient.getUserAgent());
						if (banner != null) {
							multipart.addFilePart("file", banner, "banner.png", density);
						}
						if (interstitial != null) {
							multipart.addFilePart("file", interstitial, "interstitial.png", density);
						}
						if (fullscreen != null) {
							multipart.addFilePart("file", fullscreen, "fullscreen.png", density);
						}
						List<String> response = multipart.finish();
						pageResponse = MultipartUploader.join(response, "");
						if (Logger.isDebugEnabled()) {
							Logger.debug(logTag, "imageupload", "Response for image upload " + pageResponse);
						}
					}
			} else {
				json = new JSONObject("{    \"status\": \"failure\",    \"msg\": \"Server Name missing\" }");
				return json;
			}

		} catch (IOException e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			if (Logger.isLoggingEnabled()) {
				Logger.error(logTag, "error", "Error during image upload " + pageResponse);
			}
		} catch (Exception e) {
			if (Logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			if (Logger.isLoggingEnabled()) {
				Logger.error(logTag, "error", "Error during image upload " + pageResponse);
			}
		}

		return json;
	}

	/**
	 * Returns the string for key. When json is null, the key is missing or the read throws, it
	 * returns an empty string, so callers can call string methods on the result without a null
	 * check.
	 */
	static String getJsonString(JSONObject json, String key)	{
		String response = "";
		try	{
			if(json != null)	{
				response = json.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * True only when the report's event object has eventSubTyp equal to "Auto Redirect", the value
	 * AUTO_REPORTED_EVENT writes. Any other value, or a non-string that fails the cast, reads as
	 * false.
	 */
	public final boolean isAutoRedirect() {
		boolean autoredirect = false;
		if (report.eventJson.has("eventSubTyp")) {
			try {
				autoredirect = (((String) report.eventJson.get("eventSubTyp")).equals("Auto Redirect")) ? true : false;
			} catch (Exception e) {

			}
		}
		return autoredirect;
	}


}
