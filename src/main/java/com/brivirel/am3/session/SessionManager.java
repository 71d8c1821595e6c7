/*
 * Runs one ad session on Android with Bolts tasks. start checks the config, binds a preferences
 * cache to the api key, sets up the request handler and fetches ad data on the IO executor. Back
 * on the UI thread it moves the session to AUTO_SPOT_PROCESSING (and requests the AUTO spot),
 * DEACTIVATED or NO_DATA. showSpot and fetchPrice gate on the shared state, then resolve an entry,
 * load a response and pick a unit and creative in the background. The UI thread then either
 * displays the spot through displaySpot or reports a price to the callback. Background stages
 * share one CancellationTokenSource, which finish cancels. Every state change goes through
 * setState, which clears the current spot, notifies the listener and replays queued requests after
 * some transitions.
 */
package com.brivirel.am3.session;

import bolts.CancellationToken;
import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivirel.am3.Callback;
import com.brivirel.am3.PriceCallback;
import com.brivirel.am3.SessionState;
import com.brivirel.am3.StateListener;
import com.brivirel.am3.cache.PrefsCache;
import com.brivirel.am3.model.AdData;
import com.brivirel.am3.model.AdEntry;
import com.brivirel.am3.model.AdPlacement;
import com.brivirel.am3.model.AdResponse;
import com.brivirel.am3.model.LoadedImage;
import com.brivirel.am3.model.Spot;
import com.brivirel.am3.model.SpotRequest;
import com.brivirel.am3.model.creative.AdCreative;
import com.brivirel.am3.model.creative.AdUnit;
import com.brivirel.am3.model.creative.CreativeType;
import com.brivirel.am3.model.creative.GraphicCreative;
import com.brivirel.am3.net.NetworkChecker;
import com.brivirel.am3.net.RemoteApi;
import com.brivirel.am3.settings.data.ServerData;
import com.brivirel.am3.stats.Bucketing;
import com.brivirel.am3.stats.Tracker;
import com.brivirel.am3.ui.MessageActivity;
import com.brivirel.am3.util.DataManager;
import com.brivirel.am3.util.Debug;
import com.brivirel.am3.util.ImageKey;
import com.brivirel.am3.util.Preferences;
import com.brivirel.am3.util.Sdk;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Runs an SDK session: initialization, spot display and price requests.
 */
public final class SessionManager {

    /**
     * Held weakly so the session does not keep an activity alive. It starts out empty, and
     * displaySpot returns false while it yields null; finish closes the activity only when it is a
     * MessageActivity.
     */
    WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    /**
     * Created by start, and its token is captured by every background stage of start, showSpot and
     * fetchPrice. finish cancels it and sets it to null, so all running chains see the
     * cancellation at their next check.
     */
    private CancellationTokenSource taskRunner;
    /**
     * Session state.
     */
    private SessionState state = SessionState.EMPTY;

    /**
     * Spot requests waiting to be replayed.
     */
    Queue<PendingSpotRequest> pendingSpots;

    /**
     * Price requests waiting to be replayed.
     */
    public Queue<PendingPriceRequest> pendingPrices;

    /**
     * Spot currently displayed.
     */
    public Spot currentSpot;

    /**
     * Callback of spot currently displayed.
     */
    public Callback spotListener;

    /**
     * Fetched ad data.
     */
    public AdData adData;

    /**
     * Session configuration.
     */
    public SessionConfig config;

    /**
     * Session data.
     */
    public SessionData sessionData;

    /**
     * Facility for event publishing.
     */
    public RequestHandler requestHandler;

    /**
     * Handler for posting tasks.
     */
    private Handler handler;

    /**
     * Listener notified of state changes.
     */
    private StateListener stateListener;

    /**
     * Whether spots other than auto spots may be shown.
     */
    boolean enabled = true;

    /**
     * Resolved spots are displayed only when set.
     */
    boolean nested;

    /**
     * Network checker.
     */
    private NetworkChecker networkChecker;

    /**
     * SDK internal cache.
     */
    public PrefsCache cache;

    /**
     * Flag telling if ad was already shown during app run.
     */
    private boolean adShown;

