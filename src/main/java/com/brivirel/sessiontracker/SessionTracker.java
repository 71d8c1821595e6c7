/*
 * Tracks an app-wide session from Activity lifecycle callbacks and screen broadcasts, as a lazily
 * created singleton that init attaches to the Application. The callbacks keep started and resumed
 * counts and a creation-ordered map of weakly held activities, emit each event on the activity
 * subject, and request session states through transitionTo. When the last activity stops, the
 * state becomes MAY_STOP and a delayed handler message ends the session unless a resume merges it
 * back first. notifyObservers passes each state to observers and the state subject, and starts or
 * stops SessionService.
 */
package com.brivirel.sessiontracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.collections4.map.ListOrderedMap;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The main class that handles a session, activity lifecycle based.
 * A session starts when at least one of {@link android.app.Activity Activity} has gone to foreground.<br>
 * A session may continue during a time limit {@link #finishSessionTimeout ~2000ms(by default)}
 * even when all {@link android.app.Activity Activity} have been sent to background.<br>
 * To start receiving messages and initialize properly ensure to
 * {@linkplain Application} {@link Application#onCreate() Application#onCreate()}
 * register the {@linkplain Application android} lifecycle callback.
 *
 * <pre class="prettyprint">class MyApplication extends Application {
 *
 *     public void onCreate() {
 *         super.onCreate();
 *
 *         if (!SessionTracker.getInstance().isInitialized()) {
 *             SessionTracker.getInstance().init(this);
 *         }
 *     }
 *
 * }</pre>
 *
 */
public class SessionTracker implements
        Application.ActivityLifecycleCallbacks,
        Handler.Callback{

    /**
     * Value of logging tag used by {@link SessionTracker}.
     */
    final static String TAG = "SessionTracker";

    /**
     * Handler message codes: the first ends a session after finishSessionTimeout, the second
     * disposes the screen-state subscription 5000 ms after the last activity is destroyed.
     */
    private final static int SCHEDULE_FINISH_SESSION_MESSAGE = 123;
    final static int SCHEDULE_FINISH_SCREEN_STATE_MESSAGE = 223;

    @Nullable
    private static SessionTracker instance;

    /**
     * Empty until init, so the SessionService start and stop calls receive null and do nothing
     * before init.
     */
    private WeakReference<Context> appContext;
    private Handler handler;
    private boolean initialized;

    /**
     * The number of {@link android.app.Activity Activity}s currently in started state.
     */
    int startedActivitiesCount;

    /**
     * The number of {@link android.app.Activity Activity}s currently in resumed state.
     */
    int resumedActivitiesCount;

    private long finishSessionTimeout = 2000L;
    private boolean ignoreKeyguard = false;
    /**
     * Starts as ActivityState.DESTROYED, which has the same value (202) as SessionEvent.STOPPED,
     * so a fresh tracker is treated as having no session.
     */
    private int currentState = ActivityState.DESTROYED;
    private boolean sessionUp = false;
    private boolean activityOnScreen;
    private boolean activityChangingConfiguration;
    private Observable<Intent> screenStateObservable;
    private ListOrderedMap<Integer, WeakReference<Activity>> activityHistory;
    private WeakReference<Activity> resumedActivity;
    @Nullable
    private Disposable screenStateSubscription;
    /**
     * Copy-on-write list, so observers may register or unregister while a notification loop is
     * iterating it.
     */
    private List<SessionObserver> observers = new CopyOnWriteArrayList<>();
    private PublishSubject<Pair<Integer, Activity>> activitySubject = PublishSubject.create();
    private PublishSubject<Integer> stateSubject = PublishSubject.create();

    private KeyguardManager keyguardManager;
    private PowerManager powerManager;

    private SessionTracker() {
        appContext = new WeakReference<>(null);
        // Handler(Callback) binds to the creating thread's Looper, and its messages come back to
        // handleMessage on this instance.
        handler = new Handler(this);
        activityHistory = new ListOrderedMap<>();
    }

    /**
     * Moves the session state machine to the requested state, notifying at each state it passes
     * through, under the tracker's lock. Codes from both annotations mix here:
     * ActivityState.PAUSED equals SessionEvent.MAY_STOP (200) and ActivityState.DESTROYED equals
     * SessionEvent.STOPPED (202). A request is dropped when it repeats the current state, asks for
     * STARTED while isUserPresent is false, or asks for MAY_STOP while no session is up.
     */
    @SuppressLint("SwitchIntDef")
    final synchronized void transitionTo(@SessionEvent int state) {
        if (currentState == state) {
            return;
        } else if (state == SessionEvent.STARTED && !isUserPresent()) {
            return;
        } else if (state == ActivityState.PAUSED && !sessionUp) {
            return;
        } else {
            switch (currentState) {
                case ActivityState.DESTROYED:
                    if (state == ActivityState.PAUSED) {
                        return;
                    }
                    break;
                case ActivityState.PAUSED:
                    // A resume within the timeout cancels the pending finish message, tells
                    // observers MERGED, and then returns silently to STARTED, so onSessionStart is
                    // not called again and SessionService is not started again.
                    if (state == SessionEvent.STARTED && sessionUp) {
                        cancelMessage(SCHEDULE_FINISH_SESSION_MESSAGE);

                        currentState = SessionEvent.MERGED;
                        notifyObservers();

                        currentState = SessionEvent.STARTED;
                        return;
                    }
                    break;
                case SessionEvent.STARTED:
                    // Ending a running session directly, as stopSession does, first passes through
                    // MAY_STOP so observers see onSessionMayStop before onSessionStop; execution
                    // then falls through to commit STOPPED.
                    if (state == ActivityState.DESTROYED) {
                        currentState = ActivityState.PAUSED;
                        notifyObservers();
                    }
                    break;
            }
        }

        // Commits the state: STOPPED clears sessionUp, STARTED sets it, and MAY_STOP arms the
        // finish message. With the default 2000 ms, the last activity stops, MAY_STOP is set and
        // the message is queued; if nothing resumes within 2000 ms, handleMessage requests STOPPED
        // and observers receive onSessionStop.
        currentState = state;
        switch (currentState) {
            case ActivityState.DESTROYED:
                sessionUp = false;
                break;
            case SessionEvent.STARTED:
                sessionUp = true;
                break;
            case ActivityState.PAUSED:
                scheduleMessage(SCHEDULE_FINISH_SESSION_MESSAGE, finishSessionTimeout);
                break;
        }
        notifyObservers();
    }

    private void scheduleMessage(int msg, long delay) {
        // Removing any pending copy first keeps at most one message of each code queued, so
        // rescheduling restarts the delay rather than adding a second timer.
        Handler h = handler;
        h.removeMessages(msg);
        h.sendEmptyMessageDelayed(msg, delay);
    }


    private void dispatchActivityState(Activity activity, @ActivityState int state) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            String name = activity.getClass().getSimpleName();
            switch (state) {
                case ActivityState.CREATED:
                    Log.i(TAG, "[ActivityState] Created : " + name);
                    break;
                case ActivityState.STARTED:
                    Log.i(TAG, "[ActivityState] Started : " + name);
                    break;
                case ActivityState.RESUMED:
                    Log.i(TAG, "[ActivityState] Resumed : " + name);
                    break;
                case ActivityState.PAUSED:
                    Log.i(TAG, "[ActivityState] Paused : " + name);
                    break;
                case ActivityState.STOPPED:
                    Log.i(TAG, "[ActivityState] Stopped : " + name);
                    break;
                case ActivityState.DESTROYED:
                    Log.i(TAG, "[ActivityState] Destroyed : " + name);
                    break;
            }
        }

        PublishSubject<Pair<Integer, Activity>> subject = this.activitySubject;
        // Pairs are built and emitted only while someone is subscribed; a PublishSubject does not
        // replay events to later subscribers anyway.
        if (subject.hasObservers()) {
            subject.onNext(new Pair<>(state, activity));
        }
    }

    private synchronized void notifyObservers() {
        if (Log.isLoggable(TAG, Log.INFO)) {
            switch (currentState) {
                case SessionEvent.STARTED:
                    Log.i(TAG, "[Session] started");
                    break;
                case SessionEvent.MAY_STOP:
                    Log.i(TAG, "[Session] may_stop");
                    break;
                case SessionEvent.MERGED:
                    Log.i(TAG, "[Session] merged");
                    break;
                case SessionEvent.STOPPED:
                    Log.i(TAG, "[Session] stopped");
                    break;
            }
        }

        // Each callback receives the most recently created activity that is still alive, which is
        // null when none remains.
        Activity lastActivity = getForegroundActivity();

        switch (currentState) {
            case SessionEvent.STOPPED:
                // SessionService runs from a STARTED notification until a STOPPED one; before init
                // sets a context, these calls do nothing.
                SessionService.stopService(appContext.get());
                for (SessionObserver lis : observers) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Notifying " + lis + " about session stop");
                    }
                    lis.onSessionStop();
                }
                break;
            case SessionEvent.STARTED:
                SessionService.startService(appContext.get());
                for (SessionObserver lis : observers) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Notifying " + lis + " about session start");
                    }
                    lis.onSessionStart(lastActivity);
                }
                break;
            case SessionEvent.MERGED:
                for (SessionObserver lis : observers) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Notifying " + lis + " about session merge");
                    }
                    lis.onSessionMerged(lastActivity);
                }
                break;
            case SessionEvent.MAY_STOP:
                for (SessionObserver lis : observers) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Notifying " + lis + " about session is going to stop");
                    }
                    lis.onSessionMayStop(lastActivity);
                }
                break;
        }

        // The subject receives every state this method is called with, MERGED included, whether or
        // not any observer is registered.
        stateSubject.onNext(currentState);
    }

    private void cancelMessage(int msg) {
        handler.removeMessages(msg);
    }

    /**
     * Present means the screen is interactive and not locked (unless the keyguard is ignored)
     *
     * @return {@code true} if user seems to be on device, {@code false} otherwise
     */
    final boolean isUserPresent() {
        // Relies on powerManager and keyguardManager, which are only assigned in init, so it must
        // not run before init.
        boolean isScreenOn;

        // Screen state detection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // PowerManager.isInteractive exists from API 20; older releases use isScreenOn.
            isScreenOn = powerManager.isInteractive();
        } else {
            isScreenOn = powerManager.isScreenOn();
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "[Screen] Is interactive: " + isScreenOn);
        }

        // Screen lock state detection
        boolean isLocked;
        // With ignoreKeyguard set, a locked but interactive screen still counts as present.
        if (ignoreKeyguard) {
            isLocked = false;
        } else {
            isLocked = keyguardManager.inKeyguardRestrictedInputMode();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "[Screen] Is locked: " + isLocked);
            }
        }

        return isScreenOn && !isLocked;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Each activity is stored weakly under its hashCode in creation order;
        // getForegroundActivity reads this order and onActivityResumed looks entries up by the
        // same key.
        activityHistory.put(activity.hashCode(), new WeakReference<>(activity));
        // When the history goes from empty to one activity, a pending dispose of the screen-state
        // subscription is cancelled and, if the dispose already ran, a new subscription is made on
        // the observable built in init.
        if (activityHistory.size() == 1) {
            // Cancel the screen state observable if presented
            cancelMessage(SCHEDULE_FINISH_SCREEN_STATE_MESSAGE);
            if (screenStateSubscription == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Instantiate screen state observable");
                }
                // No subscription after dispose, create a new one
                screenStateSubscription = screenStateObservable.subscribe();
            }
        }
        dispatchActivityState(activity, ActivityState.CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedActivitiesCount;

        // activityOnScreen becomes true only when the first started activity is not coming back
        // from a configuration change; the flag recorded in onActivityStopped is cleared after
        // every start.
        if (startedActivitiesCount == 1 && !activityChangingConfiguration) {
            activityOnScreen = true;
        }

        dispatchActivityState(activity, ActivityState.STARTED);
        activityChangingConfiguration = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedActivitiesCount;
        // Uses the weak reference stored at creation; an activity that was never recorded leaves
        // resumedActivity null.
        resumedActivity = activityHistory.get(Integer.valueOf(activity.hashCode()));
        // Every resume asks for STARTED, which starts a session, merges one that was about to
        // stop, or is dropped when the user is not present or the state is already STARTED.
        transitionTo(SessionEvent.STARTED);
        dispatchActivityState(activity, ActivityState.RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        --resumedActivitiesCount;
        // Counts are clamped at zero, so a pause or stop without a counted resume or start cannot
        // make them negative.
        if (resumedActivitiesCount < 0) {
            resumedActivitiesCount = 0;
        }

        resumedActivity = null;
        dispatchActivityState(activity, ActivityState.PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedActivitiesCount;
        if (startedActivitiesCount < 0) {
            startedActivitiesCount = 0;
        }

        // Recorded before the check so that a stop caused by a configuration change such as
        // rotation does not move the session to MAY_STOP; the next onActivityStarted reads and
        // clears it.
        activityChangingConfiguration = activity.isChangingConfigurations();

        if (startedActivitiesCount == 0 && !activityChangingConfiguration) {
            activityOnScreen = false;
            transitionTo(SessionEvent.MAY_STOP);
        }

        dispatchActivityState(activity, ActivityState.STOPPED);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // boxed so the key is removed, not the entry at that index
        activityHistory.remove(Integer.valueOf(activity.hashCode()));
        if (activityHistory.size() == 0) {
            // With no activity left, the screen-state subscription is disposed 5000 ms later
            // unless onActivityCreated cancels the message first.
            scheduleMessage(SCHEDULE_FINISH_SCREEN_STATE_MESSAGE, 5000L);
        }
        dispatchActivityState(activity, ActivityState.DESTROYED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * Returns the SessionTracker's instance
     */
    public static SessionTracker getInstance() {
        // Double-checked creation: the unlocked read skips locking once the instance exists, and
        // the second read inside the lock stops two threads from each creating one.
        SessionTracker value = instance;
        if (value == null) {
            synchronized (SessionTracker.class) {
                value = instance;
                if (value == null) {
                    instance = value = new SessionTracker();
                }
            }
        }

        return value;
    }

    /**
     * Stops the current session immediately
     */
    void stopSession() {
        // Cancels any pending finish before requesting STOPPED; from STARTED observers then get
        // onSessionMayStop followed by onSessionStop, and from MAY_STOP only onSessionStop.
        cancelMessage(SCHEDULE_FINISH_SESSION_MESSAGE);
        transitionTo(ActivityState.DESTROYED);
    }

    /**
     * Return an RxJava Observable which will emit all instances of
     * {@link Pair} class with any state and activity found.<br>
     *
     * For more about classes
     * {@link ActivityState}<br>
     * {@link Activity}<br>
     *
     * Do NOT handle heavy logic inside the subscribing thread or this might lead to
     * unpredictable scenarios
     *
     * @return An {@link Observable <Pair <Integer, Activity>>} object
     */
    public Observable<Pair<Integer, Activity>> asActivityObservable() {
        return activitySubject;
    }

    /**
     * Return an RxJava Observable which will emit all state changes found.<br>
     *
     * for values
     * {@link SessionEvent}
     *
     * Do NOT handle heavy logic inside the subscribing thread or this might lead to
     * unpredictable scenarios
     *
     * @return An {@link Observable <Integer>} object
     */
    public Observable<Integer> asObservable() {
        return stateSubject;
    }

    /**
     * Returns current session processing state.<br>
     * For possible values {@link SessionEvent}
     */
    public int getCurrentState() {
        // Holds a SessionEvent code or ActivityState.DESTROYED, which equals SessionEvent.STOPPED;
        // MERGED is held only briefly inside transitionTo before STARTED replaces it.
        return currentState;
    }

    /**
     * @return The session finishing timeout
     */
    public long getFinishSessionTimeout() {
        return finishSessionTimeout;
    }

    /**
     * @return The last visible {@link Activity}
     */
    @Nullable
    public Activity getForegroundActivity() {
        ListOrderedMap<Integer, WeakReference<Activity>> map = activityHistory;
        WeakReference<Activity> ref;
        Activity activity = null;
        // Walks from the newest entry backwards and returns the first activity not yet
        // garbage-collected; null when the history is empty or every reference has been cleared.
        for (int i = map.size() - 1; i >= 0; --i) {
            ref = map.getValue(i);
            activity = ref.get();
            if (activity != null) {
                break;
            }
        }

        return activity;
    }

    /**
     * @return Last {@link android.app.Activity Activity} in {@link android.app.Activity#onResume() onResume()}
     */
    @Nullable
    public Activity getResumedActivity() {
        return resumedActivity != null ? resumedActivity.get() : null;
    }

    /**
     * @return Started {@link android.app.Activity Activity}s count
     */
    public int getStartedActivitiesCount() {
        return startedActivitiesCount;
    }

    /**
     * Runs on the handler's thread when a delayed message fires: the finish message ends the
     * session through transitionTo, and the screen-state message disposes the subscription and
     * nulls it so onActivityCreated knows to subscribe again.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SCHEDULE_FINISH_SESSION_MESSAGE:
                transitionTo(ActivityState.DESTROYED);
                break;
            case SCHEDULE_FINISH_SCREEN_STATE_MESSAGE:
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Dispose screen state observable");
                }

                if (screenStateSubscription != null) {
                    screenStateSubscription.dispose();
                    screenStateSubscription = null;
                }
                break;
        }

        // Returning false lets the Handler also run its own handleMessage, as the Handler.Callback
        // contract defines.
        return false;
    }

    public synchronized void init(@NonNull Application application) {
        // Only the first call has any effect; later calls log and return, so callbacks and the
        // broadcast subscription are not registered twice.
        if (initialized) {
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "Already initialized");
            }
            return;
        }

        // The application is kept weakly as the context that SessionService is started and stopped
        // with.
        appContext = new WeakReference<>((Context) application);
        application.registerActivityLifecycleCallbacks(this);
        keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);

        // Init and subscribe screen state changes
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Listens for screen-off and user-present broadcasts; the observable is kept in a field so
        // onActivityCreated can subscribe again after the subscription was disposed.
        screenStateObservable = BroadcastObservable.create(application, filter)
                .filter(new Predicate<Intent>() {
                    @Override
                    public boolean test(@NonNull Intent intent) {
                        // Screen events only matter while an activity is started
                        return startedActivitiesCount > 0;
                    }
                })
                .doOnNext(new Consumer<Intent>() {
                    @Override
                    public void accept(@NonNull Intent intent) {
                        String action = intent.getAction();
                        // Screen off moves the session toward MAY_STOP only when isUserPresent now
                        // reports false; unlocking with a resumed activity requests STARTED, which
                        // merges a session that was about to stop.
                        if (Intent.ACTION_SCREEN_OFF.equals(action) && !isUserPresent()) {
                            if (Log.isLoggable(TAG, Log.DEBUG)) {
                                Log.d(TAG, "received ACTION_SCREEN_OFF");
                            }
                            transitionTo(SessionEvent.MAY_STOP);
                        } else if (Intent.ACTION_USER_PRESENT.equals(action) && resumedActivitiesCount > 0) {
                            if (Log.isLoggable(TAG, Log.DEBUG)) {
                                Log.d(TAG, "received ACTION_USER_PRESENT");
                            }
                            transitionTo(SessionEvent.STARTED);
                        }
                    }
                });
        // Subscribing here starts listening at once; the returned Disposable is what handleMessage
        // later disposes.
        screenStateSubscription = screenStateObservable.subscribe();

        initialized = true;
    }

    public boolean isActivityChangingConfiguration() {
        return activityChangingConfiguration;
    }

    public boolean isActivityOnScreen() {
        return activityOnScreen;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSessionUp() {
        return sessionUp;
    }

    /**
     * Registers a new session observer
     */
    public void registerSessionObserver(@NonNull SessionObserver observer) {
        // No duplicate check is made, so an observer added twice is notified twice per event.
        observers.add(observer);
    }

    /**
     * Sets the finishing session timeout
     * @param timeout setting value
     */
    public void setFinishSessionTimeout(long timeout) {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "[Session] timeout set: " + timeout + "ms");
        }

        // Read only when a MAY_STOP transition schedules its message, so a new value does not
        // change a finish that is already pending.
        finishSessionTimeout = timeout;
    }

    /**
     * Whether it will ignore or not the screen keyguard/locker.<br>
     * By default keyguard is not ignored
     * @param ignore setting value
     */
    public void setIgnoreKeyguard(boolean ignore) {
        // Read on each isUserPresent call, so the change applies from the next check.
        ignoreKeyguard = ignore;
    }

    /**
     * Unregisters session observer
     */
    public void unregisterSessionStartobserver(SessionObserver observer) {
        // Removes one occurrence of the observer; an observer that was never registered leaves the
        // list unchanged.
        observers.remove(observer);
    }
}
