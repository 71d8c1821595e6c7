/*
 * Reads an AdSystem element's version attribute and the text of any nested Error element, skipping
 * other child elements.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AdSystem implements Serializable 
{

	private String version; 

	private String error;

	public AdSystem(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "AdSystem");
		version = pullParser.getAttributeValue(null, "version");

		// Only child elements are looked at; text directly inside AdSystem is passed over by the
		// continue.
		while (pullParser.next() != XmlPullParser.END_TAG) 
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("Error"))
			{
				error = ParserUtils.readText(pullParser);
			} else
			{
				ParserUtils.skipElement(pullParser); // ignore unknown tags
			}
		}
	}

}
