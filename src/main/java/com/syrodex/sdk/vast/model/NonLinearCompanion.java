package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parsed form of a NonLinear element. Fields come from its attributes and child elements. Any
 * child it does not know is skipped with all its content.
 */
public final class NonLinearCompanion implements Serializable {

	private String id;

	private int width;
	private int height;
	private int expandedWidth;
	private int expandedHeight;
	private boolean scalable;
	private boolean maintainAspectRatio;
	private String minSuggestedDuration;
	private String apiFramework;

	private String htmlResource;
	private String iFrameResource;
	private StaticResource staticResource;

	private String nonLinearClickThrough;
	private String nonLinearClickTracking;

	/**
	 * The parser must sit on the NonLinear start tag, and it ends on that element's end tag. A
	 * missing width, height, expandedWidth or expandedHeight reads as 0, and a non-numeric one
	 * throws NumberFormatException. A missing scalable or maintainAspectRatio reads as false, as
	 * does any value other than "true" in any case.
	 */
	public NonLinearCompanion(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, "NonLinear");

		id = parser.getAttributeValue(null, "id");

		String widthStr = parser.getAttributeValue(null, "width");
		widthStr = (widthStr == null) ? "0" : widthStr;
		width = Integer.parseInt(widthStr);

		String heightStr = parser.getAttributeValue(null, "height");
		heightStr = (heightStr == null) ? "0" : heightStr;
		height = Integer.parseInt(heightStr);

		String expandedWidthStr = parser.getAttributeValue(null, "expandedWidth");
		expandedWidthStr = (expandedWidthStr == null) ? "0" : expandedWidthStr;
		expandedWidth = Integer.parseInt(expandedWidthStr);

		String expandedHeightStr = parser.getAttributeValue(null, "expandedHeight");
		expandedHeightStr = (expandedHeightStr == null) ? "0" : expandedHeightStr;
		expandedHeight = Integer.parseInt(expandedHeightStr);

		String scalableStr = parser.getAttributeValue(null, "scalable");
		scalableStr = (scalableStr == null) ? "false" : scalableStr;
		scalable = Boolean.parseBoolean(scalableStr);

		String maintainAspectRatioStr = parser.getAttributeValue(null, "maintainAspectRatio");
		maintainAspectRatioStr = (maintainAspectRatioStr == null) ? "false" : maintainAspectRatioStr;
		maintainAspectRatio = Boolean.parseBoolean(maintainAspectRatioStr);

		minSuggestedDuration = parser.getAttributeValue(null, "minSuggestedDuration");

		apiFramework = parser.getAttributeValue(null, "apiFramework");

		// This stops at the NonLinear end tag, because every child handler leaves the parser on
		// its own child's end tag.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("IFrameResource")) {
				iFrameResource = ParserUtils.readText(parser);
			} else if (name.equals("HTMLResource")) {
				htmlResource = ParserUtils.readText(parser);
			} else if (name.equals("StaticResource")) {
				staticResource = new StaticResource(parser);
			} else if (name.equals("NonLinearClickThrough")) {
				nonLinearClickThrough = ParserUtils.readText(parser);
			} else if (name.equals("NonLinearClickTracking")) {
				nonLinearClickTracking = ParserUtils.readText(parser);
			} else {
				ParserUtils.skipElement(parser);
			}
		}
	}
}
