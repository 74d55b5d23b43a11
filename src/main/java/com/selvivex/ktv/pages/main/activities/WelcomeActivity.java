/*
 * Shows the startup screen, which kicks off background work and then routes the user to a splash
 * ad or the main screen. routeStartup logs a second-day launch once, enqueues the IP-location,
 * system-config and client-info jobs, passes deep link data to AppsFlyer, then waits on the
 * Firebase link check. When Play services are missing, the link check fails or the link has been
 * read, a one-second fallback timer routes onward. A five-second timer forces routing regardless.
 * The static adShown flag keeps the splash ad to one showing per process.
 */
package com.selvivex.ktv.pages.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.selvivex.ktv.analytics.AppsFlyerTracker;
import com.selvivex.ktv.base.DisposeableActivity;
import com.selvivex.ktv.firebase.AppInviteManager;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.service.WorkService;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.ktv.utils.PrefUtils;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Two timers may both reach startNextScreen; delayFinished and isFinishing() keep a later one from
 * routing again after the activity has finished.
 */
public class WelcomeActivity extends DisposeableActivity {
    /**
     * Static, so it lasts for the whole process: once the ad activity has been started, later
     * calls go straight to the main screen.
     */
    public static boolean adShown;
    /**
     * Set when the five-second timer fires, so that a fallback requested after that point is not
     * scheduled.
     */
    private boolean delayFinished;
    /**
     * Created in routeStartup and disconnected in onDestroy; it stays null if the activity is
     * destroyed before routing runs.
     */
    private AppInviteManager firebaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeStartup();
    }

    private void startWorkService() {
        WorkService.WorkServiceLauncher.from(this)
                .loadSysConfig()
                .enqueue();
    }

    private static void syncSession() {
        String token = AppPrefs.getFireBaseToken();
        if (token == null) {
            return;
        }
        if (UserSessionManager.isAleadyLogin()) {
            WorkService.WorkServiceLauncher.from(LiveApplication.getInstance())
                    .reportClientInfo(token)
                    .enqueue();
        }
    }

    private void routeStartup() {
        // Runs only until the flag is marked. When days is 0 (the install day), nothing is marked,
        // so the next launch checks again. For example, an app installed yesterday gives days == 1
        // and logs the event, while one first reopened three days later gives days == 3 and is
        // marked without logging.
        if (AppPrefs.isSysLocalInitialized() && !AppPrefs.isLogSecondDayLaunch()) {
            int days = DateTimeUtils.daysBetween(AppPrefs.getFirstInstallTime(), System.currentTimeMillis());
            if (days == 1) {
                Map<String, String> map = new HashMap<>();
                map.put("source", AppUtils.getPreInstallChannel());
                AppsFlyerTracker.trackEvent("nextdaylaunch", map);
                analytics.core.Analytics.logEventWithParams("nextdaylaunch", map);
                AppPrefs.markLogSecondDayLaunch();
            } else if (days > 1) {
                AppPrefs.markLogSecondDayLaunch();
            }
        }
        //1.request ip location
        WorkService.WorkServiceLauncher.from(LiveApplication.getInstance())
                .requestIpLocation()
                .enqueue();
        //2.start work service for initialing
        startWorkService();
        //3.check and ReportClientInfo
        syncSession();
        //4.check deep link
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        //5. load firebase deep link
        firebaseManager = new AppInviteManager();
        // Without Play services no Firebase link can arrive, so only the fallback timer is used to
        // move on.
        if (AppInviteManager.isGooglePlayAvailable()) {
            firebaseManager.connect(new LinkListener(this));
        } else {
            //start fallback check for next screen
            scheduleFallback();
        }
        //6.start delayed check for next screen
        scheduleDelayedStart();
    }


    private void scheduleDelayedStart() {
        // Added to disposables so the timer is disposed along with the activity's other
        // subscriptions.
        disposables.add(
                Observable.timer(5, TimeUnit.SECONDS)
                        .compose(RxUtils.schedulersTransformer())
                        .subscribeWith(new ApiObserver<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                                // The fallback path may already have routed and finished this
                                // activity, so no second screen is launched.
                                if (isFinishing()) {
                                    return;
                                }
                                // Set before routing so that any scheduleFallback call after this
                                // point returns at once.
                                delayFinished = true;
                                //forced to check and show next screen
                                startNextScreen(WelcomeActivity.this);
                            }
                        }));
    }


    private void checkDynamicLink() {
        // The Firebase app is initialized here, before FirebaseDynamicLinks.getInstance() is used.
        FirebaseApp.initializeApp(WelcomeActivity.this);
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData data) {
                        // data is null when the intent carried no dynamic link; routing continues
                        // either way.
                        if (data != null) {
                            Uri uri = data.getLink();
                            com.google.ads.conversiontracking.AdWordsConversionReporter.registerReferrer(LiveApplication.getInstance(), uri);
                            // The link is stored as a string so that later screens can read it
                            // through AppInviteManager.
                            AppInviteManager.saveDeepLink(uri.toString());
                        }
                        scheduleFallback();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        scheduleFallback();
                    }
                });
    }

    public static synchronized void startNextScreen(Activity activity) {

        // The ad screen is chosen only if an ad is configured and still valid, and no ad has been
        // shown yet in this process; otherwise the main screen opens.
        if (shouldShowSplashAd() && !adShown) {
            adShown = true;
            activity.startActivity(new Intent(activity, AdActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LiteMainActivity.class));
        }
        // The calling activity is finished in both branches, so the welcome screen is never left
        // on the back stack.
        activity.finish();
    }

    /**
     * Synchronized on the activity, together with the delayFinished check. It can be called from
     * the Firebase success or failure listeners, from LinkListener, or directly when Play services
     * are missing.
     */
    private synchronized void scheduleFallback() {
        if (delayFinished) {
            return;
        }
        disposables.add(Observable.timer(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribeWith(new ApiObserver<Long>() {
                    // Both the tick and an error lead to routing, so a failing timer cannot leave
                    // the user stuck on this screen.
                    @Override
                    public void onNext(Long aLong) {
                        //Do start
                        startNextScreen(WelcomeActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //Do start
                        startNextScreen(WelcomeActivity.this);
                    }
                })
        );
    }

    private static boolean shouldShowSplashAd() {
        // The default "-1" is treated as "no splash ad configured", just as an invalid path is.
        String picPath = PrefUtils.getString("splash_screen_pic_path", "-1");
        //无启动页广告
        if ("-1".equals(picPath) || !StringUtils.isValid(picPath))
            return false;
        //是否在显示区间内
        String strEndTime = PrefUtils.getString("splash_sreen_endtime", "");
        try {
            // An empty or unparsable end time throws here and is treated as no ad.
            long endTime = DateTimeUtils.parseDateTime(strEndTime);
            // The ad counts as valid only while its end time is still in the future; an end time
            // at or before now returns false below.
            if (endTime > System.currentTimeMillis())
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        AppUtils.fixImmLeak(this);
        // firebaseManager is null if onCreate never reached the point where it is created.
        if (firebaseManager != null) {
            firebaseManager.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Static and holding only a weak reference, so a pending connection callback does not keep a
     * destroyed activity in memory. If the activity has been collected, the callbacks do nothing.
     */
    private static class LinkListener implements AppInviteManager.InviteCallback {
        private WeakReference<WelcomeActivity> activityRef;

        public LinkListener(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onConnected() {
            WelcomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.checkDynamicLink();
        }

        @Override
        public void onConnectionFailed() {
            WelcomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // When the connection fails, the link check is skipped and the fallback timer routes
            // onward.
            activity.scheduleFallback();
        }
    }
}
