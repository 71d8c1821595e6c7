/*
 * Collects ad-issue details into a JSON report and holds the uploader that sends it. The
 * constructor builds one ReportPayload and a separate AdIssueReporter from the same context,
 * listener and ad id. reportIssue routes each message by its ReportType. Some types store the
 * message as a top-level string in the root object. Others turn it into a small map for the
 * payload's latency, creative or event helpers. setServerName passes the upload host to the
 * reporter, and resolveUdid finds a device identifier.
 */
package com.syrodex.sdk.adissue;

import android.content.Context;
import android.util.Pair;

import com.syrodex.util.AdUtils;
import com.syrodex.util.Logger;
import com.syrodex.sdk.SdkInfo;

import java.util.HashMap;
import java.util.List;

public final class AdIssueManager {
	private final String tag = "AdIssueManager";

	private Context context = null;

	/**
	 * SMARTTAG_LATENCY and SMARTTAG_CREATIVE_CODE have no case in reportIssue, so they fall to the
	 * default branch and add nothing.
	 */
	public enum ReportType {RFM_SDK_REQ, REVV_RESP,  RFM_SERVER_LATENCY,
			 CREATIVE_LATENCY, SMARTTAG_LATENCY,  SMARTTAG_CREATIVE_CODE, RFM_CREATIVE_CODE,
			 USER_REPORTED_EVENT, AUTO_REPORTED_EVENT};

	public ReportPayload report = null;
	public AdIssueReporter reporter = null;

	public AdIssueManager(Context context, ReportCallback listener, boolean showEvents, long adId) {
		this.context = context;
		report = new ReportPayload();
		reporter = new AdIssueReporter(context, listener, showEvents, adId);
	}

	/**
	 * Only builds up the report; nothing is sent here. The request and response types overwrite
	 * any earlier value under their key. Latency and creative types append a new {typ, val}
	 * object: RFM_SERVER_LATENCY with "120" appends {"typ":"rfmServer","val":"120"} to the latency
	 * array.
	 */
	public final void reportIssue(ReportType type, String msg) {
		switch(type) {
		case RFM_SDK_REQ:
			try {
				// With org.json, putting a null value removes the key instead of storing it.
				report.rootJson.put("rfmSDKReq", msg);
			} catch (Exception e) {
				if (Logger.isLoggingEnabled()) {
					e.printStackTrace();
				}
			}
			break;

		case REVV_RESP:
			try {
				report.rootJson.put("revvResp", msg);
			} catch (Exception e) {
				if (Logger.isLoggingEnabled()) {
					e.printStackTrace();
				}
			}
			break;

		case RFM_SERVER_LATENCY: {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("typ", "rfmServer");
			params.put("val", msg);
			report.addLatency(params);
			break;
		}

		case CREATIVE_LATENCY: {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("typ", "creative");
			params.put("val", msg);
			report.addLatency(params);
			break;
		}

		case RFM_CREATIVE_CODE: {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("typ", "rfm");
			params.put("val", msg);
			report.addCreative(params);
			break;
		}

		// Both event types write into the one event object, so a later event replaces the fields
		// of an earlier one rather than adding a second event.
		case USER_REPORTED_EVENT: {
			// A null comment becomes an empty string so the event still carries a comments field.
			if(msg == null) {
				msg = "";
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("eventTyp", "AQ Issue");
			params.put("eventSubTyp", "User Reported");
			params.put("comments", msg);
			report.addEvent(params);
			break;
		}

			
		case AUTO_REPORTED_EVENT: {
			if(msg == null) {
				msg = "";
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("eventTyp", "AQ Issue");
			params.put("eventSubTyp", "Auto Redirect");
			params.put("comments", msg);
			report.addEvent(params);
			break;
		}

		default:
			break;
		}
	}
	
	/**
	 * Without a server name, the reporter's upload returns a "Server Name missing" failure once
	 * the network check has passed.
	 */
	public final void setServerName(String sn) {
		reporter.serverName = sn;
	}

	// Uses the last "udid" entry of the SDK info, falling back to the device id.
	public final String resolveUdid() {
		List<Pair> sdkInfoList = SdkInfo.getInfoPairs();
		String udid = null;
		for(Pair pair : sdkInfoList)	{
			// toString on both halves requires every pair's first and second to be non-null.
			String key = pair.first.toString();
			String value = pair.second.toString();
			if(key.equals("udid")) {
				udid = value;
			}
		}

		if(udid == null) {
			udid = AdUtils.getDeviceId(context);
		}

		return udid;
	}
}
