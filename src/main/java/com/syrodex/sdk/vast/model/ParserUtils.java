/*
 * Helpers for the pull-parser constructors; each one leaves the parser on the end tag of the
 * element it was handed, which is what lets a caller's loop stop at its own end tag.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ParserUtils {

	public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}

		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
				case XmlPullParser.END_TAG :
					depth--;
					break;
				case XmlPullParser.START_TAG :
					depth++;
					break;
			}
		}
	}

	/**
	 * An empty element's next event is already its end tag, so "" is returned with the parser
	 * there; otherwise nextTag steps from the text to the end tag.
	 */
	public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

}
