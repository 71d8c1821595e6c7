/*
 * Draws a bottom-docked overlay of playback controls inside anchorView and drives a
 * VideoPlayerControl through it. show() attaches the overlay once, refreshes progress and icons,
 * and queues handler message 1 to hide it after a timeout. Handler message 2 refreshes the seek
 * bar and time labels, and it reschedules itself on each whole second while the overlay is
 * showing, not being dragged, and playing. Buttons, touches and keys act on the player and then
 * call show again, which restarts the hide timer. The player, anchorView, the views and formatter
 * are package fields that other code assigns; each step skips whatever is still null.
 */
package com.syrodex.sdk.vast.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrodex.common.Logger;
import com.syrodex.common.assets.IconType;

import java.lang.ref.WeakReference;
import java.util.Formatter;

/**
 * Media Controller Helper class
 */
final class VastMediaController extends FrameLayout {

	private final String logTag = "VASTLinearCreativeController";

	ImageButton playPauseButton;
	View.OnClickListener prevClickListener;
	View.OnClickListener nextClickListener;

	private ImageButton forwardButton;
	private ImageButton rewindButton;
	ImageButton nextButton;
	ImageButton prevButton;
	ImageButton fullscreenButton;
	ImageButton volumeButton;

	/**
	 * Starts null until setPlayer; nearly every handler returns early or skips work while it is
	 * null.
	 */
	VideoPlayerControl player;

	/**
	 * True while this view is attached to anchorView; show() adds the view only when this is
	 * false, so repeated calls never add it twice.
	 */
	boolean showing;
	/**
	 * Set while the seek bar thumb is held; updateProgress then returns 0 without touching the
	 * views, and message 2 stops rescheduling itself.
	 */
	private boolean dragging;

	boolean showFullscreen;
	boolean showPrevious;
	boolean showPlayPause;
	boolean muted;

	ProgressBar progressBar;
	TextView durationView;
	TextView positionView;

	/**
	 * Cast to ViewGroup by show and hide, so it must be one; while null, show only refreshes icons
	 * and queues messages, and hide does nothing.
	 */
	View anchorView;

	/**
	 * formatTime clears this builder before every call, so formatter must write into this builder
	 * for each result to hold only the new time.
	 */
	StringBuilder formatBuilder;
	Formatter formatter;

	// message 1 hides the controller, message 2 refreshes the progress
	private Handler handler = new ControllerHandler(this);
	WeakReference<Context> contextRef;

	private final int requestPlaybackStart = 10001;
	private final int requestPlaybackPause = 10002;
	private final int requestSeekForward = 10003;

	private final int requestSeekBack = 10005;
	private final int requestVolumeToggle = 10006;
	private final int requestFullscreen = 10007;
	private final int requestClose = 10008;

	String backgroundColor = "#80000000";

	VastMediaController(Context context, boolean showFullScreen,
			boolean showPrev, boolean muted, boolean showPlayPause) {
		super(context);

		contextRef = new WeakReference<Context>(context);
		this.showFullscreen = showFullScreen;
		this.showPrevious = showPrev;
		this.muted = muted;
		this.showPlayPause = showPlayPause;
	}

	/**
	 * Refreshes both icons at once so they match the new player's state instead of waiting for the
	 * next show().
	 */
	final void setPlayer(VideoPlayerControl player) {
		this.player = player;

		updatePlayPauseIcon();
		updateFullscreenIcon();
	}

