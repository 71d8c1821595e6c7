/*
 * Plays a VAST linear video ad inside an Android view hierarchy and reports its lifecycle to an
 * AdComponentListener. loadAd reads skip and playback options from the ad's extras. It then puts
 * this view inside a new black FrameLayout that takes its place in the parent, adding a spinner, a
 * play button and, for interstitials, close, countdown and skip overlays. playAd picks the media
 * URI, starts a background thread that polls the position about once a second for quartile events
 * and the countdown, arms a 6000 ms load timeout, and starts playback. playbackState gates which
 * callbacks fire, and finishedSignal stops the polling thread; loadAd must run before playAd, and
 * the context must be an Activity.
 */
package com.syrodex.sdk.vast.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrodex.util.AdUtils;
import com.syrodex.util.Logger;
import com.syrodex.util.drawables.IconType;
import com.syrodex.sdk.AdStrings;
import com.syrodex.sdk.OrientationHelper;
import com.syrodex.sdk.config.AdViewConfig;
import com.syrodex.sdk.mraid.AdComponent;
import com.syrodex.sdk.mraid.AdComponent.AdComponentListener;
import com.syrodex.sdk.vast.AdConfig;
import com.syrodex.sdk.vast.VastAdInfo;
import com.syrodex.sdk.vast.VastMediaSelector;
import com.syrodex.sdk.video.BaseVideoPlayer;
import com.syrodex.sdk.video.VideoPlayerEvents.VideoPlayerListener;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings("deprecation")
public final class VastVideoPlayer extends BaseVideoPlayer implements AdComponent,VastMediaController.VideoPlayerControl
{
    /**
     * View id assigned to the interstitial close button in loadAd.
     */
    private final int closeButtonId = 2003;
    private final int skipButtonId = 2004;
    //Vast layout
    public Button skipButton;
    /**
     * Shown by setVideoURI and while onInfo reports buffering; hidden again by onPrepared,
     * buffering end and onError.
     */
    ProgressBar loadingSpinner;
    /**
     * Overlay play button centred over the video; tapping it hides it and calls start(). playAd
     * hides it before starting on its own.
     */
    ImageButton playButton;
    
    /**
     * Set in loadAd and recomputed in playAd: true only when a media URI was selected and passes
     * AdUtils.isValidUri. finishPlayback uses it to report a failure when playback never reached
     * STARTED or ERROR.
     */
    private boolean hasValidMedia = false;
    /**
     * Log tag passed to every Logger call in this class.
     */
    String tag ="VASTLinearCreativeView";
    /** Listener for the creative view event callbacks.*/
    AdComponentListener creativeViewListener = null;
    
    /** Playback state variables */
    int playbackState = ADPLAYBACK_NOTSTARTED;
    /**
     * Playback moves NOTSTARTED to LOADING in playAd, LOADING to STARTED in onPrepared, early
     * states to ERROR in onError or the load timeout, and STARTED or ERROR to COMPLETE in
     * finishPlayback. playAd sets COMPLETE directly when the media is invalid.
     */
    private static final int ADPLAYBACK_ERROR               = -1;
    private static final int ADPLAYBACK_NOTSTARTED          = 0;
    private static final int ADPLAYBACK_LOADING             = 1;
    private static final int ADPLAYBACK_STARTED             = 2;
    private static final int ADPLAYBACK_COMPLETE            = 3;
    
    /**
     * Starts closed; stopProgressTracking, closeAd and finishPlayback open it, which makes
     * block(1000) in the polling thread return true and ends that loop.
     */
    ConditionVariable finishedSignal = new ConditionVariable(false);
    
    /** Video playback Options */
    boolean skipEnabled = false;
    /**
     * Seconds of playback before the skip button is enabled. Defaults to 3, is replaced by the
     * "skipOffset" extra, and becomes 0 when that value is negative or unparsable.
     */
    private long skipOffsetSeconds = 3;
    /**
     * 1 streams and 2 downloads. Values outside 0..2 fall back to 1, and 0 is kept as given.
     * Download mode starts muted and passes the fullscreen flag to the control bar.
     */
    private int playbackMode = 1;
    private static final int PLAYBACK_STREAM                = 1;
    private static final int PLAYBACK_DOWNLOAD              = 2;
    
    /** Handler and task for the video load timeout */
    private Handler timerHandler;
    /**
     * Load-timeout task posted by playAd on timerHandler and removed by cancelVideoTimer or by a
     * later playAd.
     */
    private Runnable timerTask;
    /**
     * Background thread that runs progressRunnable for quartile tracking and countdown updates.
     */
    private Thread progressThread;
    private Runnable progressRunnable;
    /**
     * Media file chosen by VastMediaSelector in loadAd. For non-muted ads, isCurrentVideo compares
     * the playing URI against it.
     */
    private Uri mediaUri;
    /**
     * Maps a rounded second of playback to a quartile event name. onPrepared fills it, and the
     * polling thread reads it.
     */
    SparseArray<String> quartileEvents;
    
    /** Config of the VAST ad being played.*/
    private AdConfig vastAd;
    /**
     * Last URI passed to setVideoURI; isCurrentVideo reads it.
     */
    private Uri playingUri;
    
    /** Video player Control Bar variables */
    VastMediaController controlBar;
    
    /** Config of the hosting ad view.*/
    AdViewConfig adConfig;
    /**
     * Position that start() seeks to before playing, then resets; 0 means there is no pending
     * seek.
     */
    private int pendingSeekPosition;
    
