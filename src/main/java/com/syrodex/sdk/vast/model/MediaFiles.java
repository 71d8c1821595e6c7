/*
 * Reads a MediaFiles element from a parser positioned on its start tag. Each MediaFile child is
 * collected into files in document order, and any other child is skipped. files is never null.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class MediaFiles implements Serializable {

	public List<MediaFile> files;

	public MediaFiles(XmlPullParser parser) throws IOException, XmlPullParserException {
		files = new ArrayList<MediaFile>();

		parser.require(XmlPullParser.START_TAG, null, "MediaFiles");
		// Stops at the first END_TAG at this level, so MediaFile and skipElement must each consume
		// their own end tag.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("MediaFile")) {
				files.add(new MediaFile(parser));
			} else {
				ParserUtils.skipElement(parser);
			}
		}
	}
}
