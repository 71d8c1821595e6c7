/*
 * Collects the Tracking children of a TrackingEvents element into a map keyed by event name and
 * skips any other child, so getTracking is a plain lookup that returns null for an unknown name.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class TrackingEvents implements Serializable {

	private Map<String, TrackingEvent> trackings;

	public TrackingEvents(XmlPullParser parser) throws IOException, XmlPullParserException {
		trackings = new HashMap<String, TrackingEvent>();

		parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Tracking")) {
				TrackingEvent event = new TrackingEvent(parser);
				// A later Tracking with the same event replaces the earlier one; one without an
				// event attribute goes under the null key, which HashMap allows.
				trackings.put(event.event, event);
			} else {
				ParserUtils.skipElement(parser);
			}
		}
	}

	public final TrackingEvent getTracking(String event) {
		return trackings.get(event);
	}
}
