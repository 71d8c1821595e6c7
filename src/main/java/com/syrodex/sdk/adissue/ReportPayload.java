/*
 * Holds an issue report as one root JSON object that links to an event object, a creative array
 * and a latency array. reset replaces all three and puts them under the keys event, creative and
 * latency. The add methods write into these held containers, so their entries appear in the root
 * when it is serialized. The getters read top-level fields from the root and return null when a
 * field is absent.
 */
package com.syrodex.sdk.adissue;

import android.os.Build;

import com.syrodex.util.Logger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportPayload {
	/**
	 * Linked from rootJson by reset; assigning a new object here without calling reset leaves the
	 * root pointing at the old one.
	 */
	public JSONObject eventJson = null;

	public JSONArray latencyArray = null;

	public JSONArray creativeArray = null;

	public JSONObject rootJson = null;

	/**
	 * Read once when the class loads.
	 */
	public static final String osRelease = Build.VERSION.RELEASE;
	
    private final String trackerIdKey = "trackerId";
    private final String rfmAppIdKey = "rfmAppId";
    private final String revvCrIdKey = "revvCrId";
    private final String deviceIdKey = "deviceId";
    private final String deviceTypeKey = "deviceType";
    private final String rfmSdkReqKey = "rfmSDKReq";
    private final String revvRespKey = "revvResp";
    private final String reportTimeKey = "reportTime";
    private final String osKey = "os";
    private final String osverKey = "osver";
	
	
	public ReportPayload() {
		reset();
	}

	/**
	 * Discards everything written so far, including top-level fields such as rfmSDKReq, and starts
	 * with empty containers.
	 */
	public final void reset() {
		rootJson = new JSONObject();
		eventJson = new JSONObject();
		creativeArray = new JSONArray();
		latencyArray = new JSONArray();
		
		try {
			rootJson.put("event", eventJson);
			rootJson.put("creative", creativeArray);
			rootJson.put("latency", latencyArray);
			
        } catch (Exception e) {
            if (Logger.isLoggingEnabled()) {
            	e.printStackTrace();
            }
        }
	}

    public final String getTrackerId() {
    	String trackerId = null;
		try {
			// get throws when trackerId is absent, and the catch turns that into a null result.
			trackerId = rootJson.get(trackerIdKey).toString();
		} catch (Exception e) {
            if (Logger.isLoggingEnabled()) {
            	e.printStackTrace();
            }
		}
    	return trackerId;
    }
    
    public final String getDeviceId() {
    	String deviceId = null;
		try {
			deviceId = rootJson.get(deviceIdKey).toString();
		} catch (Exception e) {
            if (Logger.isLoggingEnabled()) {
            	e.printStackTrace();
            }
		}
    	return deviceId;
    }

    public final String getRfmSdkReq() {
    	String rfmSdkReq = null;
        try {
            // has is checked first, so an absent key returns null without logging a stack trace as
            // the other getters do.
            if (rootJson.has(rfmSdkReqKey)) {
            	rfmSdkReq = rootJson.getString(rfmSdkReqKey);
            }
        } catch (Exception e) {
            if (Logger.isLoggingEnabled()) {
            	e.printStackTrace();
            }
		}
        
        return rfmSdkReq;
    }

	// Moves the map's entries into a new creative entry; the map is emptied.
	public final void addCreative(Map<String, String> crMap) {
		try {
			JSONObject cr = new JSONObject();
			for (Iterator<Map.Entry<String, String>> it = crMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				cr.put(entry.getKey().toString(), entry.getValue());
				it.remove();
			}
			// Each call appends one object, so two calls with {typ: rfm, val: 200} leave two equal
			// elements in creative.
			creativeArray.put(cr);
        } catch (Exception e) {
            if (Logger.isLoggingEnabled()) {
            	e.printStackTrace();
            }
		}
	}

	/**
	 * Works like addCreative but appends to the latency array; the caller's map is emptied as
	 * well.
	 */
	public final void addLatency(Map<String, String> latencyMap) {
		try {
			JSONObject l = new JSONObject();
			for (Iterator<Map.Entry<String, String>> it = latencyMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				l.put(entry.getKey().toString(), entry.getValue());
				it.remove();
			}
			latencyArray.put(l);
        } catch (Exception e) {
            if (Logger.isLoggingEnabled()) {
            	e.printStackTrace();
            }
		}
	}

	/**
	 * Unlike the other add methods, this merges entries into the single event object, so a
	 * repeated key overwrites its old value.
	 */
	public final void addEvent(Map<String, String> eventMap) {
		try {
			for (Iterator<Map.Entry<String, String>> it = eventMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				eventJson.put(entry.getKey().toString(), entry.getValue());
				it.remove();
			}
        } catch (Exception e) {
            if (Logger.isLoggingEnabled()) {
            	e.printStackTrace();
            }
		}
	}
}
