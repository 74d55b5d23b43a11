/*
 * Sets up process-wide services at startup and holds shared state for the rest of the app.
 * onCreate runs preferences, first-install tagging, crash reporting, skin, AppsFlyer attribution,
 * social SDKs, leak detection and Facebook app events in every process. It returns early in any
 * process whose name contains a colon, so only the main process goes on to toasts, analytics
 * sinks, streaming, server config and the RxJava error handler. An activity lifecycle callback
 * turns resumes and pauses into JUMP and PAGEVIEW analytics events. Other code reaches this object
 * through getInstance and reads the static serverConfig, which holds defaults until a background
 * read replaces it.
 */
package com.selvivex.ktv.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.feng.skin.manager.loader.SkinManager;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.appevents.AppEventsLogger;
import com.qiniu.droid.rtc.QNLogLevel;
import com.qiniu.droid.rtc.QNRTCEnv;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.selvivex.app.common.callback.AppCallbacks;
import com.selvivex.app.common.callback.AppCallbacksImpl;
import com.selvivex.ktv.analytics.CrashlyticsTree;
import com.selvivex.ktv.analytics.FacebookEventLogger;
import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.analytics.LogFileUploader;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.ext.cache.JsonParser;
import com.selvivex.ktv.firebase.AppInviteManager;
import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.models.BaseUserInfo;
import com.selvivex.ktv.models.ServerConfig;
import com.selvivex.ktv.models.UserLevelUp;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.social.SocialProviderFactory;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.BooleanParser;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.PrefUtils;
import com.selvivex.ktv.utils.SharedPreferencesWrapper;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.UrlCodec;
import com.selvivex.sing.R;
import com.squareup.leakcanary.LeakCanary;

