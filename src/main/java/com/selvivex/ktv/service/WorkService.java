/*
 * Runs background jobs queued through JobIntentService, one intent at a time on a worker thread.
 * The intent's action string picks the job, and its arguments travel in extras named extra1 and
 * extra2. WorkServiceLauncher builds those intents and enqueues them under a single job id. The
 * jobs make blocking network calls: load the server config (saved to a file, kept in
 * LiveApplication, and used to clear the song cache and prepare the splash image), report a token,
 * record shares, push clicks and play history, and look up the device's IP country at most once
 * per 30 minutes. Most failures are only logged or ignored, and results reach callers only through
 * EventBus posts and stored preferences.
 */
package com.selvivex.ktv.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.event.ConfigLoadedEvent;
import com.selvivex.ktv.event.ShareCountEvent;
import com.selvivex.ktv.ext.cache.JsonParser;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.IPLocation;
import com.selvivex.ktv.models.ServerConfig;
import com.selvivex.ktv.models.ShareRecordResult;
import com.selvivex.ktv.net.LocalSongCache;
import com.selvivex.ktv.network.NetworkRequests;
import com.selvivex.ktv.pages.main.activities.WelcomeActivity;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.utils.ClientIpStore;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.PrefUtils;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import analytics.core.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import okio.BufferedSource;
import okio.Okio;

public class WorkService extends JobIntentService {
    private static final String tag = "WorkService";

    @Override
    protected void onHandleWork(Intent intent) {

        String action = intent.getAction();
        // Intents with no action are dropped here; an action not listed below falls through the
        // switch and does nothing.
        if (action==null)
            return;

        switch (action) {
            case "loadSysConfig":
                loadSysConfig();
                break;
            case "reportClientInfo":
                reportClientInfo(intent.getStringExtra("extra1"));
                break;
            // The launcher below has methods for four of these six actions; the share and
            // play-history actions need the action string and extras set on the intent directly.
            case "act_addShareCount":
                addShareCount(intent.getStringExtra("extra1"), intent.getStringExtra("extra2"));
                break;
            case "act_ip":
                queryIpLocation();
                break;
            case "act_recordPush":
                recordPush(intent.getStringExtra("extra1"), intent.getStringExtra("extra2"));
                break;
            case "act_recordPlayHistory":
                recordPlayHistory(intent.getStringExtra("extra1"));
                break;

        }
    }



    /**
     * A failed click record is only reported to Analytics; the job ends the same way either way.
     */
    private void recordPush(String pushtype, String pushdate) {
        Log.w(tag, "recordPush");
        ApiRequest<Void> request = ApiServices.sysApi().recordClickPush(pushtype, pushdate);
        try {
            NetworkRequests.executeRequest(request);
            Analytics.info("pushtype = " + pushtype + ", pushdate = " + pushdate);
        } catch (ApiCommonError apiCommonError) {
            Analytics.error(apiCommonError);
        }
        Log.w(tag, "recordPush end");
    }

    /**
     * Fluent builder. Each method sets the action, and any extras, on one shared intent, so the
     * last action call wins: from(ctx).loadSysConfig().recordPush(t, d) sends only act_recordPush.
     * Finish with enqueue.
     */
    public static class WorkServiceLauncher {
        private final Intent intent;
        private Context context;

        private WorkServiceLauncher(Context context) {
            this.context = context;
            this.intent = new Intent(context, WorkService.class);
        }

        public static WorkServiceLauncher from(Context context) {
            // A null context falls back to the application context from LiveApplication.
            if (context == null) {
                context = LiveApplication.getInstance().getApplicationContext();
            }
            return new WorkServiceLauncher(context);
        }

        public WorkServiceLauncher loadSysConfig() {
            intent.setAction("loadSysConfig");
            return this;
        }

        public WorkServiceLauncher reportClientInfo(String token) {
            intent.setAction("reportClientInfo");
            intent.putExtra("extra1", token);
            return this;
        }

        public WorkServiceLauncher requestIpLocation() {
            intent.setAction("act_ip");
            return this;
        }

