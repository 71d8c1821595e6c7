/*
 * Parses a Linear element: the skipoffset attribute, Duration text, and the TrackingEvents,
 * VideoClicks and MediaFiles children.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Linear implements Serializable 
{
	private String skipOffset; 

	private String duration;

	/**
	 * Each child field stays null when its element is absent, so callers must check before use.
	 */
	public TrackingEvents trackingEvents; 

	public VideoClicks videoClicks; 

	public MediaFiles mediaFiles; 

	public Linear(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "Linear");
		// Uses the lowercase attribute name skipoffset; the value is kept as a raw string, null
		// when absent.
		skipOffset = pullParser.getAttributeValue(null, "skipoffset");

		while (pullParser.next() != XmlPullParser.END_TAG)
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("Duration")) 
			{
				duration = ParserUtils.readText(pullParser);
			} else if (tag.equals("TrackingEvents")) 
			{
				trackingEvents = new TrackingEvents(pullParser);
			} else if (tag.equals("VideoClicks")) 
			{
				videoClicks  = new VideoClicks(pullParser);
			} else if (tag.equals("MediaFiles"))
			{
				mediaFiles =  new MediaFiles(pullParser);
			} else 
			{
				ParserUtils.skipElement(pullParser); // ignore unknown tags
			}
		}
	}
}
