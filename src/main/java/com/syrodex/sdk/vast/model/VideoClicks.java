/*
 * Reads a VideoClicks element: ClickThrough text goes to a field, while ClickTracking and
 * CustomClick children are appended in document order to lists that start empty, so neither list
 * is null after construction. Other children are skipped with all their content.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VideoClicks implements Serializable {

	public String clickThrough;
	public List<ClickTracking> clickTrackings;
	private List<CustomClick> customClicks;

	public VideoClicks(XmlPullParser parser) throws IOException, XmlPullParserException {
		clickTrackings = new ArrayList<ClickTracking>();
		customClicks = new ArrayList<CustomClick>();

		parser.require(XmlPullParser.START_TAG, null, "VideoClicks");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("ClickThrough")) {
				// A second ClickThrough overwrites the first, and clickThrough stays null when
				// there is none.
				clickThrough = ParserUtils.readText(parser);
			} else if (name.equals("ClickTracking")) {
				clickTrackings.add(new ClickTracking(parser));
			} else if (name.equals("CustomClick")) {
				customClicks.add(new CustomClick(parser));
			} else {
				ParserUtils.skipElement(parser);
			}
		}
	}
}