    /**
     * One deferred showSpot call (placement, key, callback); setState replays the queued ones on
     * the handler, or drops them on FINISHED.
     */
    public static final class PendingSpotRequest {
        public AdPlacement placement;
        public String key;
        public Callback callback;
    }

    /**
     * One deferred fetchPrice call; on replay it goes back through fetchPrice, and on FINISHED its
     * callback gets 0.0.
     */
    public static final class PendingPriceRequest {
        public AdPlacement placement;
        public String key;
        public PriceCallback callback;

        public PendingPriceRequest(AdPlacement placement, String key, PriceCallback callback) {
            this.placement = placement;
            this.key = key;
            this.callback = callback;
        }
    }

    /**
     * Carries queued requests and the enabled flag into a new manager; the default constructor
     * gives empty lists and enabled true, matching a fresh manager.
     */
    public static final class PendingSnapshot {
        List<PendingSpotRequest> spots;
        public List<PendingPriceRequest> prices;
        boolean enabled;

        public PendingSnapshot() {
            this.spots = new LinkedList<PendingSpotRequest>();
            this.prices = new LinkedList<PendingPriceRequest>();
            this.enabled = true;
        }
    }

    /**
     * new Handler() binds to the looper of the constructing thread, so the manager must be built
     * on a thread with a Looper; every posted runnable (replays, notifyEmpty, postRetry) runs on
     * that thread.
     */
    public SessionManager() {
        this.handler = new Handler();
        pendingSpots = new LinkedList<PendingSpotRequest>();
        pendingPrices = new LinkedList<PendingPriceRequest>();
        this.enabled = true;
        this.networkChecker = new NetworkChecker(AmContext.application());
        // Placeholder cache with no preferences bound; start replaces it with one bound to the
        // per-key preferences file.
        this.cache = new PrefsCache();
    }

    /**
     * A null snapshot leaves the defaults from this(): empty queues and enabled true.
     */
    SessionManager(PendingSnapshot snapshot) {
        this();
        if (snapshot != null) {
            this.pendingSpots.addAll(snapshot.spots);
            this.pendingPrices.addAll(snapshot.prices);
            this.enabled = snapshot.enabled;
        }
    }

    /**
     * Copies only the activity, enabled and nested; state is EMPTY, config is null and the queues
     * are empty, so start must be called again.
     */
    public SessionManager(SessionManager copy) {
        this();
        this.activityRef = new WeakReference<Activity>(copy.activityRef.get());
        this.enabled = copy.enabled;
        this.nested = copy.nested;
    }

