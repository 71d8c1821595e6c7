/*
 * Builds and drives an overlay bar of playback controls (play/pause, current time, seek bar,
 * duration, mute, fullscreen) for a player reached through MediaPlayerControl. setAnchorView
 * builds the row and stores the anchor, and show then attaches the bar to that anchor;
 * setMediaPlayer supplies the player that the buttons, keys and seek bar act on. A Handler carries
 * two message codes: 2 refreshes the progress about once a second while playing, and 1 hides the
 * bar after show's timeout. The attached and userSeeking flags are shared by show, hide, the seek
 * listener and the handler to stop and restart that refresh.
 */
package com.syrodex.sdk.vast.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrodex.util.Logger;
import com.syrodex.util.icons.IconType;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public final class NativeMediaController extends FrameLayout {
	private final String          tag = "NativeCreativeController";
	/**
	 * Fixed ids given to the children in setAnchorView so they can be found again inside the row;
	 * they only need to differ from one another.
	 */
	private final int             layoutId = 10001;
	private final int             pauseButtonId = 10002;
	private final int             currentTimeId = 10003;
	private final int             durationId = 10005;
	private final int             volumeButtonId = 10006;
	private final int             fullscreenButtonId = 10007;
	private final int             seekBarId = 10008;

	WeakReference<Context> contextRef;
	/**
	 * Null until setMediaPlayer; most methods return early while it is null.
	 */
	MediaPlayerControl mediaPlayer;
	/**
	 * True from show attaching the bar until hide; the handler only schedules the next refresh
	 * while it is true.
	 */
	boolean attached;
	private ProgressBar progressBar;
	private TextView currentTimeLabel;
	private TextView durationLabel;
	private ImageButton pauseButton,forwardButton,rewindButton;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private ImageButton fullscreenButton;
	private ImageButton volumeButton;
	private StringBuilder formatBuilder;
	private Formatter formatter;
	/**
	 * Seeded by the constructor so the first icon matches, then flipped by the volume button and
	 * pushed to the player.
	 */
	boolean muted;
	private String            backgroundColor = "#80000000";
	private boolean hideFullscreen;
	/**
	 * True while the user drags the seek bar; updateProgress then returns 0 without touching the
	 * views, so the refresh does not move the thumb under the finger.
	 */
	private boolean userSeeking;
	private boolean fullscreenDisabled;
	private boolean seekDisabled;

	private OnClickListener nextClickListener, prevClickListener;
	private View anchorView;
	/**
	 * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
	 * creates this view.
	 */
	private Handler handler = new MessageHandler(this);

	/**
	 * The hideFullscreen argument is kept in fullscreenDisabled, which hides the fullscreen button
	 * in setAnchorView; seekDisabled disables the seek bar and hides both time labels there.
	 */
	public NativeMediaController(Context context, boolean hideFullscreen,boolean muted,boolean seekDisabled) {
		super(context);
		contextRef = new WeakReference<>(context);
		this.hideFullscreen = false;
		fullscreenDisabled = hideFullscreen;
		this.muted = muted;
		this.seekDisabled = seekDisabled;
	}

    /**
     * Both icon updates return early if setAnchorView has not yet created their buttons.
     */
    final void setMediaPlayer(final MediaPlayerControl player) {
        mediaPlayer = player;
        updatePauseIcon();
		updateFullscreenIcon();
    }
    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     * @param view The view to which to anchor the controller when it is visible.
     */
     final void setAnchorView(View view) {
        // Only stored here; show later adds this controller to it.
        anchorView = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        // Rebuilding from scratch drops any earlier row, so calling this twice does not stack two
        // bars.
        removeAllViews();

       LinearLayout linearLayout = new LinearLayout(contextRef.get());
       LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(layoutId);
        linearLayout.setBackgroundColor(Color.parseColor(backgroundColor));
		final LinearLayout.LayoutParams pauseButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final LinearLayout.LayoutParams currentTimeLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final LinearLayout.LayoutParams durationLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final LinearLayout.LayoutParams volumeButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pauseButtonParams.gravity = Gravity.BOTTOM;
		currentTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		// 3 dp converted to pixels for the screen density, e.g. 3 dp at density 2.0 gives 6 px.
		final int DPMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, contextRef.get().getResources().getDisplayMetrics());
		durationLayoutParams.setMargins(DPMargin, DPMargin, DPMargin, DPMargin);
		durationLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        ImageButton pauseImageButton = new ImageButton(contextRef.get());
        pauseImageButton.setBackgroundColor(Color.TRANSPARENT);
		pauseImageButton.setId(pauseButtonId);
		pauseImageButton.setImageDrawable(IconType.MEDIA_PAUSE.getDrawable(getContext()));
        TextView currentTimeTextView = new TextView(contextRef.get());
        currentTimeTextView.setTextColor(Color.WHITE);
		currentTimeTextView.setId(currentTimeId);
		final LinearLayout.LayoutParams seekLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the seek bar all the width left after the fixed-size buttons and labels.
		seekLayoutParams.weight = 1;
		seekLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		SeekBar seekBar = new SeekBar(contextRef.get());
		seekBar.setId(seekBarId);
		seekBar.setBackgroundColor(Color.TRANSPARENT);
		TextView durationTextView = new TextView(contextRef.get());
		durationTextView.setTextColor(Color.WHITE);
		durationTextView.setId(durationId);
		volumeButton = new ImageButton(contextRef.get());
		volumeButton.setBackgroundColor(Color.TRANSPARENT);
		volumeButton.setId(volumeButtonId);
		// Sets the starting volume icon from muted, now that volumeButton exists.
		updateVolumeIcon();
		ImageButton fullscreenImageButton = new ImageButton(contextRef.get());
		fullscreenImageButton.setBackgroundColor(Color.TRANSPARENT);
		fullscreenImageButton.setId(fullscreenButtonId);
		fullscreenImageButton.setImageDrawable(IconType.MEDIA_FULLSCREEN_STRETCH.getDrawable(getContext()));
       linearLayout.addView(pauseImageButton, pauseButtonParams);
		linearLayout.addView(currentTimeTextView, currentTimeLayoutParams);
		linearLayout.addView(seekBar, seekLayoutParams);
		linearLayout.addView(durationTextView, durationLayoutParams);
		linearLayout.addView(volumeButton, volumeButtonParams);
		// Reuses currentTimeLayoutParams, so the fullscreen button is centred vertically too.
		linearLayout.addView(fullscreenImageButton, currentTimeLayoutParams);
		pauseButton = (ImageButton) linearLayout.findViewById(pauseButtonId);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(playPauseListener);
		}
		volumeButton = (ImageButton) linearLayout.findViewById(volumeButtonId);
		if (volumeButton != null) {
			volumeButton.requestFocus();
			volumeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					muted = !muted;
					// mediaPlayer is used here without a null check, so setMediaPlayer needs to
					// run before the first click.
					mediaPlayer.setMute(muted);
					updateVolumeIcon();
				}
			});
			volumeButton.setVisibility(View.VISIBLE);
		}
		// Either flag leaves the button in the row but GONE and without a click listener, so it
		// takes no space.
		if(hideFullscreen || fullscreenDisabled) {
			fullscreenButton = (ImageButton) linearLayout.findViewById(fullscreenButtonId);
			if (fullscreenButton != null) {
				fullscreenButton.setVisibility(View.GONE);
			}
		}
		else {
			fullscreenButton = (ImageButton) linearLayout.findViewById(fullscreenButtonId);
			if (fullscreenButton != null) {
				fullscreenButton.setVisibility(View.VISIBLE);
				fullscreenButton.requestFocus();
				fullscreenButton.setOnClickListener(fullscreenListener);
			}
		}
		progressBar = (ProgressBar) linearLayout.findViewById(seekBarId);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(seekListener);
			}
			// The bar works in thousandths of the duration: updateProgress writes
			// position*1000/duration and onProgressChanged maps progress back to milliseconds.
			progressBar.setMax(1000);
		}
		durationLabel = (TextView) linearLayout.findViewById(durationId);
		currentTimeLabel = (TextView) linearLayout.findViewById(currentTimeId);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		if (prevButton != null) {
			prevButton.setOnClickListener(prevClickListener);
			prevButton.setEnabled(prevClickListener != null);
		}
		if (nextButton != null) {
			nextButton.setOnClickListener(nextClickListener);
			nextButton.setEnabled(nextClickListener != null);
		}
		// INVISIBLE rather than GONE keeps the labels' space, so the row layout is the same either
		// way.
		if(seekDisabled) {
			seekBar.setEnabled(false);
			durationTextView.setVisibility(View.INVISIBLE);
			currentTimeTextView.setVisibility(View.INVISIBLE);
		}
        addView(linearLayout, frameParams);
    }

	/**
	 * Can only disable rewind and forward, never re-enable them; an IncompatibleClassChangeError
	 * from the player calls leaves both buttons as they are.
	 */
	private void updateSeekButtons() {
		if (mediaPlayer != null) {
			try {

				if (rewindButton != null && !mediaPlayer.canSeekBackward()) {
					rewindButton.setEnabled(false);
				}
				if (forwardButton != null && !mediaPlayer.canSeekForward()) {
					forwardButton.setEnabled(false);
				}
			} catch (IncompatibleClassChangeError ex) {
				// Ignored; the seek buttons then stay as they are.
			}
		}
	}

	/**
	 * A call while detached refreshes progress, attaches the bar and marks it attached; every call
	 * then refreshes icons and starts the refresh loop. A non-zero timeout replaces any pending
	 * hide with one that many ms away; timeout 0 leaves a pending hide in place and schedules
	 * none.
	 */
	public final void show(int timeout) {
		if (!attached  && anchorView != null) {

			updateProgress();
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			updateSeekButtons();

			LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

			// The anchor is cast to ViewGroup here; the parent check matters because hide only
			// sets GONE and leaves the view in the anchor, and adding a child that already has a
			// parent throws.
			if(getParent() == null)
				((ViewGroup)anchorView).addView(this, tlp);

			setVisibility(VISIBLE);
			attached = true;
		}
		updatePauseIcon();
		updateFullscreenIcon();
		handler.sendEmptyMessage(2);
		Message msg = handler.obtainMessage(1);
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Does nothing before setAnchorView. Hides by visibility rather than removal and stops the
	 * refresh loop; attached becomes false even when setVisibility throws.
	 */
	final void hide() {
		if (anchorView == null) {
			return;
		}

		try {
			setVisibility(View.GONE);
			handler.removeMessages(2);
		} catch (IllegalArgumentException ex) {
			if (Logger.isLoggingEnabled()) {
				Logger.logError("RFMMediaController", "error", "Failed to hide Video view");
			}
		}
		attached = false;
	}

	/**
	 * Convert int milliseconds to string with format "MM:SS" or "H:MM:SS"
	 */
	private String formatTime(int timeMs) {
		// Seconds are truncated: 3725400 ms gives 3725 s, that is 1 h 2 min 5 s, shown as
		// "1:02:05"; 65000 ms gives "01:05".
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours   = totalSeconds / 3600;

		// formatter appends into formatBuilder, so clearing it keeps earlier results out of the
		// new string; both exist only after setAnchorView.
		formatBuilder.setLength(0);
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 *
	 * @return int  position of Player
	 */
	private int updateProgress() {

		// Returns the position in ms, which the handler uses to time the next refresh.
		int position = 0;
		if (mediaPlayer == null || userSeeking) {
			return position;
		}

		position = mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration();
		if (progressBar != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = mediaPlayer.getBufferPercentage();
			// Buffer percentage 0 to 100 is scaled to the 0 to 1000 range, e.g. 45 gives 450.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (durationLabel != null) {
			durationLabel.setText(formatTime(duration));
		}
		if (currentTimeLabel != null) {
			currentTimeLabel.setText(formatTime(position));
		}
		return position;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouchEvent(final MotionEvent event) {
		// Every touch re-shows the bar for 5 s and is consumed, so it does not reach views behind.
		show(5000);
		return true;
	}

	@Override
	public final boolean onTrackballEvent(final MotionEvent ev) {
		// Re-shows the bar but returns false, so the event is not reported as handled.
		show(5000);
		return false;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// With no player every key is swallowed and nothing else happens.
		if (mediaPlayer == null) {
			return true;
		}

		int keyCode = event.getKeyCode();
		// Key-up and auto-repeat events do not count, so a held key acts only once.
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (keyCode ==  KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE) {
			if (uniqueDown) {
				togglePlayPause();
				show(5000);
				if (pauseButton != null) {
					pauseButton.requestFocus();
				}
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			// Unlike the toggle keys, PLAY, PAUSE and STOP act only when the player is not already
			// in that state.
			if (uniqueDown && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				updatePauseIcon();
				show(5000);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (uniqueDown && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				updatePauseIcon();
				show(5000);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			// don't show the controls for volume adjustment
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			// BACK and MENU are consumed on every event but hide only on the first press.
			if (uniqueDown) {
				hide();
			}
			return true;
		}

		// Any other key re-shows the bar, then goes through normal dispatch.
		show(5000);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * MediaPlayerControl has no callbacks, so this is called by hand after each start, pause or
	 * seek to match the icon to isPlaying.
	 */
	final void updatePauseIcon() {
		if (pauseButton == null || mediaPlayer == null) {
			return;
		}

		if (mediaPlayer.isPlaying()) {
			pauseButton.setImageDrawable(IconType.MEDIA_PAUSE.getDrawable(getContext()));
		} else {
			pauseButton.setImageDrawable(IconType.MEDIA_PLAY.getDrawable(getContext()));
		}
	}

	private void updateFullscreenIcon() {
		if (fullscreenButton == null || mediaPlayer == null) {
			return;
		}

		if (mediaPlayer.isFullScreen()) {
			fullscreenButton.setImageDrawable(IconType.MEDIA_FULLSCREEN_SHRINK.getDrawable(getContext()));
		} else {
			fullscreenButton.setImageDrawable(IconType.MEDIA_FULLSCREEN_STRETCH.getDrawable(getContext()));
		}
	}

	private void togglePlayPause() {
		if (mediaPlayer == null) {
			return;
		}

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
		updatePauseIcon();
	}

	final void updateVolumeIcon() {
		if(volumeButton != null) {
			try {
				if(muted) {
					volumeButton.setImageDrawable(IconType.VOLUME_OFF.getDrawable(getContext()));
				}
				else {
					volumeButton.setImageDrawable(IconType.VOLUME_ON.getDrawable(getContext()));
				}
			}catch(Exception e) {
				if (Logger.isVerboseEnabled()) {
					e.printStackTrace();
				} else if (Logger.isLoggingEnabled()) {
					Logger.logDebug("NativeCreativeController", "vast", "Failed to set icon for Volume button");
				}
			}
		}
	}

	//--------------------
	// Extend  View
	//--------------------
	@Override
	public final void setEnabled(boolean enabled) {
		// prev and next stay disabled without their listeners even when enabling, and
		// updateSeekButtons can turn rewind and forward off again if the player cannot seek.
		if (forwardButton != null) {
			forwardButton.setEnabled(enabled);
		}
		if (rewindButton != null) {
			rewindButton.setEnabled(enabled);
		}
		if (prevButton != null) {
			prevButton.setEnabled(enabled && prevClickListener != null);
		}
		if (nextButton != null) {
			nextButton.setEnabled(enabled && nextClickListener != null);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		updateSeekButtons();
		super.setEnabled(enabled);
	}
	/**
	 * Toggles playback and restarts the 5 s hide timer.
	 */
	private final OnClickListener playPauseListener = new OnClickListener() {
		public void onClick(View v) {
			togglePlayPause();
			show(5000);
		}
	};

	/**
	 * Only asks the player to toggle; the icon catches up in show, which calls
	 * updateFullscreenIcon.
	 */
	private final OnClickListener fullscreenListener = new OnClickListener() {
		public void onClick(View v) {
			Logger.logDebug("NativeCreativeController","native","Full screen clicked " );
			if(mediaPlayer != null) {
				mediaPlayer.toggleFullScreen();
			}
			show(5000);
		}
	};

	private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			// An hour-long timeout keeps the bar up through a drag, and stopping code 2 with
			// userSeeking set keeps refreshes from fighting the thumb.
			show(3600000);

			userSeeking = true;
			handler.removeMessages(2);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (mediaPlayer == null || !(mediaPlayer.canSeekBackward() || mediaPlayer.canSeekForward()) || !fromuser) {
				// Only user changes on seekable media move the player.
				return;
			}

			// Maps bar units back to milliseconds: progress 250 on a 120000 ms duration seeks to
			// 30000; the long product avoids int overflow.
			long newposition = (long) mediaPlayer.getDuration() * progress / 1000L;
			mediaPlayer.seekTo((int) newposition);
			if (currentTimeLabel != null)
				currentTimeLabel.setText(formatTime((int) newposition));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			// userSeeking is cleared before updateProgress so the refresh actually reads the new
			// position; then the 5 s timeout and the refresh loop resume.
			userSeeking = false;
			updateProgress();
			updatePauseIcon();
			show(5000);

			handler.sendEmptyMessage(2);
		}
	};

	/**
	 * All the controller asks of the player; positions and durations are in ms, as formatTime and
	 * the seek mapping assume.
	 */
	interface MediaPlayerControl {
		void seekTo(int pos);
		void setMute(boolean muted);
		void start();
		void pause();
		boolean isPlaying();
		boolean canSeekBackward();
		boolean canSeekForward();
		int getBufferPercentage();
		int getCurrentPosition();
		int getDuration();
		boolean isFullScreen();
		void toggleFullScreen();
	}
	private final OnClickListener rewindListener = new OnClickListener() {
		public void onClick(View v) {
			if (mediaPlayer == null) {
				return;
			}

			int pos = mediaPlayer.getCurrentPosition();
			pos -= 5000; // milliseconds
			mediaPlayer.seekTo(pos);
			updateProgress();

			show(5000);
		}
	};

	private final OnClickListener forwardListener = new OnClickListener() {
		public void onClick(View v) {
			if (mediaPlayer == null) {
				return;
			}

			int pos = mediaPlayer.getCurrentPosition();
			pos += 15000; // milliseconds
			mediaPlayer.seekTo(pos);
			updateProgress();

			show(5000);
		}
	};

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the controller
	 * alive; messages are dropped once it is gone or has no player.
	 */
	private static final class MessageHandler extends Handler {
		private final WeakReference<NativeMediaController> controllerRef;
		MessageHandler(NativeMediaController controller) {
			controllerRef = new WeakReference<NativeMediaController>(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			NativeMediaController controller = controllerRef.get();
			if(controller == null || controller.mediaPlayer == null) {
				return;
			}
			int pos;
			switch (msg.what) {
			case 1:
				controller.hide();
				break;
			case 2:
				pos = controller.updateProgress();
				// The loop ends when playback is paused, the bar is detached or the user is
				// dragging; show and onStopTrackingTouch start it again.
				if (!controller.userSeeking && controller.attached && controller.mediaPlayer.isPlaying()) {
					msg = obtainMessage(2);
					// The delay aims at the next whole second of playback: at pos 2300 it waits
					// 700 ms, so the time label ticks in step.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}
}
