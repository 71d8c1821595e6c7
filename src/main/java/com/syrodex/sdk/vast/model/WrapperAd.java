/*
 * Reads a Wrapper element by handing each known child (Error, AdSystem, VASTAdTagURI, Creatives,
 * Impression) to its reader and skipping the rest. Single-valued children keep the last
 * occurrence, and the field for any child that never appears stays null.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class WrapperAd implements Serializable {

	private String error;
	private AdSystem adSystem;
	public List<Impression> impressions;
	public String vastAdTagUri;
	public Creatives creatives;

	public WrapperAd(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, "Wrapper");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("Error")) {
				error = ParserUtils.readText(parser);
			} else if (name.equals("AdSystem")) {
				adSystem = new AdSystem(parser);
			} else if (name.equals("VASTAdTagURI")) {
				vastAdTagUri = ParserUtils.readText(parser);
			} else if (name.equals("Creatives")) {
				creatives = new Creatives(parser);
			} else if (name.equals("Impression")) {
				// impressions is created on the first Impression child, so it is null rather than
				// an empty list when the wrapper has none.
				if (impressions == null) {
					impressions = new ArrayList<Impression>();
				}
				impressions.add(new Impression(parser));
			} else {
				ParserUtils.skipElement(parser);
			}
		}
	}
}