    public final void start(SessionConfig config, StateListener listener) {

        // The listener is stored before any check, so a call that then throws has still replaced
        // it.
        this.stateListener = listener;

        if (getState() != SessionState.EMPTY) {
            throw new IllegalArgumentException("Session is already started");
        }

        // TextUtils.isEmpty treats null and "" alike, so either key missing throws
        // IllegalArgumentException before any state is touched.
        if (TextUtils.isEmpty(config.secretKey)) {

            throw new IllegalArgumentException("You forgot to set secret key!");
        }

        if (TextUtils.isEmpty(config.apiKey)) {

            throw new IllegalArgumentException("You forgot to set api key!");
        }

        this.config = config;
        this.cache = new PrefsCache();
        // The preferences file name includes the api key, so each key keeps its own cache.
        this.cache.setPrefs(AmContext
                .application()
                .getSharedPreferences("p1" + this.config.apiKey,
                        Context.MODE_PRIVATE));
        this.sessionData = new SessionData(this);

        // start a communication channel
        this.requestHandler = new RequestHandler(this);
        // Registers the handler through a static call before the cache is loaded and before any
        // report is sent.
        RequestHandler.init(this.requestHandler);

        // Must run before isFirstRun, which reads the loaded cache.
        this.cache.load();

        if (!this.cache.isFirstRun()) {

            // setup is skipped on the first run as judged by the cache; sendInitialized below is
            // sent either way.
            this.requestHandler.setup();
        }

        this.requestHandler.sendInitialized();

        getState();

        // Notifies the listener with (INITIALIZATION, EMPTY); this transition is not among those
        // that replay queued requests.
        setState(SessionState.INITIALIZATION);

        this.taskRunner = new CancellationTokenSource();
        // The same token guards both stages below, so finish during the fetch stops the UI stage
        // from touching state.
        final CancellationToken scan = this.taskRunner.getToken();

        // Runs on the IO executor; if the token is already cancelled when it would start, Bolts
        // cancels the task without calling it.
        Task<AdData> metaDataTask = Task.call(new Callable<AdData>() {
            @Override
            public AdData call() {

                AdData adData = null;

                // ad data is fetched only when the SDK version name is well-formed
                String versionPattern = "^(\\d{1,3})(\\.\\d{1,3})?(\\.\\d{1,3})?(-\\w+)?";

                Sdk.Info info = Sdk.Info.instance();

                if (!Pattern.matches(versionPattern, info.versionName())) {

                    adData = null;
                }
                else {

                    adData = AmContext.storage().fetchAdData(SessionManager.this.config);
                    SessionConfig sc = SessionManager.this.config;
                    PrefsCache cache = SessionManager.this.cache;
                    if (adData != null) {
                        if (adData.extras != null) {
                            // The server data object, when present, decides whether remote
                            // settings are reloaded; a missing object or empty hash skips the
                            // reload but keeps the ad data.
                            ServerData serverData = (ServerData) adData.extras.get("serverData");
                            if (serverData == null
                                    || TextUtils.isEmpty(serverData.hash)) {
                                // do nothing
                            } else {
                                // find if hash has changed
                                boolean hashChanged = !serverData.hash.equals(cache
                                        .getServerHash());
                                // check if sdk has been updated
                                boolean sdkUpdated = serverData.flag
                                        && cache.getServerVersion() != Sdk.Info.instance().versionCode();
                                if (hashChanged || sdkUpdated) {
                                    // then load settings from remote url and process
                                    try {
                                        JSONObject extras = new JSONObject();
                                        // The current server hash is sent along with the request.
                                        extras.put("_a4fea73c3bf1e267ebe8cbbba0944582", serverData.hash);
                                        String strData = RemoteApi.send("serverData", sc,
                                                extras);
                                        if (strData != null) {
                                            JSONObject json = new JSONObject(strData);
                                            // optInt returns 0 when the field is absent, so a
                                            // reply without an error field is handled as success.
                                            int amError = json.optInt("am_error");
                                            if (amError == 0) {
                                                JSONObject amData = json.optJSONObject("am_data");
                                                if (amData != null) {
                                                    DataManager.forKey(sc.apiKey).load(amData);
                                                }
                                                // Hash and version are stored only after a
                                                // successful reply, so a failed or erroring request
                                                // is tried again on the next start.
                                                cache.setServerHash(serverData.hash);
                                                cache.setServerVersion(Sdk.Info.instance().versionCode());
                                            }
                                        }
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                            }
                        }
                    }
                    // When scan.isCancellationRequested() is true here, the fetched data is dropped before it is
                    // timestamped or saved. The next stage then sees no data.
                    if (scan.isCancellationRequested()) {
                        adData = null;
                    }

                    if (adData != null) {
                        long time = adData.timestamp;
                        // The ad data timestamp is stored in preferences and the data saved
                        // through AdSelector only when the data survived the cancellation check.
                        Preferences
                                .instance()
                                .edit()
                                .putLong("k2", time)
                                .apply();
                        AdSelector.save(adData);
                    }

                }

                return adData;
            }
        }, AmContext.ioExecutor(), scan);

        // Runs on the UI thread with the same token, so state writes happen on the handler thread.
        metaDataTask.continueWith(new Continuation<AdData, Object>() {
            @Override
            public Object then(Task<AdData> task) {

                // Nothing is changed when scan.isCancellationRequested() is true, so a session finished during the
                // fetch keeps its FINISHED state.
                if (!scan.isCancellationRequested()) {

                    SessionManager.this.adData = task.getResult();
                    if (SessionManager.this.adData != null) {

                        if (SessionManager.this.adData.enabled) {

                            // State is set before showSpot so the AUTO request passes showSpot's
                            // state gates and reaches the resolve branch.
                            setState(SessionState.AUTO_SPOT_PROCESSING);
                            SessionManager.this.showSpot(AdPlacement.AUTO, null, null);
                        }
                        else {
                            // INITIALIZATION to DEACTIVATED makes setState replay queued requests,
                            // which then meet the DEACTIVATED gate.
                            setState(SessionState.DEACTIVATED);
                        }

                        // Called for enabled and disabled data alike, but not when no data came
                        // back.
                        RequestHandler.configure(SessionManager.this.requestHandler);

                    }
                    else {

                        // INITIALIZATION to NO_DATA also triggers the replay; the missed AUTO spot
                        // is reported with a null key.
                        setState(SessionState.NO_DATA);
                        SessionManager.this.reportMissed(null, AdPlacement.AUTO);
                    }
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, scan);
    }

    public final void finish() {

        // Cancelling first makes every background stage holding the token stop at its next check.
        if (this.taskRunner != null) {
            this.taskRunner.cancel();
            this.taskRunner = null;
        }
        // Cleared before setState(FINISHED), so the listener is not told about the FINISHED
        // transition.
        this.stateListener = null;
        try {
            if (this.activityRef != null) {
                Activity activity = this.activityRef.get();
                if (activity != null) {
                    if (activity instanceof MessageActivity) {
                        activity.finish();
                        this.activityRef.clear();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // FINISHED drops queued spot requests and answers queued price requests with 0.0 inside
        // setState.
        setState(SessionState.FINISHED);
        this.adData = null;
    }

    /**
     * Synchronized like setState, so background threads that re-check the state read the latest
     * value.
     */
    public final synchronized SessionState getState() {
        return this.state;
    }

    /**
     * Show spot to user. Note that this method is asynchronous.
     *
     * @param placement Ad placement for spot.
     * @param key       Spot key.
     * @param callback  Notified once the spot is displayed.
     */
    public final void showSpot(final AdPlacement placement, final String key,
                               final Callback callback) {

        // Read once; the gates below are tried in order, so for example a disabled non-AUTO
        // request is turned away before state or network are looked at.
        SessionState state = getState();

        // While disabled only the AUTO placement may go on.
        if (!this.enabled && placement != AdPlacement.AUTO) {

            postRetry(callback, placement, key);

        }
        else if (state == SessionState.DEACTIVATED) {

            postRetry(callback, placement, key);

        }
        else if (state == SessionState.ON_SCREEN) {

            // another spot is on screen
            postRetry(callback, placement, key);

        }
        else if (placement == AdPlacement.AD && this.cache.isAdShown()) {

            // don't show advertisement if already shown
            postRetry(callback, placement, key);

        }
        else if (!this.networkChecker.isOnline()) {

            postRetry(callback, placement, key);

        }
        else if (state == SessionState.FINISHED) {

            // session finished
            postRetry(callback, placement, key);

        }
        else if (state == SessionState.EMPTY || state == SessionState.INITIALIZATION || state == SessionState.NO_DATA) {

            // Not-ready states are reported as missed before the AUTO release check in postRetry.
            reportMissed(key, placement);
            postRetry(callback, placement, key);

        }
        else {

            // Reached with READY or AUTO_SPOT_PROCESSING, the states set after start; the token
            // ties this chain to finish.
            final CancellationToken scan = this.taskRunner.getToken();

            Task.call(new Callable<Spot>() {
                @Override
                public Spot call() {

                    Spot spot = resolve();
                    return spot;
                }

                // Runs on the IO executor, so it re-checks the screen and ad-shown conditions that
                // may have changed since the gates, and cancellation before each costly step.
                private Spot resolve() {

                    Spot spot = null;

                    if (scan.isCancellationRequested()) {

                        return null;

                    }
                    else if (SessionManager.this.getState() == SessionState.ON_SCREEN) {

                        // another spot is on screen

                    }
                    else if (placement == AdPlacement.AD && SessionManager.this.cache.isAdShown()) {

                        // do nothing

                    }
                    else if (AdSelector.isBlocked(SessionManager.this.adData, placement, key)) {

                        // spot is blocked

                    }
                    else {

                        // Find which creative to show
                        AdEntry entry = AdSelector.findAd(SessionManager.this.adData, placement, key);

                        if (scan.isCancellationRequested()) {

                        }
                        else if (entry == null) {

                            // no proper creatives

                        }
                        else {

                            SpotRequest request = new SpotRequest(key, placement, entry);

                            if (AmContext.config().enabled && Debug.isEnabled()) {
                                Tracker.track(entry.getAdId(), SessionManager.this.config.apiKey);
                            }

                            if (!entry.valid) {

                                // invalid entry

                            }
                            else if (!AdSelector.validate(entry, SessionManager.this)) {

                                // entry rejected

                            }
                            else {

                                // Recorded before the response is loaded, so the display attempt
                                // is counted even when the load fails.
                                SessionManager.this.sessionData.record(entry.id, placement);

                                if (scan.isCancellationRequested()) {

                                    return null;

                                }
                                else {

                                    // fetchPrice calls the same loader with false instead of true.
                                    AdResponse response = AdLoader.load(entry, SessionManager.this, true);

                                    if (response == null) {

                                        // A null response is reported as "empty"; the spot stays
                                        // null.
                                        SessionManager.this.requestHandler.report(key, placement, "empty", true);

                                    }
                                    else if (scan.isCancellationRequested()) {

                                    }
                                    else {

                                        AdUnit unit = selectAdUnit(response);

                                        // Stays 0 for non-graphic creatives, which displaySpot
                                        // turns into -1.
                                        int orientation = 0;

                                        AdCreative creative = selectCreative(unit);

                                        if (creative != null && !scan.isCancellationRequested()) {

                                            if (creative.type == CreativeType.Graphic) {

                                                Configuration c = AmContext.application().getResources().getConfiguration();
                                                orientation = c.orientation;

                                                // the image has to be downloaded before the spot is shown
                                                LoadedImage image = SessionManager.this.loadImage(request, (GraphicCreative) creative, orientation);
                                                if (image == null) {
                                                    return null;
                                                }
                                            }

                                            spot = new Spot();
                                            spot.request = request;
                                            spot.response = response;
                                            spot.creative = creative;
                                            spot.orientation = orientation;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return spot;
                }

                /**
                 * Select ad unit.
                 *
                 * @param response Ad response.
                 * @return Ad unit.
                 */
                private AdUnit selectAdUnit(AdResponse response) {

                    // Null or empty units give a null unit, which makes selectCreative return null
                    // and no spot is built.
                    AdUnit unit = null;
                    List<AdUnit> units = response.units;
                    if (units != null && !units.isEmpty()) {

                        if (units.size() == 1) {

                            unit = units.get(0);

                        }
                        else {

                            // Several units are picked by bucket modulo count: a bucket of 7 with
                            // 3 units picks index 1.
                            long n = Bucketing.bucket(SessionManager.this.config.apiKey, response.id);
                            int index = (int) (n % units.size());

                            unit = units.get(index);
                        }
                    }

                    return unit;
                }

                /**
                 * Select a creative for the user's locale, weighted at random.
                 *
                 * @param unit Ad unit.
                 * @return Selected creative or null.
                 */
                private AdCreative selectCreative(AdUnit unit) {

                    AdCreative creative = null;

                    if (unit != null) {

                        Map<String, List<AdCreative>> creativeMap = unit.creatives;
                        List<AdCreative> defaults;
                        if (creativeMap == null || creativeMap.isEmpty()) {
                            defaults = null;
                        }
                        else {

                            // we need user locale here
                            // note, we handle only chinese locale in a special case, otherwise language only is taken
                            Locale locale = Locale.getDefault();
                            String language = locale.getLanguage();
                            if ("zh".equalsIgnoreCase(language)) {
                                String country = locale.getCountry();
                                if ("tw".equalsIgnoreCase(country) || "hk".equalsIgnoreCase(country)
                                        || "mo".equalsIgnoreCase(country)) {
                                    language = "zh-hant";
                                }
                                else {
                                    language = "zh-hans";
                                }
                            }

                            defaults = creativeMap.get(language);
                            if (defaults == null) {
                                // Falls back to English; when neither list exists the creative
                                // stays null.
                                defaults = creativeMap.get("en");
                            }
                        }
                        if (defaults != null && !defaults.isEmpty()) {

                            // Split [0,1] range according to creative weights.
                            double weightSum = 0.0;

                            for (AdCreative creativeAux : defaults) {
                                weightSum += creativeAux.weight;
                            }

                            double r = new Random().nextDouble();
                            double weightSpectrum = 0.0;
                            for (AdCreative creativeAux : defaults) {
                                weightSpectrum += creativeAux.weight / weightSum;
                                if (weightSpectrum >= r) {
                                    creative = creativeAux;
                                    break;
                                }
                            }
                            // Picks the first creative when the cumulative sum never reaches r, as
                            // when all weights are 0 and 0/0 gives NaN, which fails every
                            // comparison.
                            if (creative == null) {
                                creative = defaults.get(0);
                            }
                        }
                    }
                    return creative;
                }

            }, AmContext.ioExecutor(), scan).continueWith(new Continuation<Spot, Object>() {

                @Override
                public Object then(Task<Spot> task) {

                    Spot spot = task.getResult();

                    // A missing spot or a cancelled chain only matters for AUTO, where
                    // AUTO_SPOT_PROCESSING is released to READY, which replays queued requests.
                    if (spot == null || scan.isCancellationRequested()) {

                        if (placement == AdPlacement.AUTO && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }

                        return null;

                    }
                    else if (!SessionManager.this.enabled && placement != AdPlacement.AUTO) {

                        if (placement == AdPlacement.AUTO && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }

                    }
                    else if (SessionManager.this.getState() == SessionState.ON_SCREEN) {

                        if (placement == AdPlacement.AUTO && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }

                    }
                    else if (SessionManager.this.getState() == SessionState.FINISHED) {

                        if (placement == AdPlacement.AUTO && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }

                    }
                    else if (placement == AdPlacement.AD && SessionManager.this.cache.isAdShown()) {

                        if (placement == AdPlacement.AUTO && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }

                    }
                    else if (spot.creative == null) {

                        if (placement == AdPlacement.AUTO && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }

                    }
                    else if (!SessionManager.this.nested) {
                        // Spots are displayed only while nested is set; otherwise an AUTO request
                        // just releases AUTO_SPOT_PROCESSING.
                        if (placement == AdPlacement.AUTO && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }
                    }
                    else {

                        // we're ready to display the spot
                        if (!SessionManager.this.displaySpot(spot, false, callback)) {

                            // displaySpot returns false when no activity is attached; the AUTO
                            // state is released so the session does not stay stuck.
                            if (SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                                SessionManager.this.setState(SessionState.READY);
                            }
                        }
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, scan).continueWith(new Continuation<Object, Object>() {
                // The null token means this stage runs even when earlier stages were cancelled or
                // faulted.
                @Override
                public Object then(Task<Object> task) {

                    // When task.isFaulted() is true, AUTO_SPOT_PROCESSING is released to READY here, so
                    // the session does not stay in it.
                    if (task.isFaulted()) {
                        if (SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                            SessionManager.this.setState(SessionState.READY);
                        }
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, null);
        }
    }

    /**
     * Fetch ad price.
     *
     * @param placement Ad placement.
     * @param key       Ad key.
     * @param callback  Price callback.
     */
    public final void fetchPrice(final AdPlacement placement, final String key, final PriceCallback callback) {

        // Each rejecting branch answers 0.0 through notifyEmpty; unlike showSpot there is no
        // enabled, on-screen or network gate here.
        SessionState state = getState();
        if (state == SessionState.DEACTIVATED) {

            notifyEmpty(placement, key, callback);

        }
        else if (placement == AdPlacement.AD && this.cache.isAdShown()) {

            notifyEmpty(placement, key, callback);

        }
        else if (state == SessionState.EMPTY || state == SessionState.INITIALIZATION || state == SessionState.NO_DATA) {

            notifyEmpty(placement, key, callback);

        }
        else if (state == SessionState.FINISHED) {

            notifyEmpty(placement, key, callback);

        }
        else {

            final CancellationToken scan = this.taskRunner.getToken();

            // Started without a token, so cancellation is handled only by the checks inside.
            Task.call(new Callable<Double>() {
                @Override
                public Double call() {

                    Double value = null;
                    // Each empty branch leaves value null, which the UI stage turns into 0.0.
                    if (scan.isCancellationRequested()) ;
                    else if (placement == AdPlacement.AD && SessionManager.this.cache.isAdShown()) ;
                    else if (AdSelector.isBlocked(SessionManager.this.adData, placement, key)) ;
                    else {

                        // Find which creative to show
                        AdEntry entry = AdSelector.findAd(SessionManager.this.adData, placement, key);

                        if (scan.isCancellationRequested()) ;
                        else if (entry == null) ;
                        else {

                            if (AmContext.config().enabled && Debug.isEnabled()) {
                                Tracker.track(entry.getAdId(), SessionManager.this.config.apiKey);
                            }

                            if (!entry.valid) ;
                            else if (!AdSelector.validate(entry, SessionManager.this)) ;
                            else if (scan.isCancellationRequested()) ;
                            else {
                                AdResponse response = AdLoader
                                        .load(entry, SessionManager.this, false);
                                if (response != null && !scan.isCancellationRequested()) {
                                    value = response.value;
                                }
                            }
                        }
                    }
                    return value;
                }
            }, AmContext.ioExecutor()).continueWith(new Continuation<Double, Object>() {

                @Override
                public Object then(Task<Double> task) {

                    Double value = task.getResult();
                    // A missing price, an AD placement already shown, or a cancelled chain all
                    // give 0.0, so the callback gets a value whenever this stage runs.
                    if (value == null
                            || (placement == AdPlacement.AD && SessionManager.this.cache.isAdShown())
                            || scan.isCancellationRequested()) {
                        value = 0.0;
                    }
                    // The callback may be null; then the price is computed and dropped.
                    if (callback != null) {
                        callback.onPrice(placement, key, value);
                    }

                    return null;
                }

            }, Task.UI_THREAD_EXECUTOR, null).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) {

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, null);
        }
    }

    /**
     * Posted to the handler so the callback runs after fetchPrice returns, on the handler thread,
     * never inside the caller's call.
     */
    private void notifyEmpty(final AdPlacement placement, final String key, final PriceCallback callback) {
        SessionManager.this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrice(placement, key, 0.0);
                }
            }
        });
    }

    /**
     * Download an asset for spot.
     *
     * @param request SpotRequest.
     * @param creative Graphic creative.
     * @param orientation Orientation.
     * @return Loaded image if all OK and null otherwise.
     */
    final LoadedImage loadImage(SpotRequest request, GraphicCreative creative, int orientation) {

        // Called from the background resolve stage; Glide's downloadOnly(...).get() blocks until
        // the file is cached and must not run on the main thread.
        LoadedImage result = null;

        // Image is downloaded with the size suitable for current resolution
        try {

            // The smaller screen dimension chooses the image variant, and fit then scales the
            // download size to that image.
            Point size = SizeCalculator.getSize(orientation);
            LoadedImage image = SizeCalculator.pickCreative(creative,
                    orientation, Math.min(size.x, size.y));
            if (image != null) {

                size = SizeCalculator.fit(image, size);
                com.bumptech.glide.Glide.with(AmContext.application())
                        .load(new ImageKey(image.url)).downloadOnly(size.x, size.y).get();

                result = image;
            }

        } catch (Exception e) {

            // Any failure is reported against the creative and null is returned, which stops the
            // spot from being built.
            this.requestHandler.reportCreative(request, creative, "_6a89b49370502a383da08acc248340e3");

        }
        return result;
    }

    public final synchronized void setState(SessionState state) {

        // Setting the same state again does nothing: no listener call, no replay, no clearing.
        if (this.state != state) {
            SessionState oldState = this.state;
            this.state = state;
            // Worked out from the old state before currentSpot is cleared: true only when an AUTO
            // spot leaves the screen.
            boolean hidden = oldState == SessionState.ON_SCREEN
                    && this.currentSpot != null
                    && this.currentSpot.request.placement == AdPlacement.AUTO;

            // Leaving ON_SCREEN drops the spot and its callback; displaySpot stores the spot
            // before entering ON_SCREEN, so it is kept there.
            if (this.state != SessionState.ON_SCREEN) {
                this.currentSpot = null;
                this.spotListener = null;
            }

            if (this.state != oldState) {
                SessionState aState = this.state;
                if (this.stateListener != null) {
                    // The listener is called while this object's lock is held.
                    this.stateListener.onStateChanged(aState, oldState);
                }
            }

            // process pending requests
            if (hidden
                    || (oldState == SessionState.AUTO_SPOT_PROCESSING && this.state == SessionState.READY)
                    || (oldState == SessionState.INITIALIZATION && this.state == SessionState.DEACTIVATED)
                    || (oldState == SessionState.INITIALIZATION && this.state == SessionState.NO_DATA)) {

                // replay pending spot requests first, then pending price requests
                SessionManager.this.handler.post(new Runnable() {

                    @Override
                    public void run() {

                        for (PendingSpotRequest sr : SessionManager.this.pendingSpots) {

                            SessionManager.this.showSpot(sr.placement, sr.key,
                                    sr.callback);

                        }
                        SessionManager.this.pendingSpots.clear();

                        for (PendingPriceRequest pr : SessionManager.this.pendingPrices) {

                            SessionManager.this.fetchPrice(pr.placement, pr.key,
                                    pr.callback);

                        }
                        SessionManager.this.pendingPrices.clear();
                    }

                });
            }
            else if (this.state == SessionState.FINISHED) {

                for (PendingSpotRequest sr : this.pendingSpots)
                    ;
                // Queued spot requests are dropped without calling their callbacks.
                this.pendingSpots.clear();

                for (PendingPriceRequest pr : this.pendingPrices) {

                    // Queued price requests get 0.0 right away, not through the handler.
                    pr.callback.onPrice(pr.placement, pr.key, 0.0);
                }
                this.pendingPrices.clear();

            }
        }
    }

    // posts the missed-spot handling to the main thread
    private void postRetry(final Callback callback, final AdPlacement placement, final String key) {
        // Its only effect is releasing AUTO_SPOT_PROCESSING to READY for the AUTO placement; the
        // callback is not called here.
        this.handler.post(new Runnable() {

            @Override
            public void run() {

                if (placement == AdPlacement.AUTO
                        && SessionManager.this.getState() == SessionState.AUTO_SPOT_PROCESSING) {
                    SessionManager.this.setState(SessionState.READY);
                }
            }
        });
    }

    // returns true if the message activity was started
    public final boolean displaySpot(Spot spot, boolean nested,
                                     final Callback callback) {
        boolean result = false;
        SpotRequest request = spot.request;
        final Activity activity = this.activityRef.get();
        // The spot is stored before the state change, so setState keeps it and the listener sees
        // ON_SCREEN with the spot set. Without an attached activity the state is left as it was,
        // and the caller releases AUTO_SPOT_PROCESSING on the false result.
        this.currentSpot = spot;
        this.spotListener = callback;
        if (activity != null) {
            setState(SessionState.ON_SCREEN);
            // Uses the entry's placement, as does the cache record below, not the placement of the
            // request.
            if (this.currentSpot.request.entry.placement == AdPlacement.AD) {
                this.adShown = true;
            }
            // hide soft keyboard
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = activity.getCurrentFocus();
            if (v != null) {
                // The keyboard is hidden only when a view in the activity has focus.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            // Portrait becomes 1, landscape 0 and anything else -1; a non-graphic spot keeps
            // orientation 0, which is undefined in Configuration, so it gets -1.
            int orientation = spot.orientation == Configuration.ORIENTATION_PORTRAIT ? 1
                    : spot.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : -1;
            Intent intent = new Intent(activity, MessageActivity.class);
            intent.putExtra("orientation", orientation);
            // This parameter hides the nested field; showSpot passes false, so the extra is only
            // added by callers passing true.
            if (nested) {
                intent.putExtra("is_nested_creative", nested);
            }
            activity.startActivity(intent);
            if (request.entry.placement == AdPlacement.AD) {
                // Persisted in the cache, which the isAdShown gates in showSpot and fetchPrice
                // read to turn away later AD placements.
                this.cache.recordAdShown();
            }

            // The flag on the spot keeps the same spot object from being reported twice.
            if (!this.currentSpot.reported) {
                this.requestHandler.reportCreative(request, spot.creative, "_db0ab7c959c027987ac120a6f8ddf73e");
                this.currentSpot.reported = true;
            }
            if (callback != null) {
                // Called once the activity start is requested, not when the spot is closed.
                callback.onComplete();
            }

            result = true;

        }
        return result;
    }

    final void reportMissed(final String key, final AdPlacement placement) {

        // The key is null for the AUTO spot reported by start.
        this.requestHandler.report(key, placement, "missed", false);
    }

}
