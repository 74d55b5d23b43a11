/*
 * Tests push handling by building SelvivexFirebaseMessagingService with Robolectric and calling
 * its callbacks directly, with user 1001 logged in and the home screen open. A new token must
 * reach both the app preferences and user 1001's devicetoken on the server. A message built from
 * intent extras must post exactly one notification and show the home badge. Sending that
 * notification's content intent then starts screens, which the test follows one by one until the
 * notices screen appears; finally the click event recorded on the server is checked.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonPrimitive;
import com.selvivex.ktv.firebase.SelvivexFirebaseMessagingService;
import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.ktv.pages.ElEventActivity;
import com.selvivex.ktv.pages.personal.activities.NotificationsActivity;
import com.selvivex.ktv.utils.AppPrefs;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Push notifications: a new token FCM hands to SelvivexFirebaseMessagingService is stored
 * and reported to the server for the logged-in user; a message FCM hands to it is shown as
 * a notification and refreshes the bell's badge (userinfoapi/getNoticeCnt); its tap opens
 * ElEventActivity, which records the click (sysapi/record_clickpush) and opens the notices, whose
 * badge shows the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class PushJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobSteps.logOut();
        AppStart.stopServer();
    }

    @Test
    public void pushIsShownAndItsTapIsRecordedAndOpensTheNotices() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        // The home screen stays referenced so its notice badge can be polled after the message
        // arrives.
        final Activity home = JobSteps.open(null, LiteMainActivity.class);
        // FCM hands a new token to the service: it is stored and reported for the logged-in user.
        Robolectric.buildService(SelvivexFirebaseMessagingService.class).create().get().onNewToken("fcm-token-29");
        assertTrue(JobSteps.until(() -> "fcm-token-29".equals(AppPrefs.getFireBaseToken())
                && new JsonPrimitive("fcm-token-29").equals(AppStart.server.store.users.get(1001).get("devicetoken"))));
        // The url's pushtype and pushdate parameters are what reappear in the recorded clickpush
        // event checked at the end.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender")
                .putExtra("title", "Notices")
                .putExtra("body", "Ravi followed you")
                .putExtra("url", "selvivex://?ac=notice&pushtype=fans&pushdate=20261218")
                .putExtra("ac", "notice");
        // FCM wraps the delivered intent's extras in a RemoteMessage and hands it to the service.
        Robolectric.buildService(SelvivexFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(message.getExtras()));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected; a second post for the same message would fail the
        // size check.
        assertTrue(JobSteps.until(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ravi followed you", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(JobSteps.until(() -> home.findViewById(R.id.noticeBadgeView).getVisibility() == View.VISIBLE));

        // Fires the notification's tap as the system would on a user's touch.
        shown.contentIntent.send();
        final List<Activity> opened = new ArrayList<>();
        // Each poll pops the next started intent, if any, passes it to AppStart.follow and keeps
        // the screen, stopping once a NotificationsActivity is among them; every screen the tap
        // chain opens is collected on the way.
        assertTrue(JobSteps.until(() -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                opened.add(AppStart.follow(next));
            }
            return opened.stream().anyMatch(screen -> screen instanceof NotificationsActivity);
        }));
        // ElEventActivity must be among the screens the tap opened.
        assertTrue(opened.stream().anyMatch(screen -> screen instanceof ElEventActivity));
        final Activity notices = opened.stream().filter(screen -> screen instanceof NotificationsActivity)
                .findFirst().get();
        assertTrue(JobSteps.until(() -> notices.findViewById(R.id.systemBadgeView).getVisibility() == View.VISIBLE));
        assertTrue(JobSteps.until(() -> {
            // Reads events under the store's lock, as the tests do for other store access, and
            // matches the click fields in their serialized order.
            synchronized (AppStart.server.store) {
                return AppStart.server.store.events.toString()
                        .contains("\"event\":\"clickpush\",\"pushtype\":\"fans\",\"pushdate\":\"20261218\"");
            }
        }));
    }
}
