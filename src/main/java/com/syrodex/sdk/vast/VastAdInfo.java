package com.syrodex.sdk.vast;

import com.syrodex.sdk.vast.model.Impression;
import com.syrodex.sdk.vast.model.InLine;
import com.syrodex.sdk.vast.model.TrackingEvents;
import com.syrodex.sdk.vast.model.VideoClicks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * VASTAdInfo contains information required for tracking and processing the Ad. */
public final class VastAdInfo implements Serializable 
{

	private final String logTag = "VASTXMLInfo";

	public int widthHint;

	public int heightHint;

	/**
	 * Impression trackers collected from the VASTXML.
	 */
	public List<Impression> impressions;

	/**
	 * Video clicks of the linear creatives collected from the VASTXML.
	 */
	public List<VideoClicks> clickThroughs;

	/**
	 * Tracking events of the linear creatives collected from the VASTXML.
	 */
	public List<TrackingEvents> trackingEvents;
	
	public InLine inLine;

	/**
	 * Number of wrapper fetches made before the inline ad, set just before onInfo.
	 */
	int redirectCount;

	/**
	 * Lists start empty so a loader can append to them without null checks.
	 */
	public VastAdInfo() {
		impressions = new ArrayList<Impression>();
		clickThroughs = new ArrayList<VideoClicks>();
		trackingEvents = new ArrayList<TrackingEvents>();
	}

}
