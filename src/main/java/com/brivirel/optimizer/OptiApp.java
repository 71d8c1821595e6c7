/*
 * Application subclass whose class initializer sets up the Cupboard entity mapping; onCreate then
 * starts logging, crash reporting, analytics and attribution SDKs, ad managers with their remote
 * config, the image loader and its cache path, device metrics in DeviceUtils, the banner icon size
 * and the HelpMore library. Many singletons get their context assigned here, and code elsewhere
 * reads those fields, so the order inside onCreate matters. The app object is kept in a static
 * field for getInstance, and small helpers log screen and interruption events through
 * AnalyticsManager's tracker. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.brivirel.optimizer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.brivirel.ads.advertiser.AnalyticsTracker;
import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.ads.advertiser.amvsinter.configloader.AdConfigReceiver;
import com.brivirel.ads.advertiser.amvsinter.configloader.LoadConfigService;
import com.brivirel.ads.advertiser.interhelper2.InterHelper;
import com.brivirel.am3.attribution.CampaignTracker;
import com.brivirel.am3.session.Am3Config;
import com.brivirel.am3.session.Am3Manager;
import com.brivirel.am3.session.Am3Session;
import com.brivirel.am3.session.RequestConfig;
import com.brivirel.helpmorelib.HelpMoreConfig;
import com.brivirel.helpmorelib.HelpMoreRegistry;
import com.brivirel.helpmorelib.content.HelpMoreContent;
import com.brivirel.helpmorelib.prefs.HelpMorePreferences;
import com.brivirel.helpmorelib.util.FileLogger;
import com.brivirel.optimizer.ads.pubnative.ImageSize;
import com.brivirel.optimizer.ads.pubnative.PubnativeAdManager;
import com.brivirel.optimizer.analytics.Am3Listener;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.analytics.FacebookEventLogger;
import com.brivirel.optimizer.analytics.InterstitialLogger;
import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.autostart.AutoStartAppMapper;
import com.brivirel.optimizer.battery.BatteryState;
import com.brivirel.optimizer.database.DatabaseManager;
import com.brivirel.optimizer.extension.ExtensionManager;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.gameboost.CategorizedAppTable;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.notification.NotificationDao;
import com.brivirel.optimizer.notification.NotificationEmitterDao;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.PackageChangeReceiver;
import com.brivirel.optimizer.taskman.IgnoreAppConverter;
import com.brivirel.optimizer.tool.CacheFileNameGenerator;
import com.brivirel.optimizer.util.DeviceUtils;
import com.brivirel.optimizer.util.FileExtensions;
import com.brivirel.optimizer.util.FileLogTree;
import com.brivirel.optimizer.device.Manufacturer;
import com.brivirel.optimizer.device.SamsungModel;
import com.brivirel.optimizer.device.ScreenOrientation;
import com.brivirel.optimizer.device.ScreenSize;
import com.brivirel.sessiontracker.SessionTracker;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mopub.optimizer.OptimizerConfig;

import io.fabric.sdk.android.Fabric;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.CupboardBuilder;
import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.EntityConverterFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import timber.log.Timber;

public class OptiApp extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static OptiApp instance;

    static {
        // Database entity converters and registered entity classes
        CupboardFactory.setCupboard(new CupboardBuilder().registerEntityConverterFactory(new EntityConverterFactory() {
            // Maps five entity classes to their own converters and returns null for every other
            // type, so this factory handles only those five.
            @Override
            public final <T> EntityConverter<T> create(Cupboard database, Class<T> type) {
                return type == AutoStartApp.class
                        ? (EntityConverter<T>) new AutoStartAppMapper(database, (Class) type)
                        : type == IgnoreApp.class ? (EntityConverter<T>) new IgnoreAppConverter(database, (Class) type)
                        : type == CategorizedApp.class
                        ? (EntityConverter<T>) new CategorizedAppTable(database, (Class) type)
                        : type == NotificationEmitter.class ? (EntityConverter<T>) new NotificationEmitterDao(database, (Class) type)
                        : type == OptiNotification.class ? (EntityConverter<T>) new NotificationDao(database, (Class) type) : null;
            }
        }).useAnnotations().build());
        // Registration runs in the static initializer, so it is done before any instance or
        // database code runs; AppItem, BatteryState and CleanEvent are registered but have no
        // converter in the factory above.
        CupboardFactory.cupboard().register(AppItem.class);
        CupboardFactory.cupboard().register(IgnoreApp.class);
        CupboardFactory.cupboard().register(AutoStartApp.class);
        CupboardFactory.cupboard().register(BatteryState.class);
        CupboardFactory.cupboard().register(CleanEvent.class);
        CupboardFactory.cupboard().register(CategorizedApp.class);
        CupboardFactory.cupboard().register(NotificationEmitter.class);
        CupboardFactory.cupboard().register(OptiNotification.class);
    }

    /**
     * Forwards activity resume and pause to Adjust so its session timing follows the foreground
     * activity; all other lifecycle callbacks do nothing. It is registered in onCreate right after
     * Adjust.onCreate.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private AdjustLifecycleCallbacks() {
        }

        AdjustLifecycleCallbacks(byte b) {
            this();
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStarted(Activity activity) {
        }

        /**
         * Fires for every activity, so a switch between two activities reports a pause followed by
         * a resume.
         */
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityStopped(Activity activity) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public final void onActivityDestroyed(Activity activity) {
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The instance is set right after super.onCreate, so everything initialized later in this
        // method can reach the app through getInstance.
        instance = this;
        AppPreferences appPrefs = AppPreferences.getInstance();
        // AppPreferences needs its context here, before isAdsRemovePurchased is read further down
        // to pick Am3 keys, disable interstitials and set the premium flag.
        appPrefs.context = this.getApplicationContext().getApplicationContext();

        // Planted first, so Timber calls made by any later step go through FileLogTree.
        Timber.plant(new FileLogTree());

        Fabric.with(getApplicationContext(), new Crashlytics());

        ExtensionManager.onApplicationCreate(this);

        //Google analytics initialize
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(getApplicationContext());
        // Sends any Google Analytics hits that are still queued on the device.
        googleAnalytics.dispatchLocalHits();

        // Init facebook analytics
        FacebookSdk.setIsDebugEnabled(false);
        // The SDK is initialized before activateApp and before the FacebookEventLogger is created
        // from this context.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        AnalyticsManager.getInstance().facebook = new FacebookEventLogger(this);

        // Init mopub
        OptimizerConfig.getInstance().loadConfig(this, "https://config.example/uploads/51/1d36cdbbf7bbe4a087d2279e123fad44.json");

        // Init ads tracker
        com.brivirel.ads.advertiser.TrackerAdjustConfig.Holder holder = new com.brivirel.ads.advertiser.TrackerAdjustConfig.Holder();
        // The click token goes into the holder's config, which is then handed to AnalyticsTracker.
        holder.config.clickToken = "YOUR_TRACKER_CLICK_TOKEN";
        AnalyticsTracker.setConfig(holder.config);

        // Init Am3
        String appId;
        String appKey;
        // Users who bought ad removal get a separate Am3 app id and key pair.
        if (AppPreferences.getInstance().isAdsRemovePurchased()) {
            appId = "YOUR_AM3_PREMIUM_APP_ID";
            appKey = "YOUR_AM3_PREMIUM_KEY";
        } else {
            appId = "YOUR_AM3_APP_ID";
            appKey = "YOUR_AM3_KEY";
        }
        // Debug is off and the log level is set to 2; the builder's config object is used
        // directly, not built.
        RequestConfig.Builder requestConfigBuilder = new RequestConfig.Builder();
        requestConfigBuilder.config.debug = false;
        requestConfigBuilder.config.logLevel = 2;
        RequestConfig requestConfig = requestConfigBuilder.config;
        Am3Config config = new Am3Config.Builder()
                .setAppId(appId)
                .setKey(appKey).config;
        // The session is initialized first; the manager's config, lifecycle registration, bucket
        // and listener are assigned after it.
        Am3Session.init(this, requestConfig);
        Am3Manager am3Manager = Am3Manager.getInstance();
        am3Manager.config = config;
        Am3Session.getApplication().registerActivityLifecycleCallbacks(am3Manager);
        Am3Listener am3Listener = new Am3Listener(this);
        Am3Manager am3Manager2 = Am3Manager.getInstance();
        am3Manager2.bucket = "apalonbkt";
        am3Manager2.listener = am3Listener;
        //AmVsInter advertiser
        AmVsInterManager amVsInterManager = AmVsInterManager.getInstance();
        // The enabled flag makes sure the session tracker is registered for activity lifecycle
        // callbacks only once, even if this code runs with a tracker that is already active.
        amVsInterManager.adLoader = com.brivirel.ads.advertiser.base.c.SessionTracker.getInstance();
        if (!amVsInterManager.adLoader.enabled) {
            com.brivirel.ads.advertiser.base.c.SessionTracker sessionTracker = amVsInterManager.adLoader;
            if (!sessionTracker.enabled) {
                this.registerActivityLifecycleCallbacks(sessionTracker);
                sessionTracker.enabled = true;
            } else if (android.util.Log.isLoggable("Advertiser", android.util.Log.INFO)) {
                android.util.Log.i("Advertiser", "Lifecycle - Already initialized");
            }
        }
        // The manager subscribes to the loader's events whether or not the tracker was enabled
        // just now.
        amVsInterManager.adLoader.listeners.add(amVsInterManager);
        Context context = this.getApplicationContext();
        // Stays false until the config receiver delivers a config to the manager.
        amVsInterManager.configReady = false;
        AdConfigReceiver adConfigReceiver = AdConfigReceiver.getInstance();
        // The receiver holds the manager only through a weak reference, so its listener list does
        // not keep the manager reachable.
        WeakReference weakRefValue = new WeakReference(amVsInterManager);
        adConfigReceiver.listeners.add(weakRefValue);
        // A config that is already cached is delivered at once. Otherwise the local receiver is
        // registered for the CONFIG_LOADED broadcast, once only because of the registered flag,
        // and the load service is started to fetch the config.
        if (adConfigReceiver.config != null) {
            adConfigReceiver.notifyListeners(adConfigReceiver.config);
        } else {
            if (!adConfigReceiver.registered) {
                IntentFilter localFilter = new IntentFilter("com.brivirel.ads.advertiser.amvsinter.CONFIG_LOADED");
                LocalBroadcastManager.getInstance(context).registerReceiver(adConfigReceiver, localFilter);
                adConfigReceiver.registered = true;
            }
            LoadConfigService.start(context, "https://config.example/uploads/34/f9a82915f774dee1f4be72379bd786a2.json");
        }

        InterstitialLogger interstitialLogger = new InterstitialLogger();
        amVsInterManager.listeners.add(interstitialLogger);
        // Interstitials are turned off for users who bought ad removal, using the same flag as the
        // Am3 key choice.
        amVsInterManager.interstitialsEnabled = !AppPreferences.getInstance().isAdsRemovePurchased();

        // Event fullscreen ads follow the app session
        SessionTracker.getInstance().init(this);
        // InterHelper is initialized after the session tracker and then given the same premium
        // flag.
        InterHelper.initialize();
        InterHelper.getInstance().setPremium(AppPreferences.getInstance().isAdsRemovePurchased());

        // Init flurry
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        //Adjust initialize
        AdjustConfig config2 = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        // Allows Adjust to send tracking data while the app is in the background.
        config2.setSendInBackground(true);
        config2.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public final void onAttributionChanged(AdjustAttribution attribution) {
                // A null or empty campaign is recorded as "Organic"; for example, an attribution
                // with campaign "" sends "Organic" to CampaignTracker and stores it under
                // key_adjust_campaign.
                String campaign;
                if (!TextUtils.isEmpty(attribution.campaign)) {
                    campaign = attribution.campaign;
                } else {
                    campaign = "Organic";
                }
                CampaignTracker.sendCampaign(campaign);
                HelpMorePreferences.getInstance().getEditor().putString("key_adjust_campaign", campaign).apply();
            }
        });
        Adjust.onCreate(config2);
        // Adjust is configured first; the callbacks then report every later activity resume and
        // pause to it.
        this.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks((byte) 0));

        // Image loader initialize
        File cacheDir = this.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable. The fallback is
        // <external pictures dir>/opti, or <internal cache dir>/opti when that is null too.
        if (cacheDir != null) {
            FileExtensions.cachePath = cacheDir.getAbsolutePath();
        } else {
            File picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Adding a String to a File uses its path, so this gives the chosen directory's path
            // followed by the separator and "opti".
            FileExtensions.cachePath = (picturesDir != null ? picturesDir : getCacheDir()) + File.separator + "opti";
        }

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.stub_image_loader);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        DisplayImageOptions displayImageOptions = optionsBuilder.build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.denyCacheImageMultipleSizesInMemory();
        // The memory cache is 13% of the maximum heap, truncated to int bytes; for example, a 256
        // MB heap gives about 33.3 MB.
        builder.memoryCacheSize((int) (Runtime.getRuntime().maxMemory() * 0.13f));
        File cache = new File(FileExtensions.cachePath);
        // UnlimitedDiskCache puts no size cap on the disk cache, so files under cachePath are
        // never evicted for size.
        UnlimitedDiskCache fileCache = new UnlimitedDiskCache(cache);
        builder.diskCache(fileCache);
        // App, APK and notification icons are streamed by CacheFileNameGenerator.
        builder.imageDownloader(new CacheFileNameGenerator(this));
        builder.defaultDisplayImageOptions(displayImageOptions);
        ImageLoaderConfiguration config3 = builder.build();
        ImageLoader.getInstance().init(config3);

    /* DataBase init */
        DatabaseManager.getInstance().context = this.getApplicationContext();

        //Let's initialize global device state
        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        // DeviceUtils keeps the application context, and the lines below fill its display,
        // manufacturer, screen-size and layout fields once at startup.
        deviceUtils.context = this.getApplicationContext();
        Display defaultDisplay = ((WindowManager) deviceUtils.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        deviceUtils.displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(deviceUtils.displayMetrics);
        // Lower-casing with Locale.ENGLISH keeps device locales such as Turkish from changing how
        // the letters are matched.
        if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
            deviceUtils.manufacturer = Manufacturer.SAMSUNG;
        } else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("amazon")) {
            deviceUtils.manufacturer = Manufacturer.AMAZON;
        } else {
            deviceUtils.manufacturer = Manufacturer.UNKNOWN;
        }
        // Screen size is stored in portrait orientation
        Point displaySize = DeviceUtils.getDisplaySize(defaultDisplay);
        // For example, a 1920 x 1080 landscape reading is stored as (1080, 1920); a square display
        // takes the swap branch with no change.
        if (displaySize.x < displaySize.y) {
            deviceUtils.displaySize = displaySize;
        } else {
            deviceUtils.displaySize = new Point(displaySize.y, displaySize.x);
        }
        // Pixels divided by density: a 1080 px portrait width at density 3.0 gives 360.0.
        deviceUtils.xDpi = deviceUtils.displaySize.x / deviceUtils.displayMetrics.density;
        deviceUtils.yDpi = deviceUtils.displaySize.y / deviceUtils.displayMetrics.density;
        // Bands by portrait width in pixels: below 480 is S1, 480 to 599 is S2, exactly 600 is S3,
        // 601 to 1199 is S4, 1200 to 1536 is S5 and 1537 or more is S6. For example, 1080 gives S4
        // and 1440 gives S5. This is done whatever the manufacturer.
        if (deviceUtils.displaySize.x >= 480) {
            if (deviceUtils.displaySize.x < 600) {
                deviceUtils.samsungModel = SamsungModel.S2;
            } else if (deviceUtils.displaySize.x == 600) {
                deviceUtils.samsungModel = SamsungModel.S3;
            } else if (deviceUtils.displaySize.x > 600 && deviceUtils.displaySize.x < 1200) {
                deviceUtils.samsungModel = SamsungModel.S4;
            } else if (deviceUtils.displaySize.x >= 1200 && deviceUtils.displaySize.x < 1537) {
                deviceUtils.samsungModel = SamsungModel.S5;
            } else if (deviceUtils.displaySize.x >= 1537) {
                deviceUtils.samsungModel = SamsungModel.S6;
            } else {
                deviceUtils.samsungModel = SamsungModel.S1;
            }
        } else {
            deviceUtils.samsungModel = SamsungModel.S1;
        }
        int screenLayout = deviceUtils.context.getResources().getConfiguration().screenLayout;
        // Masking with 0xf keeps the screen-size bits of screenLayout; 1 to 4 are the platform's
        // small, normal, large and xlarge values, and anything else, such as undefined 0, maps to
        // UNKNOWN.
        if ((screenLayout & 0xf) == 4) {
            deviceUtils.screenSize = ScreenSize.XLARGE;
        } else if ((screenLayout & 0xf) == 3) {
            deviceUtils.screenSize = ScreenSize.LARGE;
        } else if ((screenLayout & 0xf) == 2) {
            deviceUtils.screenSize = ScreenSize.NORMAL;
        } else if ((screenLayout & 0xf) == 1) {
            deviceUtils.screenSize = ScreenSize.SMALL;
        } else {
            deviceUtils.screenSize = ScreenSize.UNKNOWN;
        }
        int screenWidth = deviceUtils.displaySize.x;
        int screenHeight = deviceUtils.displaySize.y;
        // Action bar height is measured in portrait orientation
        TypedValue actionBarSizeValue = new TypedValue();
        // If resourceId is 0, the attribute holds an inline dimension that is converted with the
        // portrait metrics; otherwise the referenced dimension resource is read.
        deviceUtils.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSizeValue, true);
        Configuration configuration = deviceUtils.context.getResources().getConfiguration();
        // 1 is the platform's portrait orientation; Resources built with this configuration
        // resolve the action bar size that portrait uses.
        configuration.orientation = 1;
        Resources resources = new Resources(deviceUtils.context.getAssets(), deviceUtils.displayMetrics, configuration);
        int actionBarHeight = actionBarSizeValue.resourceId == 0
                ? TypedValue.complexToDimensionPixelSize(actionBarSizeValue.data, resources.getDisplayMetrics())
                : (int) resources.getDimension(actionBarSizeValue.resourceId);
        // The current orientation is read from the live display size: wider than tall counts as
        // landscape, and square counts as portrait.
        Point currentSize = DeviceUtils.getDisplaySize(((WindowManager) deviceUtils.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        if ((currentSize.x > currentSize.y ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT)
                == ScreenOrientation.LANDSCAPE) {
            configuration.orientation = 2;
            new Resources(deviceUtils.context.getAssets(), deviceUtils.displayMetrics, configuration);
        }
        // realSize is the portrait size minus the action bar. For example, 1080 x 1920 with a 168
        // px bar (56 dp at density 3.0) gives (1080, 1752), and rawSize, a third of each side, is
        // (360, 584).
        deviceUtils.realSize = new Point(screenWidth, screenHeight - actionBarHeight);
        deviceUtils.rawSize = new Point(deviceUtils.realSize.x / 3, deviceUtils.realSize.y / 3);

        //Init ads banner
        PubnativeAdManager adManager = PubnativeAdManager.getInstance();
        Context appContext = getApplicationContext();
        adManager.context = appContext.getApplicationContext();
        int bannerMaxDimension = appContext.getResources().getDimensionPixelSize(R.dimen.ad_max_icon_size);
        // The ad_max_icon_size dimension, in pixels, is passed to ImageSize.closestSizeString, and
        // the resulting string is stored as the banner icon size.
        adManager.iconSize = ImageSize.closestSizeString(bannerMaxDimension);

        // Help more library initialize
        HelpMoreConfig.Builder helpMoreConfigBuilder = new HelpMoreConfig.Builder();
        // The library gets ads off, a campaign prefix, a remote config address and the source tag
        // "help_more".
        helpMoreConfigBuilder.showAds = false;
        helpMoreConfigBuilder.utmCampaign = "http://test.example/booster_kit/help_";
        helpMoreConfigBuilder.configUrl = "https://config.example/uploads/28/436bc8440a8c610334b92807e85402dd.json";
        helpMoreConfigBuilder.source = "help_more";

        new HelpMoreRegistry();
        Context helpMoreContext = getApplicationContext();
        // Config and context must be set before HelpMorePreferences, HelpMoreContent and
        // FileLogger use them below.
        HelpMoreRegistry.config = new HelpMoreConfig(helpMoreConfigBuilder);
        HelpMoreRegistry.context = helpMoreContext.getApplicationContext();
        HelpMorePreferences.getInstance().context = HelpMoreRegistry.context.getApplicationContext();
        // prepare runs before start.
        HelpMoreContent.prepare();
        HelpMoreContent.start();
        // This is the first FileLogger call here, so its class initializer reads the context set
        // above and can create log.txt. The message goes to the file and to logcat at error level
        // only when logEnabled is true.
        FileLogger.logError("init");

        // Image loader initialize
        DisplayImageOptions.Builder helpMoreOptionsBuilder = new DisplayImageOptions.Builder();
        helpMoreOptionsBuilder.showImageOnLoading(com.brivirel.helpmorelib.R.drawable.stub_image_loader);
        helpMoreOptionsBuilder.cacheInMemory(true);
        helpMoreOptionsBuilder.cacheOnDisk(true);
        DisplayImageOptions defaultOptions = helpMoreOptionsBuilder.build();

        // This second configuration uses the HelpMore context and the library's own loading stub,
        // and sets no memory cache size or disk cache.
        ImageLoaderConfiguration.Builder helpMoreLoaderBuilder = new ImageLoaderConfiguration.Builder(HelpMoreRegistry.context);
        helpMoreLoaderBuilder.denyCacheImageMultipleSizesInMemory();
        helpMoreLoaderBuilder.defaultDisplayImageOptions(defaultOptions);
        // Image loader logs only in debug builds of the library
        if (com.brivirel.helpmorelib.BuildConfig.DEBUG) {
            helpMoreLoaderBuilder.writeDebugLogs();
        }
        ImageLoaderConfiguration helpMoreLoaderConfig = helpMoreLoaderBuilder.build();
        ImageLoader.getInstance().init(helpMoreLoaderConfig);

        // Registered last, after the database, device and ad singletons above have their contexts.
        PackageChangeReceiver.register(this);
    }

    public static OptiApp getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    public void trackScreenOpened(String screen) {
        // Each screen or interruption helper logs one event with a single named parameter. For
        // example, trackScreenOpened("Settings") logs "Screen Opened" with Screen set to Settings.
        AnalyticsManager.getInstance().tracker.logEvent("Screen Opened", "Screen", screen);
    }

    public void trackScreenClosed(String screen) {
        AnalyticsManager.getInstance().tracker.logEvent("Screen Closed", "Screen", screen);
    }

    /**
     * begin and end log separate "Interruption Started" and "Interruption Ended" events with the
     * same Source value, so a matching pair can be found by source.
     */
    public void beginInterruption(String source) {
        AnalyticsManager.getInstance().tracker.logEvent("Interruption Started", "Source", source);
    }

    public void endInterruption(String source) {
        AnalyticsManager.getInstance().tracker.logEvent("Interruption Ended", "Source", source);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // any of onCreate's initialization.
        MultiDex.install(this);
    }

}
