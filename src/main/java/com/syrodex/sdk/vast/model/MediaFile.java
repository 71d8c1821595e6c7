/*
 * Parses one MediaFile element: delivery, type, bitrate, size and other attributes, then the media
 * URL from the element text, trimmed. Bitrate is kept as the raw string and converted only when
 * parseBitrate is called.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.syrodex.util.Logger;

public final class MediaFile implements Serializable 
{
	private String id;

	public String delivery;

	public String type;

	private String bitrate;

	public int width;

	public int height;

	private boolean scalable; 

	private boolean maintainAspectRatio; 

	private String codec; 

	private String apiFramework; 

	public String url;

	public MediaFile(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "MediaFile");
		id = pullParser.getAttributeValue(null, "id");
		delivery = pullParser.getAttributeValue(null, "delivery");
		type = pullParser.getAttributeValue(null, "type");
		bitrate = pullParser.getAttributeValue(null, "bitrate");
		String widthString = pullParser.getAttributeValue(null, "width");
		// Width and height default to 0 when absent; non-numeric values throw
		// NumberFormatException.
		width = Integer.parseInt(widthString == null ? "0" : widthString);
		String heightString = pullParser.getAttributeValue(null, "height");
		height = Integer.parseInt(heightString == null ? "0" : heightString);
		String scalableString = pullParser.getAttributeValue(null, "scalable");
		// Boolean.parseBoolean gives true only for "true" in any case; a missing or other value
		// gives false.
		scalable = Boolean.parseBoolean(scalableString == null ? "false": scalableString);
		String maintainAspectRatioString = pullParser.getAttributeValue(null,"maintainAspectRatio");
		maintainAspectRatio = Boolean.parseBoolean(maintainAspectRatioString == null ? "false": maintainAspectRatioString);
		codec = pullParser.getAttributeValue(null, "codec");
		apiFramework = pullParser.getAttributeValue(null, "apiFramework");
		url = ParserUtils.readText(pullParser);
		// Trimming strips whitespace and line breaks around the URL inside the element; a null
		// result is left null.
		if(url!=null)
		url = url.trim();
	}

	/**
	 * Get the bitrate of this video file.
	 * 
	 * @return The bitrate of this video file, or -1 if an error occurred.
	 */
	public final int parseBitrate() 
	{
		// Returns -1 when the attribute is absent or not an integer: "1200" gives 1200, but
		// "1200k" gives -1 and the exception is swallowed.
		int bitrate = -1;
		try 
		{
			bitrate = Integer.parseInt(this.bitrate);
		} catch (Exception e) 
		{
			if (Logger.isDebugEnabled()) 
			{
				e.printStackTrace();
			}
		}

		return bitrate;
	}
}
