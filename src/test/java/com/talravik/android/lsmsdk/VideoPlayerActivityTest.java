/*
 * Runs the video ad activity under Robolectric with a VastAdRepresentation extra and watches it
 * through the view tree, the shadow VideoView and broadcasts carrying the ADS category. One test
 * follows a whole ad from start to finish: present, click, an ignored back press, completion, then
 * teardown with file deletion and dismissal. Another fires a playback error, and a third starts
 * the activity with an extra of the wrong type.
 */
package com.talravik.android.lsmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.talravik.android.lsmsdk.vast.model.VastAdRepresentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerActivityTest {

    /**
     * Reads every broadcast the application has sent so far, in order, so later calls also include
     * earlier actions; other categories are skipped.
     */
    private static List<String> adBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasCategory("com.talravik.category.ADS")) {
                actions.add(intent.getAction());
            }
        }
        return actions;
    }

    @Test
    public void playsTheAdIgnoresBackUntilCompleteThenCleansUp() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File media = new File(dir, "ad.mp4");
        File companion = new File(dir, "companion.html");
        // Real files are made in the cache dir so the test can later check that teardown deletes
        // both. createNewFile gives false if a file already exists.
        assertTrue(media.createNewFile());
        assertTrue(companion.createNewFile());
        VastAdRepresentation ad = new VastAdRepresentation();
        ad.mediaFilePath = media.getPath();
        ad.companionFilePath = companion.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("VAST_AD_REPRESENTATION", ad);

        ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity activity = controller.get();

        // PRESENT_SCREEN must be the first ad broadcast.
        assertEquals("com.talravik.action.PRESENT_SCREEN", adBroadcasts().get(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // The layout is expected as the content view's first child and the VideoView as its first
        // child; a different view order breaks these casts.
        VideoView video = (VideoView) layout.getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals(media.getPath(), shadowVideo.getVideoPath());
        // Playback starts during setup, with no call from the test.
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        video.performClick();
        assertTrue(adBroadcasts().contains("com.talravik.action.CLICK"));

        activity.onBackPressed();
        // Back is ignored while the ad plays, so the activity keeps running.
        assertFalse(activity.isFinishing());

        // Completion is simulated by calling the listener directly with a null player, so the
        // activity must not use that argument.
        shadowVideo.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(media.exists());
        assertFalse(companion.exists());
        List<String> actions = adBroadcasts();
        // DISMISS_SCREEN is checked as the last ad broadcast, after destroy.
        assertEquals("com.talravik.action.DISMISS_SCREEN", actions.get(actions.size() - 1));
    }

    @Test
    public void playbackErrorIsBroadcastAsFailedToReceiveAd() {
        VastAdRepresentation ad = new VastAdRepresentation();
        // The path does not exist; the error is fired by hand below, not by real playback.
        ad.mediaFilePath = "/nonexistent/ad.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("VAST_AD_REPRESENTATION", ad);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        VideoView video = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);

        assertTrue(adBroadcasts().contains("com.talravik.action.FAILED_TO_RECEIVE_AD"));
        // After an error the activity keeps running and does not finish itself.
        assertFalse(activity.isFinishing());
    }

    @Test(expected = IllegalStateException.class)
    public void startWithoutTheAdExtraIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("VAST_AD_REPRESENTATION", "not an ad");
        Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }
}