    private ImageButton closeButton;
    /**
     * ARGB hex colour for the skip button and countdown backgrounds: black at roughly half
     * opacity.
     */
    private String overlayColor = "#80000000";
    /**
     * Density used to turn dp sizes into pixels; for example, 150 dp at density 2.0 gives 300 px.
     */
    private DisplayMetrics displayMetrics;
    private TextView countdownText;
    /**
     * Used by playAd to force landscape when the ad auto-plays.
     */
    private OrientationHelper orientationHelper;
    /**
     * Must be an Activity, because loadAd and the polling thread cast it to one.
     */
    Context context;
    
    /**
     * Creates the player for the given context and ad view config.
     * 
     * @param context
     * @param adConfig
     */
    public VastVideoPlayer (Context context, AdViewConfig adConfig)
    {
        // A null attribute set is passed because this view is built in code, not inflated.
        super(context, null);
        this.adConfig = adConfig;
        pendingSeekPosition = 0;
        quartileEvents = new SparseArray<String>(5);
        orientationHelper = new OrientationHelper(context);
        displayMetrics = getResources().getDisplayMetrics();
        this.context = context;
        // A default config means isCurrentVideo can read vastAd.muted even when setVideoURI runs
        // before loadAd.
        vastAd = new AdConfig();
    }
    
    /**
     * Sets the listener that receives the load, playback, quartile and close callbacks.
     */
    public final void setVASTCreativeViewListener(AdComponentListener creativeViewListener){
        this.creativeViewListener = creativeViewListener;
    }
    
    /**
     * Builds the player's overlay layout for the given ad and reports onAdLoaded. A null ad
     * reports onAdLoadFailed and builds nothing.
     */
    @Override
    public final void loadAd(AdConfig vastAd) {

        if (vastAd == null){
            if (creativeViewListener != null){
                creativeViewListener.onAdLoadFailed();
            }
        } else {
            this.vastAd = vastAd;
            
            // The extras are read first, because skipEnabled and playbackMode decide which
            // overlays and control bar options are built below.
            setVastParams(vastAd.extras);
            
            // Throws ClassCastException if the view was created with a context that is not an
            // Activity.
            Activity context = (Activity)this.context;
            
            FrameLayout rootLayout = new FrameLayout(context);
            FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            rootLayout.setLayoutParams(rootLayoutParams);
            
            // Finds this view's index so the root can take the same slot with the same layout
            // params. For example, children [A, this, B] give index 1; the root is inserted to
            // give [A, root, this, B], and removing this leaves [A, root, B]. Without a parent,
            // the root is built but not attached here.
            ViewGroup parentt = (ViewGroup)getParent();
            if (parentt != null){
                int index = 0;
                for(int c = 0, size = parentt.getChildCount(); c<size ; ++c)
                {
                    if(parentt.getChildAt(c) == this){
                        index = c;
                        break;
                    }
                }
                rootLayout.setId(2001);
                // getLayoutParams is read before removeView detaches this view.
                parentt.addView(rootLayout,index,getLayoutParams());
                parentt.removeView(this);
            }
            rootLayout.setBackgroundColor(Color.BLACK);
            
            // Match parent all around
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Do not need to match parent on the wrap content views.
            FrameLayout.LayoutParams wrapContentLayout = new FrameLayout.LayoutParams(
                   FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            loadingSpinner = new ProgressBar(context, null, android.R.attr.progressBarStyle);
            loadingSpinner.setVisibility(View.GONE);
           
            playButton = new ImageButton(context);
            playButton.setBackgroundColor(Color.TRANSPARENT);
            playButton.setImageDrawable(IconType.MEDIA_PLAY_OVERLAY.getDrawable(getContext()));
            playButton.setOnClickListener(new OnClickListener()
            {

                @Override
                public final void onClick(View v)
                {
                    playButton.setVisibility(View.GONE);
                    start();
                }
            });
            
            // The order of adding sets the z-order: the video is at the bottom, then the spinner,
            // then the play button, with later overlays stacked above.
            rootLayout.addView(this, lp);
            rootLayout.addView(loadingSpinner, wrapContentLayout);
            rootLayout.addView(playButton, wrapContentLayout);
            
            if(adConfig.isInterstitial()){
                RelativeLayout removeRELayout = null;
                if(adConfig.isInterstitial()){
                    // The close button sits in a full-size RelativeLayout so that the -1
                    // (RelativeLayout.TRUE) rules can pin it to the top-right corner.
                    closeButton = new ImageButton(context);
                    closeButton.setBackgroundColor(Color.TRANSPARENT);
                    closeButton.setImageDrawable(IconType.CLOSE_INDICATOR.getDrawable(getContext()));
                    closeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            closeAd();
                        }
                    });
                    
                    closeButton.setId(closeButtonId);
                    RelativeLayout.LayoutParams removeReLayoutP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    removeReLayoutP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    removeReLayoutP.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    removeRELayout = new RelativeLayout(context);
                    removeRELayout.addView(closeButton,removeReLayoutP);
                }
                if(removeRELayout!=null)rootLayout.addView(removeRELayout,lp);
                
                // The countdown overlay is only built for cached ads, so countdownText stays null
                // otherwise and updateCountdown skips its text update.
                if (vastAd.cached){
                    FrameLayout.LayoutParams textLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    RelativeLayout countdownLayout = createCountdownLayout(context);
                    rootLayout.addView(countdownLayout, textLayout);
                }
                
                // The skip button exists only for interstitials with skip enabled. It starts
                // disabled and invisible, and the close button is hidden too, so updateSkipButton
                // and updateCountdown decide which one the user sees later.
                if (skipEnabled){
                    RelativeLayout btnLayout = null;
                    
                    if(adConfig.isInterstitial()){
                        skipButton = new Button(context); //Configure custom button
                        skipButton.setBackgroundColor(Color.parseColor(overlayColor));
                        skipButton.setTextColor(Color.WHITE);
                        skipButton.setTextSize(14);
                        if (Build.VERSION.SDK_INT >= 14) {
                            skipButton.setAllCaps(false);
                        }
                        // With the default offset this reads the prefix plus "3 seconds". The
                        // plural is fixed here, while updateCountdown switches to "second" at 1.
                        String customMessage = AdStrings.skipCountdownPrefix + this.skipOffsetSeconds + " seconds";
                        skipButton.setText(customMessage);
                            
                        skipButton.setOnClickListener(new OnClickListener()
                        {

                            @Override
                            public final void onClick(View v)
                            {
                                // Skipping ends playback and reports completed as false.
                                finishPlayback(false);
                            }
                            
                        });
                        //Disable button
                        skipButton.setEnabled(false);
                        skipButton.setVisibility(View.INVISIBLE);
                        skipButton.setId(skipButtonId);
                         
                        btnLayout = new RelativeLayout(context);
                        // The button is 150 dp wide, with a 5 dp right margin and a 50 dp bottom
                        // margin; at density 3.0 it is 450 px wide and 150 px above the bottom.
                        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams((int) (150 * displayMetrics.density), RelativeLayout.LayoutParams.WRAP_CONTENT);
                        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                        btnLayoutParams.rightMargin=(int)(5 * displayMetrics.density);
                        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                        btnLayoutParams.bottomMargin = (int) (50 * displayMetrics.density);
                        btnLayout.addView(skipButton, btnLayoutParams);
                        
                    }
                    
                    if(btnLayout!=null)rootLayout.addView(btnLayout,lp);
                    closeButton.setVisibility(View.INVISIBLE);
                }
            }
            
