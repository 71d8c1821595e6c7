/*
 * Parses one Companion element into private fields. It reads id, apiFramework, adSlotId and six
 * integer size attributes, then resources, alt text, click URLs and tracking events from child
 * elements.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Companion implements Serializable 
{
	
	private String id; 

	private int width;

	private int height; 

	private int assetWidth; 

	private int assetHeight; 

	private int expandedWidth; 

	private int expandedHeight; 

	private String apiFramework; 

	private String adSlotId; 

	private String iFrameResource; 

	private String htmlResource; 

	private StaticResource staticResource; 

	private String altText;

	private String companionClickThrough ;

	private String companionClickTracking;

	private TrackingEvents trackingEvents; 

	public Companion(XmlPullParser pullParser) throws IOException,XmlPullParserException 
	{
		pullParser.require(XmlPullParser.START_TAG, null, "Companion");
		id = pullParser.getAttributeValue(null, "id");
		
		String widthString = pullParser.getAttributeValue(null, "width");
		// Each size attribute defaults to 0 when absent; a non-numeric value such as "300px"
		// throws NumberFormatException, which aborts this constructor and every enclosing one up
		// to the document parse.
		width = Integer.parseInt(widthString == null ? "0" : widthString);
		
		String heightString = pullParser.getAttributeValue(null, "height");
		height = Integer.parseInt(heightString == null ? "0" : heightString);
		
		String assetWidthString = pullParser.getAttributeValue(null,"assetWidth");
		assetWidth = Integer.parseInt(assetWidthString == null ? "0" : assetWidthString);
		
		String assetHeightString = pullParser.getAttributeValue(null,"assetHeight");
		assetHeight = Integer.parseInt(assetHeightString == null ? "0" : assetHeightString );
		
		String expandedWidthString = pullParser.getAttributeValue(null,"expandedWidth");
		expandedWidth = Integer.parseInt(expandedWidthString == null ? "0" : expandedWidthString);
		
		String expandedHeightString = pullParser.getAttributeValue(null,"expandedHeight");
		expandedHeight = Integer.parseInt(expandedHeightString == null ? "0" : expandedHeightString);
		
		// apiFramework and adSlotId stay null when absent.
		apiFramework = pullParser.getAttributeValue(null, "apiFramework");
		
		adSlotId = pullParser.getAttributeValue(null, "adSlotId");

		// Repeated child elements overwrite each other: with two StaticResource elements only the
		// second is kept.
		while (pullParser.next() != XmlPullParser.END_TAG) 
		{
			if (pullParser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			String tag = pullParser.getName();
			if (tag.equals("IFrameResource"))
			{
				iFrameResource = ParserUtils.readText(pullParser);
			} else if (tag.equals("HTMLResource")) 
			{
				htmlResource = ParserUtils.readText(pullParser);
				
			} else if (tag.equals("StaticResource"))
			{
				// StaticResource and TrackingEvents have their own constructors; the other
				// children are read as text.
				staticResource = new StaticResource(pullParser);
				
			} else if(tag.equals("AltText"))
			{
				altText = ParserUtils.readText(pullParser);
			}else if (tag.equals("CompanionClickThrough")) 
			{
				companionClickThrough = ParserUtils.readText(pullParser);
			}else if (tag.equals("CompanionClickTracking"))
			{
				companionClickTracking = ParserUtils.readText(pullParser);
			}else if(tag.equals("TrackingEvents"))
			{
				trackingEvents = new TrackingEvents(pullParser);
			}else
			{
				// Unknown children are skipped whole, so the loop stays at this element's level.
				ParserUtils.skipElement(pullParser); // ignore unknown tags
			}
			
		}
	}
}
