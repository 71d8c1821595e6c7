/*
 * Parses an InLine element's metadata, Creatives and every Impression child; VastLoader takes the
 * impressions and the linear creative's clicks and tracking from it.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Inline ad parsed from the InLine element of the VAST document.
 */
@SuppressWarnings("unused")
public final class InLine implements Serializable 
{
	private AdSystem adSystem;

	private String adTitle;

	private String description;

	private String advertiser;

	private String error;

	public List<Impression> impressions;

	public Creatives creatives;

	public InLine(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		// Created first, so impressions is an empty list rather than null when no Impression
		// appears.
		impressions = new ArrayList<Impression>();

		pullParser.require(XmlPullParser.START_TAG, null, "InLine");

		while (pullParser.next() != XmlPullParser.END_TAG) 
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG) 
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("AdSystem")) 
			{
				adSystem = new AdSystem(pullParser);
			} else if (tag.equals("AdTitle")) 
			{
				adTitle = ParserUtils.readText(pullParser);
			} else if (tag.equals("Description")) 
			{
				description = ParserUtils.readText(pullParser);
			} else if (tag.equals("Advertiser")) 
			{
				advertiser = ParserUtils.readText(pullParser);
			} else if (tag.equals("Error"))
			{
				error = ParserUtils.readText(pullParser);
			} else if (tag.equals("Creatives")) 
			{
				// Stays null without a Creatives child; VastLoader checks for that before reading
				// the linear creative.
				creatives = new Creatives(pullParser);
			} else if (tag.equals("Impression")) 
			{
				// Impressions accumulate in document order; the single-valued fields keep only the
				// last occurrence.
				impressions.add(new Impression(pullParser));
			} else
			{
				// -------------- ignore unknown tags --------- /
				ParserUtils.skipElement(pullParser);
			}
		}
	}
}
