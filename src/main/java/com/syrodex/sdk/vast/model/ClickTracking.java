/*
 * Reads one ClickTracking element's text into url through ParserUtils.readText, after checking
 * that the parser is on its start tag.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ClickTracking implements Serializable 
{
	public String url; 

	public ClickTracking(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "ClickTracking");
		url = ParserUtils.readText(pullParser);
	}

}
