/*
 * Handles Firebase Cloud Messaging events: new tokens go to the instance-ID service's static
 * handler, and each data message may raise a system notification and then run an in-app action
 * chosen by its "ac" field. The actions show or cache an account alert, refresh the user's
 * reminder counts through the API, or decode a global gift payload and post it on the EventBus.
 * Tapping a notification opens the event page with the message URL; when the main activity is not
 * running, the main activity is placed beneath it in the back stack.
 */
package com.selvivex.ktv.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.event.AlertEvent;
import com.selvivex.ktv.event.GlobalGiftEvent;
import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.ElEventActivity;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.Random;

public class SelvivexFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Static, so notification building and ID drawing are serialised across every instance of this
     * service.
     */
    private static final Object lock = new Object();
    /**
     * Supplies the notification ID and PendingIntent request code, drawn from 0 to 1999.
     */
    private final Random random = new Random();

    /** FCM hands each new token here; it is stored and reported as a refreshed one. */
    @Override
    public void onNewToken(String token) {
        SelvivexFirebaseInstanceIdService.onTokenRefresh(this, token);
    }

    /**
     * remote data 字段
     * <p>
     * title, body, url, ac（以及 alert_desc, msg）
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FireBase", "From: " + remoteMessage.getFrom());

        final Map<String, String> remoteData = remoteMessage.getData();
        if (null == remoteData)
            return;
        Log.d("FireBase", "Remote Data: " + remoteData.toString());

        String title = remoteData.get("title");
        // A missing or empty title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            title = LocaleUtils.getString(R.string.app_name);
        }
        String body = remoteData.get("body");
        // A notification appears only for a non-empty body; the url may be null and is passed on
        // to ElEventActivity.createIntent unchanged.
        if (!TextUtils.isEmpty(body)) {
            showNotification(title, body, remoteData.get("url"));
        }

        // Without an "ac" key, handling ends after the notification; values that no case matches
        // also do nothing.
        if (null == remoteData.get("ac")) {
            return;
        }

        String action = remoteData.get("ac");
        switch (action) {
            case "alert_forbid"://封号
                // Passes nor=false, the only value for which showAlert caches the text when the
                // main activity is not running.
                showAlert(false, remoteData.get("alert_desc"));
                break;
            case "alert_nor":
                showAlert(true, remoteData.get("alert_desc"));
                break;
            case "notice":
            case "spotliteworkpopup":
                refreshAppData();
                break;
            case "global_gift":
                String msg = remoteData.get("msg");
                // A gift payload that Gson cannot parse is logged and dropped, so no
                // GlobalGiftEvent is posted.
                try {
                    Protocol.GlobalGift globalGift = ServiceLocator.INSTANCE.getGson().fromJson(msg, Protocol.GlobalGift.class);
                    EventBus.getDefault().post(new GlobalGiftEvent(globalGift));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "spotlitetask":
            case "spotlitelevel":
                refreshAppData();
                break;
        }

    }

    private void showAlert(boolean nor, String alertDesc) {
        if (TextUtils.isEmpty(alertDesc)) {
            Log.d("FireBase", "alertDesc is null");
            return;
        }
        // When the main activity runs, it gets the alert through AlertEvent; otherwise only a
        // non-nor alert for a logged-in user is saved in preferences, and nor alerts are dropped.
        if (ActivityUtils.isActivityRunning(this, LiteMainActivity.class)) {
            EventBus.getDefault().post(new AlertEvent(nor, alertDesc));
        } else {
            if (!nor) {
                if (UserSessionManager.isAleadyLogin()) {
                    //本地缓存封号信息
                    AppPrefs.setForbidDesc(alertDesc);
                }
            }
        }
    }

    private void refreshAppData() {
        ApiServices.userInfoApi().refreshUserRemindNum();
    }

    private void showNotification(String title, String body, String url) {
        synchronized (lock) {
            // The same value is the notification ID and the request code; equal draws make the
            // newer notification replace the older one.
            final int i = random.nextInt(2000);
            Log.i("FireBase", this.toString() + "," + Thread.currentThread().getName() + ", i = " + i);
            final String channelId = getString(R.string.default_notification_channel_id);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle((CharSequence) title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(createPendingIntent(i, url));
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager)
                return;
            // Channels exist only from Android O on; creating a channel whose ID already exists is
            // allowed, so this runs for every notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(i, builder.build());
        }
    }

    private PendingIntent createPendingIntent(int i, String url) {
        // If the main activity is running, tapping opens only the event page on top of the
        // existing task.
        if (ActivityUtils.isActivityRunning(this, LiteMainActivity.class)) {
            Intent resultIntent = ElEventActivity.createIntent(this, url);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ONE_SHOT makes the PendingIntent usable for a single tap.
            return PendingIntent.getActivity(this, i, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            Intent backIntent = new Intent(this, LiteMainActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent forwardIntent = ElEventActivity.createIntent(this, url);
            forwardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The stack puts LiteMainActivity below ElEventActivity, so going back from the event
            // page reaches the main screen.
            return PendingIntent.getActivities(this, i, TaskStackBuilder.create(this).addNextIntent(backIntent).addNextIntent(forwardIntent).getIntents(), PendingIntent.FLAG_ONE_SHOT);
        }
    }
}