            // The control bar's fullscreen flag is true only in download mode, which hides its
            // fullscreen button in setupControlBar.
            boolean showFullscreen = playbackMode == PLAYBACK_DOWNLOAD ? true : false;
            // Built after vastAd is stored, because autoPlay and cached are read from it.
            controlBar = new VastMediaController(this.context, adConfig.isInterstitial(), vastAd.autoPlay, showFullscreen, vastAd.cached);
            // If setVideoURI has not run yet, playingUri is null, isCurrentVideo is false and the
            // bar is only cleared. setVideoURI builds the full bar later.
            setupControlBar();
            setVideoPlayerListener(new VideoPlayerListener(){
                @Override
                public final void onPrepared() {
                    // Each key is the duration in ms times the fraction, divided by 1000 and
                    // rounded. For 30000 ms that gives 8, 15 and 23 (from 22.5). For 1800 ms the
                    // keys are 0, 1 and 1, so thirdQuartile overwrites midpoint at key 1.
                    quartileEvents.put(Math.round(((float)getDuration()*0.25f)/1000f), "firstQuartile");
                    quartileEvents.put(Math.round(((float)getDuration()*0.5f)/1000f), "midpoint");
                    quartileEvents.put(Math.round(((float)getDuration()*0.75f)/1000f), "thirdQuartile");
                    // Being prepared means the load succeeded, so the 6000 ms timeout is
                    // cancelled.
                    cancelVideoTimer();
                    loadingSpinner.setVisibility(View.GONE);
                    // Only the first prepare from LOADING moves to STARTED and shows the skip
                    // button. In any other state, skip is hidden and close is shown.
                    if(playbackState ==  ADPLAYBACK_LOADING){
                        playbackState = ADPLAYBACK_STARTED;
                        updateSkipButton(true);
                    }else{
                        updateSkipButton(false);
                    }
                }

                @Override
                public final void onCompletion() {
                    finishPlayback(true);
                }
    
                @Override
                public final void onInfo(int what) {
                    // Buffering start and end toggle the spinner; other info codes are ignored.
                    if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                        loadingSpinner.setVisibility(View.VISIBLE);
                    else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                        loadingSpinner.setVisibility(View.GONE);
                }
    
                @Override
                public final void onError(int what, int extra) {
                    // A message is built, and the state set to ERROR, only when playback had not
                    // finished. This does not end playback itself; if the load timer is still
                    // pending, its run finds ERROR and calls finishPlayback(false).
                    String error = null;
                    if(playbackState == ADPLAYBACK_NOTSTARTED || playbackState == ADPLAYBACK_LOADING || playbackState == ADPLAYBACK_STARTED){
                        error = "Error while attempting to play Video Ad, Error: What=" + what + ", Extra=" + extra;
                        playbackState = ADPLAYBACK_ERROR;
                    }
                    if(Logger.isInfoEnabled()){
                        Logger.info(tag, "vast", error);
                    }
                    if(controlBar != null && controlBar.showing){
                        controlBar.hide();
                    }
                    loadingSpinner.setVisibility(View.GONE);
                }
            });
            
            // Download playback starts muted
            if(playbackMode == PLAYBACK_DOWNLOAD)
            {
                super.setVolume(0);
            }
            // Every child of the original parent, not only this view, is replaced by the root
            // layout, which fills the parent.
            if(parentt!=null){
                FrameLayout.LayoutParams wrapContentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                parentt.removeAllViews();
                parentt.addView(rootLayout, wrapContentParams);
            }
            
