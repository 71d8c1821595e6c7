/*
 * Builds one VAST Ad from a pull parser positioned on its start tag: it reads the id and sequence
 * attributes, then an InLine or Wrapper child.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Ad implements Serializable 
{

	private String id;

	private int sequence; 

	public InLine inLine;

	public WrapperAd wrapper;

	public Ad(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "Ad");
		id = pullParser.getAttributeValue(null, "id");
		String sequenceString = pullParser.getAttributeValue(null, "sequence");
		// A missing sequence becomes 0; a non-numeric one throws NumberFormatException out of the
		// constructor.
		sequence = Integer.parseInt(sequenceString == null ? "0"
				: sequenceString);

		// Stops at the first END_TAG at this level, which is Ad's own, because each child handler
		// must consume its element through its end tag.
		while (pullParser.next() != XmlPullParser.END_TAG) 
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("InLine")) 
			{
				inLine = new InLine(pullParser);
			} else if (tag.equals("Wrapper")) 
			{
				wrapper = new WrapperAd(pullParser);
			} else
			{
				ParserUtils.skipElement(pullParser); // ignore unknown tags
			}
		}
	}
}
