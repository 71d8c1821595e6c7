package com.talravik.android.lsmsdk;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talravik.android.lsmsdk.ads.BaseAdActivity;
import com.talravik.android.lsmsdk.vast.VastVideoPlayer;
import com.talravik.android.lsmsdk.vast.model.VastAdRepresentation;

import java.io.File;
import java.io.Serializable;
import java.util.logging.Logger;

/**
 * {@link android.app.Activity} used to play a VAST video ad.
 */
public class VideoPlayerActivity extends BaseAdActivity {
    private VastVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Send a broadcast message saying that we presented this screen.
        broadcastAction("com.talravik.action.PRESENT_SCREEN", "com.talravik.category.ADS");

        // Set full screen window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Retrieve the VASTAdRepresentation that contains everything we need to know about an ad.
        final Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras. getExtras() returns null when there are none,
        // and this line would then throw before the type check below.
        final Serializable serializable = extras.getSerializable("VAST_AD_REPRESENTATION");

        // An activity without a usable ad cannot show anything, so a missing or wrongly typed
        // extra aborts creation instead of leaving an empty screen.
        if (serializable == null || !(serializable instanceof VastAdRepresentation)) {
            throw new IllegalStateException("VASTAdRepresentation is invalid");
        }

        final VastAdRepresentation ad = (VastAdRepresentation) serializable;

        player = new VastVideoPlayer(this, ad,
                new VastVideoPlayer.Listener() {
                    @Override
                    public final void onSetContentView(View video) {
                        //Callback to set the VideoPlayer as the video, companion image or companion file.
                        setContentView(video);
                    }

                    @Override
                    public final void onLeaveApplication() {
                        //The user is leaving the application, so finish this activity.
                        VideoPlayerActivity.this.broadcastAction("com.talravik.action.LEAVE_APPLICATION", "com.talravik.category.ADS");
                        // The leave broadcast goes out before finish(), so receivers learn the
                        // reason before the dismiss broadcast from onDestroy.
                        VideoPlayerActivity.this.finish();
                    }

                    @Override
                    public final void onClick() {
                        //Callback for when a clicking on the ad.
                        VideoPlayerActivity.this.broadcastAction("com.talravik.action.CLICK", "com.talravik.category.ADS");
                    }

                    @Override
                    public final void onComplete() {
                        //Callback for when the ad has finished playing, and we should finish this activity.
                        VideoPlayerActivity.this.finish();
                    }

                    @Override
                    public final void onFailed() {
                        //Callback for a playback error.
                        //Tell the receivers that we failed.
                        VideoPlayerActivity.this.broadcastAction("com.talravik.action.FAILED_TO_RECEIVE_AD", "com.talravik.category.ADS");
                    }

                    @Override
                    public final void onRequestLandscape() {
                        //Callback for switching the screen to landscape.
                        VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Index 0 puts the video view beneath any other children the player's layout already
        // holds.
        player.layout.addView(player.videoView, 0, layoutParams);

        // The content view is installed before the landscape request so that the orientation
        // change applies to the video screen.
        if (player.listener != null) {
            player.listener.onSetContentView(player.layout);
        }

        if (player.listener != null) {
            player.listener.onRequestLandscape();
        }
    }

    @Override
    protected void onResume() {
        if (player != null) {
            player.progressCheckCount = 0;

            // This guard keeps a second progress runnable from being posted when tracking is
            // already running, which would double the progress checks.
            if (!player.isTrackingProgress) {
                player.isTrackingProgress = true;
                player.handler.post(player.progressRunnable);
            }

            // The seek comes before start() so that playback resumes at the position saved in
            // onPause rather than at the beginning.
            player.videoView.seekTo(player.resumePosition);
            if (player.shouldResumePlayback) {
                player.videoView.start();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (player != null) {
            player.stopProgressTracking();
            player.videoView.pause();
            // The position is read after pausing, so it matches the frame where playback stopped.
            player.resumePosition = player.videoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Progress tracking stops before the media files are deleted, so no further progress
            // check runs during destruction.
            player.stopProgressTracking();

            // Delete the downloaded media and companion files.
            if (player.adRepresentation.mediaFilePath != null) {
                final File file = new File(player.adRepresentation.mediaFilePath);
                if (file.exists()) {
                    // A failed delete is only logged; destruction and the dismiss broadcast still
                    // proceed.
                    if (!file.delete()) {
                        Logger.getLogger("LSMSDK").info("Did not delete media file at path: " + player.adRepresentation.mediaFilePath);
                    }
                }
            }

            if (player.adRepresentation.companionFilePath != null) {
                final File file = new File(player.adRepresentation.companionFilePath);
                if (file.exists()) {
                    if (!file.delete()) {
                        Logger.getLogger("LSMSDK").info("Did not delete companion ad file at path: " + player.adRepresentation.companionFilePath);
                    }
                }
            }
        }

        // Send a broadcast message saying that we dismissed the screen.
        broadcastAction("com.talravik.action.DISMISS_SCREEN", "com.talravik.category.ADS");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Super happens only if we've finished watching the video.
        if (player != null && player.isComplete) {
            super.onBackPressed();
        }
    }
}
