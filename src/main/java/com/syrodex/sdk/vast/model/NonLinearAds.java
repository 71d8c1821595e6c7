package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parsed form of a NonLinearAds element. companions is never null and keeps document order.
 */
public final class NonLinearAds implements Serializable {

	private List<NonLinearCompanion> companions;
	private TrackingEvents trackingEvents;

	public NonLinearAds(XmlPullParser parser) throws IOException, XmlPullParserException {
		companions = new ArrayList<NonLinearCompanion>();
		parser.require(XmlPullParser.START_TAG, null, "NonLinearAds");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("NonLinear")) {
				companions.add(new NonLinearCompanion(parser));
			} else if (name.equals("TrackingEvents")) {
				// A later TrackingEvents child replaces the trackingEvents read from an earlier one.
				trackingEvents = new TrackingEvents(parser);
			} else {
				ParserUtils.skipElement(parser);
			}
		}
	}

}