            VastAdInfo adInfo = vastAd.vastInfo;
            
            if (adInfo != null)
            {
                // The media file is picked from the inline creative using the size hints. Without
                // vastInfo, mediaUri keeps its previous value.
                mediaUri = VastMediaSelector.selectMediaFile(adInfo.inLine, adInfo.heightHint,
                        adInfo.widthHint, getContext());
            }
            // onAdLoaded below is reported whether or not this is true; playAd checks the media
            // again before playing.
            hasValidMedia = mediaUri != null && AdUtils.isValidUri(mediaUri.toString());
            
            // notify that the ad is loaded
            try{
                if(vastAd.muted){
                    if (creativeViewListener != null)
                    {
                        creativeViewListener.onAdLoaded();
                    }
                }else{
                    if (creativeViewListener != null)
                    {
                        creativeViewListener.onAdLoaded();
                    }
                }
            }catch (Exception ex) {
                if (Logger.isDebugEnabled()){
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Each option is parsed in its own try block, so one bad value does not stop the others. A
     * null or empty map leaves all three unchanged. A null value throws NullPointerException on
     * toString and takes that option's catch default.
     */
    private void setVastParams(Map<String, Object> params){
        if (params != null && params.size() > 0){
            try{
                if (params.containsKey("skipEnabled")){
                    String x = params.get("skipEnabled").toString();
                    // Only a case-insensitive "true" enables skipping: "TRUE" sets it, while "yes"
                    // leaves the current value.
                    if (x.equalsIgnoreCase(Boolean.TRUE.toString())){
                        skipEnabled = true;
                    }
                }
            }
            catch (Exception ex){
                skipEnabled = false;
            }
            
            try{
                if (params.containsKey("skipOffset")){
                    // "10" gives 10, "-5" is clamped to 0, and "abc" throws NumberFormatException
                    // and also gives 0.
                    skipOffsetSeconds = Long.parseLong(params.get("skipOffset").toString());
                    if (skipOffsetSeconds < 0){
                        skipOffsetSeconds = 0;
                    }
                }
            }
            catch (Exception ex){
                skipOffsetSeconds = 0;
            }
            
            try{
                if (params.containsKey("playback")){
                    // "2" selects download and "7" falls back to 1. An unparsable value is logged
                    // and also gives stream mode.
                    playbackMode = Integer.parseInt(params.get("playback").toString());
                    if (playbackMode < 0 || playbackMode > 2)
                    {
                        // reset to default mode
                        playbackMode = 1;
                    }
                }
            }
            catch (Exception ex){
                if (Logger.isInfoEnabled()){Logger.info(tag, "adRequestStatus", "Failed to obtain playback option from RFM response "+ex.getMessage());}
                playbackMode = PLAYBACK_STREAM;
            }
        }
    }
    
    /**
     * Builds the remaining-seconds label: a centred TextView in an inner layout, wrapped in an
     * outer layout pinned 10 dp from the top-left. If building the label throws, the exception is
     * printed at debug level and the returned layout has no text view.
     */
    private RelativeLayout createCountdownLayout(Activity context) {
        RelativeLayout layout = new RelativeLayout(context);
        try{
            countdownText = new TextView(context);
            
            countdownText.setBackgroundColor(Color.parseColor(overlayColor));
            countdownText.setTextColor(Color.WHITE);
            countdownText.setGravity(Gravity.CENTER);
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            // setBackground exists from API 16; older releases need the deprecated
            // setBackgroundDrawable, which is why the class suppresses deprecation warnings.
            if (Build.VERSION.SDK_INT >= 16) {
                // The background drawable is 30 by 35 dp in the overlay colour.
                countdownText.setBackground(AdUtils.createBackgroundDrawable((int)(30 * displayMetrics.density), (int)(35 * displayMetrics.density), Color.parseColor(overlayColor)));
            }else{
                countdownText.setBackgroundDrawable(AdUtils.createBackgroundDrawable((int)(30 * displayMetrics.density), (int)(35 * displayMetrics.density), Color.parseColor(overlayColor)));
            }
            
            RelativeLayout.LayoutParams countdownDefaultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            countdownDefaultParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            layout.addView(countdownText, countdownDefaultParams);
        }catch(Exception ex){
            if(Logger.isDebugEnabled()){
                ex.printStackTrace();
            }
        }
        
        RelativeLayout outerLayout = new RelativeLayout(context);
        // Align to top-left of parent
        RelativeLayout.LayoutParams outerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        outerLayout.setBackgroundColor(Color.TRANSPARENT);
        outerLayoutParam.leftMargin = (int)(10 * displayMetrics.density);
        outerLayoutParam.topMargin = (int)(10 * displayMetrics.density);
        outerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        outerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
        outerLayout.addView(layout, outerLayoutParam);
        
        return outerLayout;
    }

    /**
     * Attaches this player to the control bar and, when the playing URI is this ad's video,
     * rebuilds the bar's row of controls in code. Views get ids through setId and are fetched back
     * with findViewById, so each pair of ids must match. Otherwise the bar is emptied and
     * unanchored.
     */
    private void setupControlBar(){
        if(controlBar != null){
            controlBar.setPlayer(this);
        }
        if(isCurrentVideo()){
            if(controlBar != null){
                // Detaches any standard media controller so only this custom bar responds.
                setMediaController(null);
                View tempView = this;
                // The bar anchors to the parent (the root layout once loadAd has run), or to this
                // view when there is no parent.
                if(this.getParent() instanceof View){
                    tempView = (View)this.getParent();
                }
                controlBar.anchorView = tempView;
                
                FrameLayout.LayoutParams controlBarLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Ensure container is empty
                controlBar.removeAllViews();
                LinearLayout mControlsLayout = new LinearLayout(controlBar.contextRef.get());
                mControlsLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mControlsLayout.setOrientation(LinearLayout.HORIZONTAL);
                mControlsLayout.setId(10001);
                mControlsLayout.setBackgroundColor(Color.parseColor(controlBar.ccBackgroundColor));
    
                LinearLayout.LayoutParams playPauseParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                playPauseParams.gravity = Gravity.BOTTOM;
                LinearLayout.LayoutParams currentLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                currentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    
                LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
                LinearLayout.LayoutParams muteParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
                playPauseParams.gravity = Gravity.BOTTOM;
    
                DisplayMetrics scale = controlBar.contextRef.get().getResources().getDisplayMetrics(); 
                // A 3 dp margin in pixels; at density 2.0 this is 6.
                int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        3f, scale);        
                paddingParams.setMargins(dip, dip, dip, dip);
                paddingParams.gravity = Gravity.CENTER_VERTICAL;
    
                ImageButton pauseButton = new ImageButton(controlBar.contextRef.get());
                pauseButton.setBackgroundColor(Color.TRANSPARENT);
                pauseButton.setId(10002);
                pauseButton.setImageDrawable(IconType.MEDIA_PAUSE.getDrawable(controlBar.getContext()));
                TextView currentTime = new TextView(controlBar.contextRef.get());
                currentTime.setTextColor(Color.WHITE);
                currentTime.setId(10003);
                LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 lets the seek bar take all width left after the other controls in the
                // row.
                seekBarLayoutParams.weight = 1;
                seekBarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                SeekBar seekBar = new SeekBar(controlBar.contextRef.get());
                seekBar.setId(10008);
                seekBar.setBackgroundColor(Color.TRANSPARENT);
                TextView videoTime = new TextView(controlBar.contextRef.get());
                videoTime.setTextColor(Color.WHITE);
                videoTime.setId(10005);
                
                // The volume button is stored on the bar before updateVolumeIcon is called on it.
                controlBar.volumeButton = new ImageButton(controlBar.contextRef.get());
                controlBar.volumeButton.setBackgroundColor(Color.TRANSPARENT);
                controlBar.volumeButton.setId(10006);
                controlBar.updateVolumeIcon();
                
                ImageButton fullScreenButton = new ImageButton(controlBar.contextRef.get());
                fullScreenButton.setBackgroundColor(Color.TRANSPARENT);
                fullScreenButton.setId(10007);
                fullScreenButton.setImageDrawable(IconType.MEDIA_FULLSCREEN_STRETCH.getDrawable(controlBar.getContext()));
    
                // Row order from left to right: pause, current time, seek bar, total time, volume,
                // fullscreen.
                mControlsLayout.addView(pauseButton, playPauseParams);
                mControlsLayout.addView(currentTime, currentLayoutParams);
                mControlsLayout.addView(seekBar, seekBarLayoutParams);
                mControlsLayout.addView(videoTime, paddingParams);
                mControlsLayout.addView(controlBar.volumeButton, muteParams);
                mControlsLayout.addView(fullScreenButton, currentLayoutParams);
    
                // find the child Views
                controlBar.playPauseButton = (ImageButton) mControlsLayout.findViewById(10002);
                if (controlBar.playPauseButton != null)
                {
                    controlBar.playPauseButton.requestFocus();
                    controlBar.playPauseButton.setOnClickListener(controlBar.playPauseListener);
                }
                controlBar.volumeButton = (ImageButton) mControlsLayout.findViewById(10006);
                if (controlBar.volumeButton != null)
                {
                    controlBar.volumeButton.requestFocus();
                    controlBar.volumeButton.setOnClickListener(controlBar.mute);
                    controlBar.volumeButton.setVisibility(View.VISIBLE);
                }
    
                // The fullscreen button is shown and wired only when both showPrevious and
                // showFullscreen are false; otherwise it is hidden.
                if (!controlBar.showPrevious && !controlBar.showFullscreen)
                {
                    controlBar.fullscreenButton = (ImageButton) mControlsLayout.findViewById(10007);
                    if (controlBar.fullscreenButton != null)
                    {
                        controlBar.fullscreenButton.setVisibility(View.VISIBLE);
                        controlBar.fullscreenButton.requestFocus();
                        controlBar.fullscreenButton.setOnClickListener(controlBar.showOnClickListener);
                    }
                }
                else
                {
                    controlBar.fullscreenButton = (ImageButton) mControlsLayout.findViewById(10007);
                    if (controlBar.fullscreenButton != null)
                    {
                        controlBar.fullscreenButton.setVisibility(View.GONE);
                    }
                }
    
                controlBar.progressBar = (ProgressBar) mControlsLayout.findViewById(10008);
                if (controlBar.progressBar != null)
                {
                    if (controlBar.progressBar instanceof SeekBar)
                    {
                        SeekBar largeSeekBar = (SeekBar) controlBar.progressBar;
                        largeSeekBar.setOnSeekBarChangeListener(controlBar.seekBarListener);
                    }
                    // The seek bar's range is 0 to 1000.
                    controlBar.progressBar.setMax(1000);
                }
                controlBar.durationView = (TextView) mControlsLayout.findViewById(10005);
                controlBar.positionView = (TextView) mControlsLayout.findViewById(10003);
                controlBar.formatBuilder = new StringBuilder();
                // The formatter writes into formatBuilder, so both are created together and
                // reused.
                controlBar.formatter = new Formatter(controlBar.formatBuilder, Locale.getDefault());
    
                // set the controllers listeners
                if (controlBar.nextButton != null)
                {
                    controlBar.nextButton.setOnClickListener(controlBar.nextClickListener);
                    controlBar.nextButton.setEnabled(controlBar.nextClickListener != null);
                }
    
                if (controlBar.prevButton != null)
                {
                    controlBar.prevButton.setOnClickListener(controlBar.prevClickListener);
                    controlBar.prevButton.setEnabled(controlBar.prevClickListener != null);
                }
    
                // disable seeking and hide the time labels
                if (controlBar.showPlayPause)
                {
                    seekBar.setEnabled(false);
                    videoTime.setVisibility(View.INVISIBLE);
                    currentTime.setVisibility(View.INVISIBLE);
                }
                controlBar.addView(mControlsLayout, controlBarLayoutParams);
    
                // The bar is built disabled.
                controlBar.setEnabled(false);
            }
        }else{
            if(controlBar != null){
                // Without an anchor or children, the bar has nothing to show; onTouchEvent also
                // skips it, because isCurrentVideo is false.
                controlBar.anchorView = null;
                controlBar.removeAllViews();
            }
        }
    }
    
    private boolean isCurrentVideo(){
        boolean flag = false;
        if(vastAd.muted){
            flag = (playingUri != null && vastAd.adUrl != null && playingUri.toString().contains(vastAd.adUrl));
        }else{
            flag = (playingUri != null && playingUri.equals(mediaUri));
        }
        return flag;
    }
    
    @Override
    public final void setVideoURI(Uri uri) {
        // The URI is recorded before setupControlBar, because isCurrentVideo reads it.
        playingUri = uri;
        super.setVideoURI(uri);
        // Rebuild the control bar for the new video
        setupControlBar();
        // The spinner stays until onPrepared or the end of buffering hides it.
        loadingSpinner.setVisibility(View.VISIBLE);
    }
    
    /**
     * Stops the polling thread and the load timeout without stopping playback or calling the
     * listener.
     */
    @Override
    public final void stopProgressTracking(){
        if(finishedSignal != null){
            finishedSignal.open();
        }
        cancelVideoTimer();
    }
    
    /**
     * Stops playback, cancels the load timer, ends the polling loop and reports onAdClosed.
     * finishPlayback calls this, so every finish also reports a close.
     */
    public final void closeAd() {
        stopPlayback();
        cancelVideoTimer();
        if (finishedSignal != null)
        {
            finishedSignal.open();
        }
        if (creativeViewListener != null)
        {
            creativeViewListener.onAdClosed();
        }
    }
    
    /**
     * For this ad's video, a touch toggles the control bar instead of reaching the base class. It
     * always returns false, so the view does not consume the gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev){
        boolean shouldCallsuper = true;
        if (isCurrentVideo())
        {
            shouldCallsuper = false;
            if (controlBar.showing)
            {
                controlBar.hide();
            }
            else
            {
                controlBar.show(5000);
            }
        }
        
        if(shouldCallsuper){
            super.onTouchEvent(ev);
        }
        return false;
    }
    
    @Override
    public final void start(){
        if(Logger.isDebugEnabled()){Logger.debug(tag, "adRequestStatus", "start() ");}
        // A pending seek is applied before playing and then cleared, so it is used only once.
        if(pendingSeekPosition != 0){
            seekTo(pendingSeekPosition);
            pendingSeekPosition = 0;
        }
        super.start();
        // Impression, creative view and video start are reported only while the state is LOADING.
        // That is the start made by playAd before onPrepared moves the state to STARTED, so later
        // starts report nothing.
        if (playbackState == ADPLAYBACK_LOADING && creativeViewListener != null)
        {
            creativeViewListener.onImpression();
            creativeViewListener.onCreativeView();
            creativeViewListener.onVideoStart();
        }
    }
    
    @Override
    public final void pause(){
        super.pause();
        // Pause and resume are reported only while playback is STARTED.
        if(playbackState == ADPLAYBACK_STARTED && creativeViewListener != null){
            creativeViewListener.onVideoPause();
        }
    }
    
    @Override
    public final void resume(){
        super.resume();
        if(playbackState == ADPLAYBACK_STARTED && creativeViewListener != null){
            creativeViewListener.onVideoResume();
        }
    }
    
    @Override
    public final void setMuted(boolean isMuted) {
        // Muting maps to volume 0 and unmuting to 100, on the base player's volume scale.
        if(isMuted)
        {
            super.setVolume(0);
        }
        else
        {
            super.setVolume(100);
        }
    }
    
    /**
     * Validates the media, resolves the URI to play, starts the polling thread and load timeout,
     * sets the URI and calls start.
     */
    @Override
    public final void playAd() {
        Uri playLocalUri = mediaUri;
        hasValidMedia = mediaUri != null && AdUtils.isValidUri(mediaUri.toString());
        // With invalid media the state becomes COMPLETE, so finishPlayback takes its invalid-media
        // branch: it logs, reports onVideoFailed, then closes the ad.
        if (!hasValidMedia)
        {
            playbackState = ADPLAYBACK_COMPLETE;
            finishPlayback(false);
        }
        else
        {
            // Muted ads play the local file at adUrl instead of mediaUri. An empty path keeps
            // mediaUri, and a conversion error leaves the URI null.
            if(vastAd.muted && vastAd.adUrl!=null){
                String localPath = vastAd.adUrl;
                if (localPath != null) {
                    try {
                        if (localPath.length() > 0) {
                            playLocalUri = Uri.fromFile(new File(localPath));
                        }
                    } catch (Exception ex) {
                        if (Logger.isDebugEnabled()){ex.printStackTrace();}
                        playLocalUri = null;
                    }
                }
            }
            progressRunnable = new Runnable()
            {
    
                @Override
                public final void run()
                {
                    try{
                    // Polls about once a second on a background thread. block(1000) returns true
                    // once finishedSignal is opened, which ends the loop. A quartile fires
                    // when a poll reaches or passes its rounded second while playback is STARTED.
                    int lastTime = -1;
                    do{
                        int currTime = Math.round(getCurrentPosition()/1000.0f);
                        // Moving forward, every second after the last poll is checked, so a stall
                        // does not drop an event. For example, with lastTime 0 and currTime 3,
                        // seconds 1 to 3 are scanned. Otherwise only currTime itself is checked.
                        int fromTime = (currTime > lastTime) ? lastTime + 1 : currTime;
                        lastTime = currTime;
                        
                        if(playbackState == ADPLAYBACK_STARTED){
                            for(int t = fromTime; t <= currTime; t++){
                            String event = quartileEvents.get(t);
                            if(event != null){
                                switch(event){
                                    case "firstQuartile":{
                                        creativeViewListener.onFirstQuartile();
                                        break;
                                    }
                                    case "midpoint":{
                                        creativeViewListener.onMidpoint();
                                        break;
                                    }
                                    case "thirdQuartile":{
                                        creativeViewListener.onThirdQuartile();
                                        break;
                                    }
                                }
                            }
                            }
                        }

                        // Countdown updates run on the UI thread because the views can only be
                        // changed there; only interstitials have the overlays.
                        if (adConfig.isInterstitial()) {
                            try {
                                ((Activity)context).runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public final void run()
                                    {
                                        updateCountdown(skipEnabled);
                                    }
                                });
                            } catch (Exception ex) {
                                if (Logger.isDebugEnabled()) {
                                    ex.printStackTrace();
                                } else if (Logger.isInfoEnabled()) {
                                    Logger.info(tag, "adRequestStatus", "Failed to update Progress counter");
                                }
                            }
                        }
                    }while (!finishedSignal.block(1000));
                    }
                    catch (Exception ex){
                        if (Logger.isInfoEnabled()){Logger.info(tag, "adRequestStatus", "Failed to get details about the video");}
                        else if (Logger.isDebugEnabled()){ex.printStackTrace();}
                    }
                }
            };
            
            // The thread starts before the state becomes LOADING; quartiles fire only after
            // onPrepared sets STARTED.
            progressThread= new Thread(progressRunnable);
            progressThread.start();
            
            if (hasValidMedia)
            {
                playbackState = ADPLAYBACK_LOADING;
                // startMuted becomes true only in download mode.
                setVolumeControl(false);
                // An earlier timeout is removed so repeated playAd calls leave only one pending
                // timer.
                if (timerHandler != null && timerTask != null)
                {
                    timerHandler.removeCallbacks(timerTask);
                }
                // new Handler() binds to the calling thread's Looper, so playAd must run on a
                // thread that has one, normally the UI thread.
                timerHandler = new Handler();
                
                // After 6000 ms, if playback has not started, the state becomes ERROR and
                // finishPlayback(false) reports onVideoFailed. A STARTED playback is left alone,
                // and ERROR or COMPLETE go straight to finishPlayback.
                timerTask = new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if(Logger.isInfoEnabled()){
                            Map<String, String> args = new WeakHashMap<String, String>();
                            args.put("type", "timeout");
                            args.put("desc", "Failed to load Vast Video");
                            Logger.log(tag, "adRequestStatus", args, 4);
                        }
                        if(playbackState == ADPLAYBACK_LOADING || playbackState == ADPLAYBACK_NOTSTARTED)
                        {
                            playbackState = ADPLAYBACK_ERROR;
                        }
                        else if (playbackState == ADPLAYBACK_STARTED)
                        {
                            if (Logger.isDebugEnabled()){Logger.debug(tag, "adRequestStatus", "Video Ad is playing, close the timer");} 
                            return;
                        }
                        finishPlayback(false);
                    }
                };
                timerHandler.postDelayed(timerTask, 6000);
                // The URI may be null here if the local file conversion threw.
                setVideoURI(playLocalUri);
            }
            else
            {
                playbackState = ADPLAYBACK_ERROR;
                finishPlayback(false);
            }
            // Auto-play forces landscape; success, failure and exceptions are only logged.
            if(vastAd.autoPlay){
                try{
                    if (orientationHelper.forceOrientation(OrientationHelper.Orientation.LANDSCAPE, true, adConfig))
                    {
                        if (Logger.isDebugEnabled()){Logger.debug(tag, "adRequestStatus", "Successfully forced landscape");}
                    }
                    else
                    {
                        if (Logger.isDebugEnabled()){Logger.debug(tag, "adRequestStatus", "Failed to force landscape");}
                    }
                }
                catch (Exception ex)
                {
                    if (Logger.isDebugEnabled()){ex.printStackTrace();}
                }
            }
            
            // Playback starts here whether or not autoPlay is set.
            playButton.setVisibility(View.GONE);
            start();
        }
    }
    
    /**
     * Ends playback once. STARTED reports onVideoFinished(completed) and ERROR reports
     * onVideoFailed, and both become COMPLETE. Other states report onVideoFailed only when the
     * media was invalid. Every path then closes the ad, hides the bar and stops polling. A second
     * call finds COMPLETE, so with valid media it only reports onAdClosed again.
     */
    final void finishPlayback(boolean completed)
    {
        if(playbackState == ADPLAYBACK_STARTED || playbackState == ADPLAYBACK_ERROR){
            if(creativeViewListener != null){
                if(playbackState == ADPLAYBACK_STARTED){
                    creativeViewListener.onVideoFinished(completed);
                }else{
                    creativeViewListener.onVideoFailed();
                }
            }
            playbackState = ADPLAYBACK_COMPLETE;
        }else if (!hasValidMedia){
            String message= "Could not load Vast Video from URI " + mediaUri;
            if(Logger.isInfoEnabled()){
                Logger.info(tag, "adRequest", "Request failed:" + message);
            }
            if(creativeViewListener != null){
                creativeViewListener.onVideoFailed();
            }
        }
        closeAd();
        
        if(controlBar!=null && controlBar.showing){
            controlBar.hide();
        }
        finishedSignal.open();
    }

    /**
     * Sets the base player's startMuted flag. Buffering always unmutes; otherwise only download
     * mode starts muted.
     */
    private void setVolumeControl(boolean isBuffering)
    {
        if(isBuffering)
        {
            startMuted = false;
        }
        else
        {
            startMuted = (playbackMode == PLAYBACK_DOWNLOAD) ? true : false;
        }
    }

    /**
     * Only interstitials have these buttons. Without skipping, the close button is shown. With
     * skipping, reset true shows skip and removes close, and false hides skip and shows close. It
     * is synchronized on this player, like updateCountdown.
     */
    final synchronized void updateSkipButton(boolean reset){
        if(adConfig.isInterstitial()){
            if(!skipEnabled){
                if(closeButton!=null)
                    closeButton.setVisibility(View.VISIBLE);
            }else{
                try{
                    if (reset){
                        if (skipButton != null){
                            skipButton.setVisibility(View.VISIBLE);
                        }
                        if (closeButton !=null)
                            closeButton.setVisibility(View.GONE);
                    } else {
                        if (skipButton != null){
                            skipButton.setVisibility(View.GONE);
                        }
                        if (closeButton !=null)
                            closeButton.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception ex){
                    if (Logger.isDebugEnabled()){ex.printStackTrace();}
                }
            }
        }
    }
    
    final synchronized void updateCountdown(boolean update){
        // Position and duration are rounded to whole seconds before subtracting. For example,
        // 30000 ms and 12400 ms give 30 - 12 = 18 seconds left.
        int currentPosition = Math.round(getCurrentPosition()/1000.0f);
        try{
            if(countdownText != null){
                int countdown = Math.round(getDuration()/1000.0f);
                countdown = countdown - currentPosition;
                countdownText.setText(String.format(Locale.US, "%d", countdown));
            }
        }catch(Exception ex){
            if(Logger.isDebugEnabled()){
                ex.printStackTrace();
            }
        }
        
        //update skip button
        if(update){
            if (playbackState != ADPLAYBACK_STARTED){
                // Outside STARTED, the skip button is hidden and the close button is shown.
                updateSkipButton(false);   // Ensure skip button is off
            } else {
                updateSkipButton(true);
                // For example, with an offset of 5: at second 3 the button reads "2 seconds", at 4
                // "1 second", and from 5 on it switches to the skip label and is enabled.
                int remainingSeconds = (int)(skipOffsetSeconds - currentPosition);
                if (remainingSeconds <= 0)
                {
                    try{
                        // The isEnabled check means the label and enable state are set once, not
                        // on every poll.
                        if(skipButton != null && !skipButton.isEnabled()){
                            if(Logger.isInfoEnabled()){Logger.info(tag, "adRequestStatus", "Enable Skip button");}
                            skipButton.setText(AdStrings.skipLabel);
                            skipButton.setEnabled(true);
                        }
                    }catch(Exception ex){
                        if(Logger.isDebugEnabled()){
                            ex.printStackTrace();
                        }
                        else if(Logger.isInfoEnabled()){
                            Logger.info(tag, "adRequestStatus", "Failed to update Skip button text");
                        }
                    }
                }else{
                    if (Logger.isInfoEnabled()){Logger.info(tag, "adRequestStatus", "Update Skip message");}
                    try{
                        if (skipButton != null) {
                            skipButton.setText(AdStrings.skipCountdownPrefix + remainingSeconds + (remainingSeconds == 1 ? " second" : " seconds"));
                            // The button is made visible again if it is not on screen while the
                            // countdown is running.
                            if (!skipButton.isShown())
                            {
                                skipButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch(Exception ex){
                        if(Logger.isDebugEnabled()){
                            ex.printStackTrace();
                        }
                        else if(Logger.isInfoEnabled()){
                            Logger.info(tag, "adRequestStatus", "Failed to update Skip button text");
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Removes the pending load timeout, if there is one. The handler is kept, so a later playAd
     * can remove and replace its task.
     */
    final void cancelVideoTimer()
    {
        if (timerHandler != null)
        {
            timerHandler.removeCallbacks(timerTask);
        }
        if (Logger.isDebugEnabled()){Logger.debug(tag, "adRequestStatus", "Cancel video timer");}
    }
}
