/*
 * Seeds the server with notices for user 1001. A comment is written straight into the store under
 * its lock, and a follow and a gift are sent through the API while logged in as another account.
 * After logging in as 1001, the test walks the notices screens and follows each recorded intent by
 * hand. It checks each list and what the local database kept. The reply is confirmed in the server
 * store under the same lock. Last, with the server stopped, the notices page's log tag must show
 * one request only.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.database.AdvNoticeDao;
import com.selvivex.ktv.database.NoticeDao;
import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.ktv.pages.personal.activities.NoticeListActivity;
import com.selvivex.ktv.pages.personal.activities.NotificationsActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalMessageActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Notices: the home bell opens NotificationsActivity with the server's notices, kept in
 * selvivex.db, its new followers with Kiran's follow and its system messages with the welcome; the
 * gift-notice link lists his Rose; the comment-notice link opens PersonalMessageActivity, where a
 * comment is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class NoticesJobTest {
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
    public void bellShowsStoredNoticesAndACommentIsAnswered() throws Exception {
        // The comment notice goes to user 1001 and comes from 1002 about work 5001, the same work
        // the gift below is given for.
        JsonObject comment = new JsonObject();
        comment.addProperty("userid", 1001);
        comment.addProperty("actionuserid", 1002);
        comment.addProperty("nickname", "Ravi");
        comment.addProperty("type", 2);
        comment.addProperty("workid", "5001");
        comment.addProperty("songname", "Lag Ja Gale");
        comment.addProperty("is_reply", "0");
        comment.addProperty("content", "Lovely song");
        // Every store access in this test holds the store's lock, both when adding here and when
        // reading the reply below.
        synchronized (AppStart.server.store) {
            AppStart.server.store.addNotice(1001, "comment", comment);
        }
        AppStart.logIn("kiran@example.com", "329b810850bd06e7ce42b594197b0a9c");
        // The follow and the gift are made as the other account, so each becomes a notice for
        // 1001.
        ApiServices.userRelationApi().followUser(1001).blockingAwait();
        ApiServices.giftApi().giveGift(4001, 1001, "5001").blockingGet();
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        Activity home = JobSteps.open(null, LiteMainActivity.class);
        assertTrue(JobSteps.until(() -> home.findViewById(R.id.fl_notice) != null));
        home.findViewById(R.id.fl_notice).performClick();
        // A one-element array lets the lambdas below replace the current page, since a local
        // variable cannot be reassigned inside a lambda.
        final Activity[] page = {home};
        // Each poll takes the next recorded start, if there is one, builds that screen with
        // AppStart.follow, and stops once the notifications screen is current.
        assertTrue(JobSteps.until(() -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                page[0] = AppStart.follow(next);
            }
            return page[0] instanceof NotificationsActivity;
        }));
        final RecyclerView notices = page[0].findViewById(R.id.recycler_view);
        assertTrue(JobSteps.until(() -> JobSteps.text(notices).contains("Weekend contest")));
        // The advert notice is both shown and saved, so the first of up to 20 rows in AdvNoticeDao
        // carries its title.
        assertEquals("Weekend contest", AdvNoticeDao.getInstance().queryAdvNotices(0, 20).get(0).getTitle());
        for (int badge : new int[] {R.id.concernBadgeView, R.id.systemBadgeView}) {
            assertEquals("no unread count has come, so no badge", View.GONE, page[0].findViewById(badge).getVisibility());
        }

        // The followers entry and the system entry are both found within the list's first child.
        assertTrue(GiftJobTest.tap(notices.getChildAt(0), "New followers"));
        final RecyclerView fans = JobSteps.next().findViewById(R.id.recycler_view);
        assertTrue(JobSteps.until(() -> JobSteps.text(fans).contains("Kiran followed you")));
        assertTrue(GiftJobTest.tap(notices.getChildAt(0), "System messages"));
        page[0] = JobSteps.next();
        final RecyclerView system = page[0].findViewById(R.id.recycler_view);
        assertTrue(JobSteps.until(() -> JobSteps.text(system).contains("Welcome to the app")));
        // The follow appears only under followers, not under system messages.
        assertFalse(JobSteps.text(system), JobSteps.text(system).contains("Kiran followed you"));
        AppStart.hand(page[0], "selvivex://?ac=giftnotice");
        assertTrue(JobSteps.until(() -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                page[0] = AppStart.follow(next);
            }
            return page[0] instanceof NoticeListActivity
                    && JobSteps.text(page[0].findViewById(R.id.recycler_view)).contains("Kiran sent you Rose x1");
        }));

        AppStart.hand(page[0], "selvivex://?ac=commentnotice");
        assertTrue(JobSteps.until(() -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                page[0] = AppStart.follow(next);
            }
            return page[0] instanceof PersonalMessageActivity;
        }));
        final RecyclerView comments = page[0].findViewById(R.id.recycler_view);
        // A holder at position 0 must exist as well as the text, because the reply button is
        // clicked on that holder next.
        assertTrue(JobSteps.until(() -> comments.findViewHolderForAdapterPosition(0) != null
                && JobSteps.text(comments).contains("Lovely song")));
        // The comment was saved locally through NoticeDao with its sender, 1002.
        assertEquals(1002, NoticeDao.getInstance().queryImportantNotices(0, 20).get(0).getActionuserid());
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_tv).performClick();
        ((EditText) page[0].findViewById(R.id.reply_et)).setText("Thank you");
        page[0].findViewById(R.id.reply_send_btn).performClick();
        assertTrue(JobSteps.until(() -> {
            synchronized (AppStart.server.store) {
                // String.valueOf turns a missing entry into "null", so the check stays false until
                // the reply reaches user 1002's notices.
                return String.valueOf(AppStart.server.store.notices.get(1002)).contains("Thank you");
            }
        }));

        // Offline, the notices page asks once and does not ask again at once.
        AppStart.server.stop();
        // Clearing the log makes the count below include only this page's requests.
        ShadowLog.clear();
        AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class));
        assertTrue(JobSteps.until(() -> ShadowLog.getLogsForTag("SysAdvNoticeViewModel").size() > 0));
        AppStart.idleFor(1000);
        // After the first request is logged, one more second passes and the count is still 1, so
        // no retry was made within that time.
        assertEquals(1, ShadowLog.getLogsForTag("SysAdvNoticeViewModel").size());
    }
}