        public WorkServiceLauncher recordPush(String type, String date) {
            intent.setAction("act_recordPush");
            intent.putExtra("extra1", type);
            intent.putExtra("extra2", date);
            return this;
        }

        public void enqueue() {
            try {
                // Every launch uses job id 1024, so all of them go to the same JobIntentService
                // queue. Any exception from enqueueing is swallowed, and the caller is not told.
                JobIntentService.enqueueWork(context, WorkService.class, 1024, intent);
            } catch (Exception ignored) {
            }
        }
    }

    private void queryIpLocation() {
        Log.w(tag, "ip");
        SharedPreferences sp = LiveApplication.getInstance().preferences;
        // The check time is written only after a successful lookup, so a failed lookup leaves the
        // next call free to try again.
        long lastCheck = sp.getLong("last_ip_modify", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        final String originCountry = LocaleUtils.getIpCountry();
        //only query ip location once for 30 minutes
        if (currentTimeMillis - lastCheck < (30 * 60 * 1000L) && !TextUtils.isEmpty(originCountry)) {
            Log.w(tag, "ip end");
            return;
        }
        HttpURLConnection connection = null;
        try {
            URL demo = new URL("http://ip-api.com/json");
            connection = (HttpURLConnection) demo.openConnection();
            BufferedSource source = Okio.buffer(Okio.source(connection.getInputStream()));
            String result;
            try {
                // The body is read whole as UTF-8, and the source is closed even if reading
                // throws.
                result = source.readString(Charset.forName("utf-8"));
            } finally {
                source.close();
            }
            // A parse failure, or a null result dereferenced on the next line, is caught below and
            // logged as a warning.
            IPLocation location = ServiceLocator.INSTANCE.getGson().fromJson(result, IPLocation.class);
            if ("success".equals(location.getStatus())) {
                Analytics.info("ip location :" + location);
                // Only a status of success stores anything: the check time, the country code and
                // the queried IP.
                sp.edit().putLong("last_ip_modify", currentTimeMillis).apply();
                LocaleUtils.setIpCountry(location.getCountryCode());
                ClientIpStore.saveClientIp(location.getQuery());
            } else {
                Analytics.warn("query ip occur error :" + location.getMessage());
            }
        } catch (Exception e) {
            Analytics.warn("query ip occur error :" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        Log.w(tag, "ip end");

    }

    private void addShareCount(String roomId, String ext) {
        Log.w(tag, "addShareCount");
        final ApiRequest<ShareRecordResult> request = ApiServices.workApi().recordShare(roomId, ext);
        try {
            // A ShareCountEvent is posted after each successful record. The result object is
            // posted too when it asks for a prize alert. Failures post nothing.
            ShareRecordResult result = NetworkRequests.executeRequest(request);
            EventBus.getDefault().post(new ShareCountEvent(roomId));
            if (result.isShowPrizeAlert()){
                EventBus.getDefault().post(result);
            }
        } catch (Exception ignored) {
        }
        Log.w(tag, "addShareCount end");
    }

    /**
     * 加载系统配置
     */
    private void loadSysConfig() {
        Log.w(tag, "loadSysConfig");
        ApiRequest<ServerConfig> request = ApiServices.sysApi().getServerConfigs();
        try {
            // The config is written to the init config file and kept in
            // LiveApplication.serverConfig before the steps below read it.
            ServerConfig serverConfig = NetworkRequests.executeRequest(request);
            JsonParser.writeObject(serverConfig, KTVUtility.getInitConfigFile());
            LiveApplication.serverConfig = serverConfig;
            int cacheVersion = AppPrefs.getClearVersion();
            // The song cache is cleared when the server's clear version is above the stored one.
            // For example, stored 3 and server 4 clears it, then 4 is stored, so the next load
            // that still says 4 leaves the cache alone.
            if (cacheVersion < LiveApplication.serverConfig.getClear_song_version()) {
                LocalSongCache.getInstance().renameForDeletion();
                LocalSongCache.getInstance().deleteMarked();
                Analytics.info("server config require clear version");
            }
            AppPrefs.setClearVersion(LiveApplication.serverConfig.getClear_song_version());
            // Splash prefs are updated before ConfigLoadedEvent is posted. A download started in
            // that step may still finish afterwards, so the path can read -1 when listeners first
            // look.
            preDownloadSplashPic();
            //tell watcher state changed
            EventBus.getDefault().post(new ConfigLoadedEvent());
        } catch (ApiCommonError apiCommonError) {
            Analytics.error(apiCommonError);
        }
        Log.w(tag, "loadSysConfig end");
    }

    private void preDownloadSplashPic() {
        Log.w(tag, "preDownloadSplashPic");
        // In splash_screen_pic_path, -1 stands for no usable image. It is written when there is no
        // splash config, when the URL is -1, and while a download is pending.
        if (LiveApplication.serverConfig.getSplashsreenpic() != null) {
            final String url = LiveApplication.serverConfig.getSplashsreenpic().getPicurl();
            if (url != null) {
                if ("-1".equals(url)) {
                    PrefUtils.putString("splash_screen_pic_path", "-1");
                } else {
                    int dotIndex = url.lastIndexOf(".");
                    // The suffix is kept only when the last dot comes after the last slash:
                    // .../a/pic.png gives .png, but .../v1.2/pic gives an empty suffix. The file
                    // name is the URL's md5 hex plus that suffix, so the same URL always maps to
                    // the same file and is downloaded once.
                    String suffix = dotIndex > url.lastIndexOf("/") ? url.substring(dotIndex) : "";
                    final String picFilePath = KTVUtility.getPicDir().getAbsolutePath() + "/" + KTVUtility.md5Hex(url) + suffix;
                    File picFile = new File(picFilePath);

                    if (!picFile.exists()) {//文件需要下载
                        // adShown is reset and the path set to -1 until the download succeeds. A
                        // failed download leaves -1 in place, because onError does nothing.
                        WelcomeActivity.adShown = false;
                        PrefUtils.putString("splash_screen_pic_path", "-1");
                        RxUtils.downloadFile(url, picFile).compose(RxUtils.schedulersTransformer()).subscribe(new ApiObserver() {
                            @Override
                            public void onNext(Object o) {
                                onDownloaded((File) o);
                            }

                            public void onDownloaded(File pic) {
                                PrefUtils.putString("splash_screen_pic_path", picFilePath);

                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
                    } else {
                        PrefUtils.putString("splash_screen_pic_path", picFilePath);

                    }
                    // Redirect URL, show time, end time and id are stored whether the image is
                    // cached or still downloading. They are not written when the URL is null or
                    // -1.
                    PrefUtils.putString("splash_sreen_redirecturl", LiveApplication.serverConfig.getSplashsreenpic().getRdirecturl());
                    PrefUtils.putString("splash_sreen_showtime", LiveApplication.serverConfig.getSplashsreenpic().getShowtime());
                    PrefUtils.putString("splash_sreen_endtime", LiveApplication.serverConfig.getSplashsreenpic().getEndtime());
                    PrefUtils.putString("splash_sreen_id", String.valueOf(LiveApplication.serverConfig.getSplashsreenpic().getSplashid()));
                }
            }

        } else {
            PrefUtils.putString("splash_screen_pic_path", "-1");

        }
    }

    private void reportClientInfo(String token) {
        Log.w(tag, "reportClientInfo");
        // A null token sends nothing. Any failure is logged to Analytics and not retried.
        if (token != null) {
            try {
                Analytics.debug("Refreshed token: " + token);
                ApiRequest<Void> request = ApiServices.accountApi().reportClientInfo(token);
                NetworkRequests.executeRequest(request);
                Analytics.debug("Refreshed token notify server success");
            } catch (Exception exception) {
                Analytics.error(exception);
            }
        }
        Log.w(tag, "reportClientInfo end");
    }

    private void recordPlayHistory(final String songId) {
        Log.w(tag, "recordPlayHistory");
        // Both the result and any error are ignored, so a lost play-history record goes unnoticed.
        ApiRequest<?> request = ApiServices.workApi().recordPlayHistory(songId);
        try{
            NetworkRequests.executeRequest(request);
        }catch (Exception ignored){

        }
        Log.w(tag, "recordPlayHistory end");

    }
}
