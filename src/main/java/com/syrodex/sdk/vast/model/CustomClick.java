package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class represents custom URI that the device should use for navigation after the user clicks on the ad.
 *
 */
public final class CustomClick implements Serializable
{
	private String url;

	public CustomClick(XmlPullParser pullParser) throws IOException, XmlPullParserException
	{
		pullParser.require(XmlPullParser.START_TAG, null, "CustomClick");
		// The text is stored as read and is not trimmed.
		url = ParserUtils.readText(pullParser);
	}
}