import analytics.core.Analytics;
import io.fabric.sdk.android.Fabric;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class LiveApplication extends Application implements AppCallbacks {
    private static final String TAG = "LiveApplication";
    /**
     * Set in onCreate and null before that, so getInstance and the screen-size getters depend on
     * onCreate having run.
     */
    private static LiveApplication instance;
    public static String defaultSource = "unkonw";
    public static boolean enabled = true;
    public static boolean isDeviceSupported = true;
    public static ServerConfig serverConfig;

    /**
     * Receives the AppCallbacks work for this class and is built with this application as its
     * argument.
     */
    private final AppCallbacks callbackDelegate = new AppCallbacksImpl(this);

    private int screenWidth;
    private int screenHeight;
    private Object lock;
    public SharedPreferences preferences;
    /**
     * Seconds since the epoch when the application object is created, followed by a dot; for
     * example 12345678 ms gives "12345.".
     */
    public String sessionId = (System.currentTimeMillis() / 1000) + ".";
    private Queue<UserLevelUp> pendingLevelUps = new LinkedList<>();
    private String lastActivityName;
    /**
     * Last resume time in milliseconds per activity simple class name; each resume overwrites the
     * entry, so instances of the same class share one slot.
     */
    private HashMap<String, Long> activityResumeTimes = new HashMap<>();

    /**
     * Passes the call straight to callbackDelegate.
     */
    @Override
    public final void dispatchAppEvent() {
        callbackDelegate.dispatchAppEvent();
    }

    /**
     * Always returns false for the application object.
     */
    @Override
    public final boolean isFinishing() {
        return false;
    }


    public static LiveApplication getInstance() {
        return instance;
    }

    /**
     * MultiDex.install runs here, before onCreate, so that classes in secondary dex files can be
     * loaded by everything onCreate touches.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefUtils.init(this);
        // getPreferences fills this field itself and returns it, so the assignment stores the same
        // wrapper.
        preferences = getPreferences();
        registerLifecycleCallbacks();
        // Runs only while AppPrefs reports the system locale as unrecorded: it saves the country
        // and language of the default Locale and logs a newinstall event whose sourceapp parameter
        // is the preinstall channel.
        if (!AppPrefs.isSysLocalInitialized()) {
            AppPrefs.initSysLocal();
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            Analytics.info("system country is " + country + ", and lang is " + locale.getLanguage());
            AppPrefs.setSysCountry(country);
            AppPrefs.setSysLang(locale.getLanguage());

            Map<String, String> campaign = new HashMap<>();
            String pre_installChannel = AppUtils.getPreInstallChannel();
            campaign.put("sourceapp",pre_installChannel);
            Analytics.logEventWithParams("newinstall", campaign);
        }
        /**
         * Init Crash Setting
         */
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        // Fabric has to be started with the Crashlytics kit before setUserIdentifier and
        // setUserName are called below; disabled(false) keeps core reporting switched on.
        Fabric.with(this, crashlyticsKit);

        // Tags crash reports with the logged-in user's id as a string and with the nickname, and
        // is skipped when there is no session.
        if (UserSessionManager.isAleadyLogin()) {
            BaseUserInfo info = UserSessionManager.getCurrentUser();
            Crashlytics.setUserIdentifier(info.getUserId() + "");
            Crashlytics.setUserName(info.getNickName());
        }


        initSkin();

        initAppsFlyer();

        SocialProviderFactory.initSdks(this);

        initLeakCanary();

        AppEventsLogger.activateApp(this);
        // When logged in, Facebook app events get the same user id; otherwise any earlier id is
        // cleared, so events are not tied to a previous user.
        if (UserSessionManager.isAleadyLogin()) {
            AppEventsLogger.setUserID(UserSessionManager.getCurrentUser().getUserId() + "");
        } else {
            AppEventsLogger.clearUserID();
        }

        //Don't initialize others if process is for push
        if (getCurrentProcessName().contains(":")) {
            // getCurrentProcessName returns an empty string when the pid is not found, and that
            // has no colon, so such a process continues with full initialisation.
            return;
        }
        ToastUtils.init(this);

        initServices();

        initStreaming();

        initServerConfig();

        // Overwrites the default of true with whatever KTVUtility reports for emoji support.
        enabled = KTVUtility.isEmojiSupported();

        // Without a global handler, RxJava sends errors it cannot deliver to the thread's
        // uncaught-exception handler; here they are only logged. UndeliverableException is
        // unwrapped so that the logged throwable is the underlying error.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof UndeliverableException) {
                    Analytics.error(throwable.getCause());
                } else {
                    Analytics.error(throwable);
                }
            }
        });

        // Runs last and only in the main process.
        ServiceLocator.INSTANCE.setContext(this);
    }

    /**
     * onCreate runs in every process, including LeakCanary's own analyzer process, so installation
     * is skipped there.
     */
    private void initLeakCanary() {
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
        }
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

                String currentActivityName = activity.getClass().getSimpleName();

                long now = System.currentTimeMillis();
                activityResumeTimes.put(currentActivityName, now);


                // The first resume after process start is logged as a jump from "launch". A resume
                // of the same class as the last one, such as coming back from the background, logs
                // nothing. Otherwise, for example MainActivity then PlayerActivity logs JUMP with
                // FROM=MainActivity and TO=PlayerActivity.
                if (lastActivityName == null) {
                    lastActivityName = currentActivityName;

                    trackPageJump("launch", lastActivityName);
                    return;
                }

                if (lastActivityName.equals(currentActivityName)) {
                    return;
                }
                trackPageJump(lastActivityName, currentActivityName);
                lastActivityName = currentActivityName;

            }

            @Override
            public void onActivityPaused(Activity activity) {
                long now = System.currentTimeMillis();
                String currentActivityName = activity.getClass().getSimpleName();
                if (activityResumeTimes.containsKey(currentActivityName)) {
                    // Duration is in whole seconds, truncated: resumed at 10000 ms and paused at
                    // 12900 ms gives 2. If no resume time is recorded for the class, nothing is
                    // logged.
                    int duration = (int) ((now - activityResumeTimes.get(currentActivityName)) / 1000);
                    trackPageView(currentActivityName, duration);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void trackPageJump(String fromPage, String toPage) {
        Map<String, String> data = new HashMap<>();
        data.put("FROM", fromPage);
        data.put("TO", toPage);
        Analytics.logEventWithParams("JUMP", data);
    }

    /**
     * The duration is sent as text because logEventWithParams takes a map of strings.
     */
    private void trackPageView(String pageName, int duration) {
        Map<String, String> data = new HashMap<>();
        data.put("PAGE", pageName);
        data.put("DURATION", String.valueOf(duration));
        Analytics.logEventWithParams("PAGEVIEW", data);
    }

    /**
     * Only install conversion data for a first launch is acted on; the other listener callbacks
     * just write verbose logs or do nothing.
     */
    private void initAppsFlyer() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // is_first_launch arrives as a string in the map, so BooleanParser converts it;
                // later launches skip the whole block.
                boolean isFirstLaunch = BooleanParser.parseBoolean(conversionData.get("is_first_launch"));
                if (isFirstLaunch) {
                    String mediaSource = conversionData.get("media_source");

                    String pid = conversionData.get("pid");
                    // pid is stored only when it is non-empty, so an empty value does not
                    // overwrite a saved one.
                    if (!TextUtils.isEmpty(pid)) {
                        AppPrefs.setAppsflyerPid(pid);
                    }

                    // Which attribute holds the identifier depends on media_source: campaign for
                    // googleadwords_int, adset for Facebook Ads, and af_sub1 for anything else,
                    // including a missing source.
                    String bizIdKey;
                    if ("googleadwords_int".equals(mediaSource)) {
                        bizIdKey = "campaign";
                    } else if ("Facebook Ads".equals(mediaSource)) {
                        bizIdKey = "adset";
                    } else {
                        bizIdKey = "af_sub1";
                    }

                    // Every attribute is logged, but only the entry named bizIdKey is URL-decoded
                    // as UTF-8 and saved as the deep link; if the map lacks that key, nothing is
                    // saved.
                    for (String attrName : conversionData.keySet()) {
                        if (attrName.equals(bizIdKey)) {
                            String recordedSalt = UrlCodec.decode(conversionData.get(bizIdKey), "UTF-8");
                            AppInviteManager.saveDeepLink(recordedSalt);
                            Log.v("AppsFlyerTest", "attribute: " + attrName + " = " + recordedSalt);
                            continue;
                        }
                        Log.v("AppsFlyerTest", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.v("AppsFlyerTest", "onAppOpen attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.v("AppsFlyerTest", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAttributionFailure(String deepLink) {

            }
        };

        // Verbose logging is turned on before init, and startTracking comes after init so the dev
        // key and the listener are already in place.
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), conversionListener, this);
        AppsFlyerLib.getInstance().startTracking(this);
    }

    /**
     * Both streaming environments get the application context; the RTC log level is set before
     * QNRTCEnv.init and file logging is enabled after it.
     */
    public void initStreaming() {
        StreamingEnv.init(getApplicationContext());
        QNRTCEnv.setLogLevel(QNLogLevel.INFO);
        QNRTCEnv.init(getApplicationContext());
        QNRTCEnv.setLogFileEnabled(true);
    }

    /**
     * init must come before load on the same SkinManager instance.
     */
    private void initSkin() {
        SkinManager.getInstance().init(this);

        SkinManager.getInstance().load();
    }

    /**
     * Pending log files are uploaded before the uploader is registered as an Analytics sink, next
     * to the Facebook event logger and the Crashlytics tree.
     */
    private void initServices() {
        LogFileUploader logUploader = LogFileUploader.getInstance(this);
        logUploader.uploadLogs();
        Analytics.register(logUploader, new FacebookEventLogger(this));
        Analytics.register(new CrashlyticsTree());

    }

    /**
     * Finds this process's name by matching its pid against the running processes and logs each
     * one it checks; returns an empty string when the list is null or has no match.
     */
    private String getCurrentProcessName() {
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        String processName = "";
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                KtvLogger.info("app_push", "list process name: " + process.processName + " id: " + process.pid);
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }

            }
        }
        return processName;
    }

    /**
     * Synchronized so that concurrent first calls still create a single shared lock object.
     */
    public synchronized Object getLock() {
        if (lock == null) {
            lock = new Object();
        }
        return lock;
    }

    /**
     * Lazily wraps the private ktv_preference_ preferences in SharedPreferencesWrapper and caches
     * the result in the public preferences field; later calls return that cached wrapper.
     */
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            SharedPreferences sharedPreferences = getSharedPreferences("ktv_preference_", Context.MODE_PRIVATE);
            preferences = new SharedPreferencesWrapper(sharedPreferences);
        }
        return preferences;
    }

    /**
     * Defaults are assigned synchronously, so serverConfig is non-null once this runs; hdprobeSize
     * is 100 * 1024 = 102400. A background thread then replaces the object only if the stored
     * config file yields a non-null ServerConfig, and readers see the defaults until then.
     */
    private void initServerConfig() {
        ServerConfig defaultConfig = new ServerConfig();
        defaultConfig.setSpecialmodel(false);
        defaultConfig.setSigned(true);
        defaultConfig.setHdprobeSize(100 * 1024);
        defaultConfig.setMaxAnalyzeDurationBase(new int[]{1250000, 1750000, 2000000});
        defaultConfig.setMaxBufferDuration(4f);
        defaultConfig.setMinBufferDuration(1f);

        serverConfig = defaultConfig;
        // Replace the defaults with the locally stored config, if any
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerConfig config = (ServerConfig) JsonParser.readObject(KTVUtility.getInitConfigFile());
                if (config != null) {
                    serverConfig = config;
                }
            }
        }).start();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        KtvLogger.error(TAG, "onTrimMemory level == " + level);
        // At TRIM_MEMORY_UI_HIDDEN, Glide's memory cache is emptied; trimMemory is then called for
        // every level, including that one.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * Zero means the width has not been read yet, so the first call caches widthPixels and later
     * calls return that value. It goes through getInstance, so onCreate must have run;
     * getScreenHeight works the same way.
     */
    public int getScreenWidth() {
        if (screenWidth == 0) {
            DisplayMetrics metrics = getInstance().getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
        }

        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            DisplayMetrics metrics = getInstance().getResources().getDisplayMetrics();
            screenHeight = metrics.heightPixels;
        }

        return screenHeight;
    }

    /**
     * Removes and returns the head of pendingLevelUps, or null when the queue is empty.
     */
    public UserLevelUp pollLevelUp() {
        return pendingLevelUps.poll();
    }

    /**
     * On low memory, logs the event and pauses ImageLoader requests for this context.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        KtvLogger.error(TAG, "onLowMemory");
        ImageLoader.pauseRequests(this);
    }
}
