/*
 * Reads one Tracking element: event is null without the attribute and url is "" for an empty
 * element; event has package access so TrackingEvents can key its map by it.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class TrackingEvent implements Serializable {

	String event;
	public String url;

	public TrackingEvent(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, "Tracking");
		event = parser.getAttributeValue(null, "event");
		url = ParserUtils.readText(parser);
	}
}
