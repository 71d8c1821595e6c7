/*
 * Collects every Companion child of a CompanionAds element in document order, plus its required
 * attribute as a raw string.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CompanionAds implements Serializable
{

	private String required;

	private List<Companion> companions;

	public CompanionAds(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		// The list is never null; a CompanionAds with no Companion children yields an empty list.
		companions = new ArrayList<Companion>();
		pullParser.require(XmlPullParser.START_TAG, null, "CompanionAds");
		// Kept as a string, not parsed; null when absent.
		required = pullParser.getAttributeValue(null, "required");

		while (pullParser.next() != XmlPullParser.END_TAG)
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("Companion"))
			{
				companions.add(new Companion(pullParser));
			} else 
			{
				ParserUtils.skipElement(pullParser); // ignore unknown tags
			}
		}
	}
}
