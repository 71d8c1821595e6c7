// Stand-in for the lsmsdk's internal com.talravik.android.lsmsdk.vast.VastVideoPlayer (not in the
// first commit): plays the ad's media file in a VideoView; a tap, the end of playback and a playback
// error go to the listener.
package com.talravik.android.lsmsdk.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.talravik.android.lsmsdk.vast.model.VastAdRepresentation;

public class VastVideoPlayer {
    private static final long PROGRESS_INTERVAL_MS = 250;

    public interface Listener {
        void onSetContentView(View view);

        void onLeaveApplication();

        void onClick();

        void onComplete();

        void onFailed();

        void onRequestLandscape();
    }

    public final VastAdRepresentation adRepresentation;
    public final Listener listener;
    public final RelativeLayout layout;
    public final VideoView videoView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int progressCheckCount;
    public boolean isTrackingProgress;
    public int resumePosition;
    public boolean shouldResumePlayback = true;
    public boolean isComplete;

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isTrackingProgress) {
                progressCheckCount++;
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VastVideoPlayer(Context context, VastAdRepresentation adRepresentation, Listener listener) {
        this.adRepresentation = adRepresentation;
        this.listener = listener;
        layout = new RelativeLayout(context);
        videoView = new VideoView(context);
        videoView.setVideoPath(adRepresentation.mediaFilePath);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VastVideoPlayer.this.listener.onClick();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isComplete = true;
                shouldResumePlayback = false;
                stopProgressTracking();
                VastVideoPlayer.this.listener.onComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopProgressTracking();
                VastVideoPlayer.this.listener.onFailed();
                return true;
            }
        });
    }

    public void stopProgressTracking() {
        isTrackingProgress = false;
        handler.removeCallbacks(progressRunnable);
    }
}
