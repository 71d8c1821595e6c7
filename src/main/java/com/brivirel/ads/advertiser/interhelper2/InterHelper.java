/*
 * Shows fullscreen ads on demand while tracking whether an app session is active, through one
 * shared instance that initialize() creates and getInstance() returns (null until then). The
 * constructor wires one InterState into a CommandProcessor, together with a CommandFactory and an
 * AdsSource built from the Registry's AdsConfig, and registers a SessionListener. showFullscreenAd
 * passes an event to the processor only while the state is not blocked. Session callbacks keep the
 * state's active flag current, reset it on each new session and may fire a configured spot shortly
 * after start.
 */
package com.brivirel.ads.advertiser.interhelper2;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.brivirel.sessiontracker.SessionObserverAdapter;
import com.brivirel.sessiontracker.SessionTracker;

import com.brivirel.ads.advertiser.interhelper2.internal.AdsConfig;
import com.brivirel.ads.advertiser.interhelper2.internal.AdsSource;
import com.brivirel.ads.advertiser.interhelper2.internal.command.CommandFactory;
import com.brivirel.ads.advertiser.interhelper2.internal.command.CommandProcessor;
import com.brivirel.ads.advertiser.interhelper2.internal.command.DefaultCommandListener;
import com.brivirel.ads.advertiser.interhelper2.internal.InterState;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.brivirel.ads.advertiser.interhelper2.internal.Registry;

@Keep
public class InterHelper {

    /**
     * Delay in milliseconds between a session start and the optional session-start spot being
     * shown.
     */
    private static final int MAGIC_DELAY = 200;

    /**
     * Single state shared by this class, the command processor and the session listener; every
     * gate decision reads it.
     */
    private final InterState  mState = new InterState();
    private final CommandProcessor mCommandProcessor;
    /**
     * Created in the constructor with no Looper argument, so it posts to the constructing thread's
     * Looper, and that thread must have one.
     */
    private final Handler          mHandler;
    private final SessionTracker   mSessionTracker;

    @Nullable
    private String  mSessionStartCustomSpot;
    /**
     * Remembers a disable requested before the session began, so onSessionStart can apply it again
     * after reset(); it is cleared there, so it covers only one session.
     */
    private boolean mWasDisabledProperly;

    private static InterHelper sInstance;

    // -------------------------------------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------------------------------------

    public static InterHelper getInstance() {
        return sInstance;
    }

    /**
     * Synchronized so two concurrent first calls cannot build two instances; later calls keep the
     * existing one.
     */
    public static synchronized void initialize() {
        InterHelper interHelper = sInstance;
        if (interHelper == null) {
            sInstance = new InterHelper();
        }
    }

    private InterHelper() {
        AdsConfig mConfig = Registry.getInstance().getAdsConfig();
        this.mCommandProcessor = new CommandProcessor(mState, new CommandFactory(), new AdsSource(mConfig));
        mHandler =new Handler();
        mSessionTracker = SessionTracker.getInstance();
        mSessionTracker.registerSessionObserver(new SessionListener());
    }

    /**
     * Можно передать параметр, чтобы спот вызвался при старте сессиию.
     *
     * @param customSpot спот
     */
    public void setCustomSpotOnSessionStart(@Nullable String customSpot) {
        this.mSessionStartCustomSpot = customSpot;
    }

    /**
     * Позволяет запретить показ фулскрина для ТЕКУЩЕЙ сессии. После скрытия - работаем в обычном режиме
     */
    public void disableForCurrentSession() {
        // Disabling only takes effect before a session is up; once a session runs, the call just
        // logs and changes nothing.
        if (SessionTracker.getInstance().isSessionUp()) {
            InterHelperLogger.debug("you should [disable] InterHelper before Session start");
        }
        else {
            InterHelperLogger.debug("[disable] for current session");
            this.mWasDisabledProperly = true;
            this.mState.setDisabled(true);
        }
    }

    /**
     * Пауза Помошника
     */
    public void pause() {
        InterHelperLogger.debug("[pause]");
        mState.setPaused(true);
    }

    /**
     * Возобновление работы
     */
    public void resume() {
        InterHelperLogger.debug("[resume]");
        mState.setPaused(false);
    }

    /**
     * Показываем фулскрин
     *
     * @param event название спота
     */
    public synchronized void showFullscreenAd(@NonNull String event) {
        // A new DefaultCommandListener is made per event, so no listener state carries over
        // between calls.
        if (!mState.isBlocked()) {
            DefaultCommandListener listener = new DefaultCommandListener();
            mCommandProcessor.process(event, listener);
        }
        else {
            InterHelperLogger.debug("can't process [event = %s] because of current state", event);
            InterHelperLogger.logState(mState);
        }
    }

    public void incrementAdsStats() {
        mState.incrementAdsStats();
    }

    /**
     * Возвращает true если пора - можно показывать фулслкрин
     *
     * @return флаг
     */
    public boolean shouldShowFullscreenAd() {
        return mState.canShowFullscreenAd();
    }

    /**
     * Устанавливаем признак премиум пользователя
     *
     * @param isPremium признак премиум пользователя
     */
    public void setPremium(boolean isPremium) {
        mState.setPremium(isPremium);
    }

    public class SessionListener extends SessionObserverAdapter {

        private SessionListener() {
        }

        @Override
        public void onSessionStart(Activity activity) {
            InterHelperLogger.debug("new Session started - reset State");
            // Reset happens before the active flag and the disable restore, so neither is wiped by
            // the reset.
            mState.reset();
            mState.setSessionActive(true);
            if (mWasDisabledProperly) {
                InterHelperLogger.debug("restore [disable] for current session");
                mState.setDisabled(true);
                mWasDisabledProperly = false;
            }
            // The spot is read when the runnable runs, not when it is posted, so a value set
            // within the 200 ms window is used; a null or empty value shows nothing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mSessionStartCustomSpot)) {
                        showFullscreenAd(mSessionStartCustomSpot);
                    }
                }
            }, MAGIC_DELAY);
        }

        @Override
        public void onSessionMerged(Activity activity) {
            // A merged session reactivates the state without reset(), keeping the counters from
            // the running session.
            mState.setSessionActive(true);
        }

        @Override
        public void onSessionMayStop(Activity activity) {
            mState.setSessionActive(false);
        }

        @Override
        public void onSessionStop() {
            super.onSessionStop();
            mState.setSessionActive(false);
            InterHelperLogger.debug("Session stopped");
        }
    }

}
