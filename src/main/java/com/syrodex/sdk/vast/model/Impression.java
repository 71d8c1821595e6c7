/*
 * Reads one Impression element: its id attribute, and its text, the tracker URL, into url.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Impression implements Serializable 
{

	private String id;
	
	public String url;

	public Impression(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "Impression");
		id = pullParser.getAttributeValue(null, "id");
		// Unlike MediaFile's URL, this text is not trimmed.
		url = ParserUtils.readText(pullParser);
	}
}
