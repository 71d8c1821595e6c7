/*
 * Parses one Creative element: its id, sequence, AdID and apiFramework attributes, then its
 * Linear, CompanionAds and NonLinearAds children.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Creative implements Serializable 
{
	private String id;

	private int sequence;

	private String adId;

	private String apiFramework;

	/**
	 * Non-null here is what makes Creatives file this creative under the linear key.
	 */
	public Linear linear;

	/**
	 * Package-private so Creatives can test which kind of creative this is.
	 */
	CompanionAds companionAds;

	NonLinearAds nonLinearAds;

	public Creative(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "Creative");
		id = pullParser.getAttributeValue(null, "id");
		String sequenceString = pullParser.getAttributeValue(null, "sequence");
		// A missing sequence becomes 0; a non-numeric one throws NumberFormatException.
		sequence = Integer.parseInt(sequenceString == null ? "0": sequenceString);
		// Read with the exact attribute name AdID; any other casing leaves adId null.
		adId = pullParser.getAttributeValue(null, "AdID");
		apiFramework = pullParser.getAttributeValue(null, "apiFramework");

		// A repeated Linear, CompanionAds or NonLinearAds child overwrites the earlier one.
		while (pullParser.next() != XmlPullParser.END_TAG) 
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG) 
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("Linear")) 
			{
				linear = new Linear(pullParser);
			} else if (tag.equals("CompanionAds"))
			{
				companionAds = new CompanionAds(pullParser);
			} else if (tag.equals("NonLinearAds"))
			{
				nonLinearAds = new NonLinearAds(pullParser);
			} else 
			{
				ParserUtils.skipElement(pullParser); // ignore unknown tags
			}
		}
	}
}
