/*
 * Parses VAST documents held in strings into Ad objects and checks what the model keeps. parseAd
 * moves a pull parser onto the first element inside the VAST root and hands it to the Ad
 * constructor. Two inline ads check impressions, media files, click-through, click tracking and
 * tracking events. A wrapper ad checks its tag URI, its impression and its missing creatives.
 */
package com.syrodex.sdk.vast.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Xml;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdTest {

    /**
     * The first nextTag reaches the root, and require throws unless that root is VAST. The second
     * nextTag leaves the parser on the Ad start tag, where the Ad constructor begins reading.
     */
    private static Ad parseAd(String vast) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(vast));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "VAST");
        parser.nextTag();
        return new Ad(parser);
    }

    @Test
    public void inLineAdGivesImpressionMediaFilesClickThroughAndTracking() throws Exception {
        Ad ad = parseAd("<VAST version=\"2.0\"><Ad id=\"7\"><InLine>"
                + "<AdSystem>sys</AdSystem><AdTitle>title</AdTitle>"
                + "<Impression id=\"i\">http://127.0.0.1/imp</Impression>"
                + "<Extensions><Extension><Impression>http://127.0.0.1/ignored</Impression></Extension></Extensions>"
                + "<Creatives><Creative sequence=\"1\"><Linear skipoffset=\"00:00:05\"><Duration>00:00:30</Duration>"
                + "<TrackingEvents><Tracking event=\"start\">http://127.0.0.1/start</Tracking>"
                + "<Tracking event=\"complete\">http://127.0.0.1/complete</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://127.0.0.1/click</ClickThrough>"
                + "<ClickTracking>http://127.0.0.1/ct</ClickTracking></VideoClicks>"
                + "<MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"500\">\n"
                + "  http://127.0.0.1/video.mp4  \n</MediaFile>"
                + "<MediaFile type=\"video/webm\" bitrate=\"fast\">http://127.0.0.1/video.webm</MediaFile>"
                + "</MediaFiles></Linear></Creative>"
                + "<Creative><CompanionAds></CompanionAds></Creative></Creatives>"
                + "</InLine></Ad></VAST>");

        assertNull(ad.wrapper);
        assertEquals(1, ad.inLine.impressions.size());
        // The url is the element text, and the id attribute on Impression does not replace it.
        assertEquals("http://127.0.0.1/imp", ad.inLine.impressions.get(0).url);

        Linear linear = ad.inLine.creatives.getLinearCreative().linear;
        List<MediaFile> files = linear.mediaFiles.files;
        assertEquals(2, files.size());
        MediaFile mp4 = files.get(0);
        // The media URL is surrounded by spaces and newlines in the XML, so the parser must trim
        // the text.
        assertEquals("http://127.0.0.1/video.mp4", mp4.url);
        assertEquals("video/mp4", mp4.type);
        assertEquals(640, mp4.width);
        assertEquals(360, mp4.height);
        assertEquals(500, mp4.parseBitrate());
        // The webm file gives no width, and the missing attribute reads as 0.
        assertEquals(0, files.get(1).width);
        // parseBitrate gives -1 for the non-numeric "fast" and 500 for a numeric bitrate.
        assertEquals(-1, files.get(1).parseBitrate());

        assertEquals("http://127.0.0.1/click", linear.videoClicks.clickThrough);
        assertEquals("http://127.0.0.1/ct", linear.videoClicks.clickTrackings.get(0).url);
        assertEquals("http://127.0.0.1/start", linear.trackingEvents.getTracking("start").url);
        assertEquals("http://127.0.0.1/complete", linear.trackingEvents.getTracking("complete").url);
        // getTracking gives null for an event that the ad does not list.
        assertNull(linear.trackingEvents.getTracking("midpoint"));
    }

    @Test
    public void inLineAdWithNonLinearCreativeStillGivesItsLinearCreative() throws Exception {
        // A NonLinearAds creative after the linear one carries its own tracking events and
        // click-through, and must not disturb finding the linear creative.
        Ad ad = parseAd("<VAST version=\"2.0\"><Ad id=\"8\"><InLine>"
                + "<AdSystem>sys</AdSystem><AdTitle>title</AdTitle>"
                + "<Impression>http://127.0.0.1/imp</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:30</Duration>"
                + "<MediaFiles><MediaFile type=\"video/mp4\">http://127.0.0.1/video.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative>"
                + "<Creative><NonLinearAds>"
                + "<NonLinear width=\"300\" height=\"50\" minSuggestedDuration=\"00:00:10\">"
                + "<StaticResource creativeType=\"image/png\">http://127.0.0.1/overlay.png</StaticResource>"
                + "<NonLinearClickThrough>http://127.0.0.1/nlclick</NonLinearClickThrough></NonLinear>"
                + "<TrackingEvents><Tracking event=\"creativeView\">http://127.0.0.1/nlview</Tracking>"
                + "</TrackingEvents></NonLinearAds></Creative></Creatives>"
                + "</InLine></Ad></VAST>");

        Linear linear = ad.inLine.creatives.getLinearCreative().linear;
        assertEquals("http://127.0.0.1/video.mp4", linear.mediaFiles.files.get(0).url);
    }

    @Test
    public void wrapperAdGivesItsTagUri() throws Exception {
        Ad ad = parseAd("<VAST version=\"2.0\"><Ad><Wrapper><AdSystem>sys</AdSystem>"
                + "<VASTAdTagURI>http://127.0.0.1/next.xml</VASTAdTagURI>"
                + "<Impression>http://127.0.0.1/wimp</Impression></Wrapper></Ad></VAST>");

        // A wrapper ad leaves inLine null, just as an inline ad leaves wrapper null.
        assertNull(ad.inLine);
        assertEquals("http://127.0.0.1/next.xml", ad.wrapper.vastAdTagUri);
        assertEquals("http://127.0.0.1/wimp", ad.wrapper.impressions.get(0).url);
        // With no Creatives element in the wrapper, creatives stays null rather than becoming an
        // empty object.
        assertNull(ad.wrapper.creatives);
    }
}