	OnClickListener playPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			togglePlayPause();
			show(5000); // start timeout
		}
	};

	OnClickListener showOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			show(5000);
		}
	};

	/**
	 * The seek bar works in thousandths of the duration, so progress runs from 0 to 1000.
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStartTrackingTouch(SeekBar bar) {
			show(3600000); // i.e. show until further notice

			dragging = true;

			// By removing these pending progress messages we make sure
			// that a) we won't update the progress while the user adjusts
			// the seekbar and b) once the user is done dragging the thumb
			// we will post one of these messages to the queue again and
			// this ensures that there will be exactly one message queued up.
			handler.removeMessages(2);
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (player == null
					|| (!player.canSeekBackward() && !player.canSeekForward())
					|| !fromuser) {

				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}

			// For example, a 60000 ms duration at progress 250 gives 60000 * 250 / 1000 = 15000
			// ms; the long math keeps long durations times 1000 from overflowing int.
			long newposition = player.getDuration() * (long) progress / 1000L;
			player.seekTo((int) newposition);
			if (positionView != null) {
				positionView.setText(formatTime((int) newposition));
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			// Cleared before updateProgress, which does nothing while dragging is still true.
			dragging = false;
			updateProgress();
			updatePlayPauseIcon();
			show(5000); // start timeout

			// Ensure that progress is properly updated in the future,
			// the call to show() does not guarantee this because it is a
			// no-op if we are already showing.
			handler.sendEmptyMessage(2);
		}
	};

	/**
	 * Holds the controller only weakly, so delayed messages still in the queue do not keep a
	 * discarded controller reachable; the no-argument Handler binds to the creating thread's
	 * Looper.
	 */
	private static final class ControllerHandler extends Handler {

		private final WeakReference<VastMediaController> controller;

		ControllerHandler(VastMediaController controller) {
			super();
			this.controller = new WeakReference<VastMediaController>(controller);
		}

		public void handleMessage(Message msg) {
			VastMediaController pm = controller.get();

			if (pm == null || pm.player == null) {
				return;
			}

			int position;

			switch (msg.what) {

			case 2:
				position = pm.updateProgress();
				if (!pm.dragging && pm.showing && pm.player.isPlaying()) {
					// The delay lands on the next whole second: at position 3250 ms it waits 1000
					// - 250 = 750 ms.
					sendMessageDelayed(obtainMessage(2),
							(1000 - (position % 1000)));
				}
				break;

			case 1:
				pm.hide();
				break;
			}
		}
	}

	/**
	 * Steps back 5000 ms from the current position; forwardListener below steps ahead 15000 ms.
	 */
	private OnClickListener rewindListener = new OnClickListener() {
		public void onClick(View v) {
			if (player == null) {
				return;
			}
			int pos = player.getCurrentPosition();
			pos -= 5000; // milliseconds
			player.seekTo(pos);
			updateProgress();

			show(5000); // start timeout
		}
	};

	private OnClickListener forwardListener = new OnClickListener() {
		public void onClick(View v) {
			if (player == null) {
				return;
			}

			int pos = player.getCurrentPosition();
			pos += 15000; // milliseconds
			player.seekTo(pos);
			updateProgress();

			show(5000); // start timeout
		}
	};

	/**
	 * A timeout of 0 queues no hide and leaves any earlier hide message in place; any other value
	 * first removes the pending hide, so each call restarts the countdown.
	 */
	public final void show(int timeout) {
		if (!showing && anchorView != null) {
			updateProgress();

			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}

			updateSeekButtons();

			// Full width, content height, pinned to the bottom of the anchor.
			LayoutParams topLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);
			ViewGroup anchor = (ViewGroup) anchorView;
			anchor.addView(this, topLayoutParams);
			showing = true;
		}
		updatePlayPauseIcon();
		updateFullscreenIcon();

		handler.sendEmptyMessage(2);

		Message msg = handler.obtainMessage(1);
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Detaches from the anchor and stops progress refreshes; showing is cleared even when
	 * removeView throws IllegalArgumentException and the failure is only logged.
	 */
	final void hide() {
		if (anchorView == null) {
			return;
		}

		try {
			ViewGroup anchor = (ViewGroup) anchorView;
			anchor.removeView(this);
			handler.removeMessages(2);
		} catch (IllegalArgumentException ex) {
			if (Logger.isLoggable())
				Logger.error("RFMMediaController", "error",
						"Failed to hide Video view");
		}
		showing = false;
	}

	/**
	 * For example, 3725000 ms is 3725 s, which gives "1:02:05"; 65000 ms has no hours and gives
	 * "01:05".
	 */
	private String formatTime(int timeMs) {
		int seconds = timeMs / 1000;
		int seconds1 = seconds % 60;
		int minutes = (seconds / 60) % 60;
		int hours = (seconds / 3600);
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
				seconds1).toString() : formatter.format("%02d:%02d", minutes,
				seconds1).toString();
	}

	/**
	 * Returns the current position in ms, or 0 when there is no player or the thumb is being
	 * dragged; message 2 uses the result to time its next run.
	 */
	private int updateProgress() {
		int position = 0;
		int duration = 0;
		if (player == null || dragging) {
			return 0;
		}

		position = player.getCurrentPosition();
		duration = player.getDuration();
		if (progressBar != null) {
			// Skipping an unknown or zero duration avoids division by zero; 30000 ms of 120000 ms
			// sets progress 250.
			if (duration > 0) {
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			// Puts the buffer percentage on the same thousandths scale, so 40 percent becomes 400.
			progressBar.setSecondaryProgress(percent * 10);
		}

		if (durationView != null) {
			durationView.setText(formatTime(duration));
		}
		if (positionView != null) {
			positionView.setText(formatTime(position));
		}
		return position;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		show(5000);
		return true;
	}

	@Override
	public final boolean onTrackballEvent(MotionEvent ev) {
		show(5000);
		return false;
	}

	/**
	 * With no player every key is consumed. Play, pause and stop keys act only on the first
	 * ACTION_DOWN, so auto-repeat and key-up do nothing but are still consumed. Volume keys pass
	 * through without showing the overlay, Back and Menu hide it, and any other key shows it
	 * before normal dispatch.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (player == null) {
			return true;
		}

		boolean uniqueDown = false;
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			uniqueDown = true;
		}

		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE) {

			if (uniqueDown) {
				togglePlayPause();
				show(5000); // start timeout

				if (playPauseButton != null) {
					playPauseButton.requestFocus();
				}
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {

			if (uniqueDown && !player.isPlaying()) {
				player.start();
				updatePlayPauseIcon();
				show(5000); // start timeout
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {

			if (uniqueDown && player.isPlaying()) {
				player.pause();
				updatePlayPauseIcon();
				show(5000); // start timeout
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			if (uniqueDown) {
				hide();
			}
			return true;
		}

		show(5000); // start timeout
		return super.dispatchKeyEvent(event);
	}

	protected final void updatePlayPauseIcon() {
		if ((playPauseButton == null) || player == null) {
			return;
		}
		if (player.isPlaying()) {
			playPauseButton.setImageDrawable(IconType.MEDIA_PAUSE
					.getDrawable(getContext()));
		} else {
			playPauseButton.setImageDrawable(IconType.MEDIA_PLAY
					.getDrawable(getContext()));
		}
	}

	/**
	 * Sets the shrink icon whenever both the button and the player exist; the player's state is
	 * not consulted.
	 */
	private void updateFullscreenIcon() {
		if ((fullscreenButton == null) || player == null) {
			return;
		}
		fullscreenButton.setImageDrawable(IconType.MEDIA_FULLSCREEN_SHRINK
				.getDrawable(getContext()));
	}

	private void togglePlayPause() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
			updatePlayPauseIcon();
		}
	}

	/**
	 * Reads the muted flag; any exception while loading the drawable is caught and only logged.
	 */
	final void updateVolumeIcon() {
		if (volumeButton == null) {
			return;
		}
		try {
			if (muted) {
				volumeButton.setImageDrawable(IconType.VOLUME_OFF
						.getDrawable(getContext()));
			} else {
				volumeButton
						.setImageDrawable(IconType.VOLUME_ON.getDrawable(getContext()));

			}
		} catch (Exception e) {
			if (Logger.isDebuggable()) {
				e.printStackTrace();
			} else {
				if (Logger.isLoggable()) {
					Logger.info(logTag, "vast",
							"Failed to set icon for Volume button");
				}
			}
		}
	}

	/**
	 * Next and previous stay disabled until their click listeners are set. updateSeekButtons runs
	 * last, so enabling cannot turn rewind or forward on for a player that cannot seek that way.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		if (forwardButton != null) {
			forwardButton.setEnabled(enabled);
		}
		if (rewindButton != null) {
			rewindButton.setEnabled(enabled);
		}
		if (nextButton != null) {
			nextButton.setEnabled(enabled && nextClickListener != null);
		}
		if (prevButton != null) {
			prevButton.setEnabled(enabled && prevClickListener != null);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		updateSeekButtons();
		super.setEnabled(enabled);
	}

	private void updateSeekButtons() {
		if (player == null) {
			return;
		}

		try {

			if (rewindButton != null && !player.canSeekBackward()) {
				rewindButton.setEnabled(false);
			}

			if (forwardButton != null && !player.canSeekForward()) {
				forwardButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
			// the seek buttons are left as they are
		}
	}

	/**
	 * Times are in milliseconds, as the 5000 ms and 15000 ms steps and formatTime treat them.
	 */
	interface VideoPlayerControl {

		boolean isPlaying();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		void pause();

		void start();

		int getBufferPercentage();

		boolean canSeekForward();

		boolean canSeekBackward();

		void setMuted(boolean muted);
	}

}
