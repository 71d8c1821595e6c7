/*
 * Parses a Creatives element into a map that holds one Creative per kind, keyed linear, nonLinear,
 * companion or unknown.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Creatives received in the VASTXML, keyed by their type.
 */
public final class Creatives implements Serializable 
{

	private Map<String, Creative> creatives;

	public Creatives(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		creatives = new HashMap<String, Creative>();

		pullParser.require(XmlPullParser.START_TAG, null, "Creatives");
		while (pullParser.next() != XmlPullParser.END_TAG) 
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG) 
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("Creative")) 
			{
				Creative creative = new Creative(pullParser);
				
				// Keys are checked in the order linear, nonLinear, companion, so a creative with
				// both Linear and CompanionAds is filed as linear only.
				String key = "unknown";
				if (creative.linear != null) 
				{
					key = "linear";
				} else if (creative.nonLinearAds != null) 
				{
					key = "nonLinear";
				} else if (creative.companionAds != null) 
				{
					key = "companion";
				}
				
				// Keys repeat across creatives, so a later creative of the same kind replaces an
				// earlier one: two linear creatives leave only the second.
				creatives.put(key, creative);
			} else 
			{
				ParserUtils.skipElement(pullParser); // ignore unknown tags
			}
		}
	}
	
	/**
	 * Returns null when no Creative had a Linear child.
	 */
	public Creative getLinearCreative(){
		 
		return creatives.get("linear");
		 
	 }
}
