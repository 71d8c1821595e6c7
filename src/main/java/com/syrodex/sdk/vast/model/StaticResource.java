/*
 * Reads a StaticResource element: creativeType is null when the attribute is absent, and the text
 * becomes uri, "" when empty, with the parser left on the end tag.
 */
package com.syrodex.sdk.vast.model;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StaticResource implements Serializable {

	private String creativeType;
	private String uri;

	public StaticResource(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, "StaticResource");
		creativeType = parser.getAttributeValue(null, "creativeType");
		uri = ParserUtils.readText(parser);
	}
}
