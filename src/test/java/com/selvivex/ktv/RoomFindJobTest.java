/*
 * Drives the room-finding flow end to end under Robolectric, against a local test server started
 * once for the class and stopped after it. Each test boots the app with AppStart.run and clicks
 * the home room shortcut. It then reads, one at a time, the activity-start intents the shadow
 * application records, checking which screen each opens and what text its lists show. The
 * logged-in test signs in through the account API and sets the session directly. logOut after
 * every test clears that session, so the next test does not inherit it.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveMoreRoomActivity;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomRankActivity;
import com.selvivex.ktv.liveRoom.pages.adminroom.LiveRoomRecentlyActivity;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.register.activities.VisitorLoginActivity;
import com.selvivex.sing.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Find rooms: from the home shortcut (selvivex://room/myRoomList), the logged-in user sees
 * her rooms then all rooms, searches them, opens the recent rooms and the ranking, and quick-joins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class RoomFindJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void findRoomsFromHome() throws Exception {
        // The last activity in the returned list is the screen the app settled on, and it holds
        // the home room shortcut.
        List<Activity> screens = AppStart.run(null, 3000);
        // Logged in as Asha.
        UserSessionManager.setCurrentUser(ApiServices.accountApi()
                .passwordEntry("asha@example.com", "5f933566e6a228758725650790720349").blockingGet().getUserdata());
        // Joining room 2002 first puts it into the recent rooms, which the check on the recent
        // screen further down depends on.
        ApiServices.partyRoomApi().joinRoom(2002).blockingFirst();
        screens.get(screens.size() - 1).findViewById(R.id.tv_homeRoom).performClick();
        AppStart.idleFor(300);
        // The click only queues a start intent; next() takes it off the shadow application's queue
        // and follow turns it into a running activity.
        Activity rooms = AppStart.follow(next());
        assertTrue(rooms instanceof LiveMoreRoomActivity);
        AppStart.idleFor(1500);
        RecyclerView list = rooms.findViewById(R.id.recycler_view);
        String shown = HomeFeedJobTest.texts(list, new ArrayList<>()).toString();
        // Both rooms are shown, with the user's own room ahead of the other room, which confirms
        // her rooms are listed before all rooms.
        assertTrue(shown, shown.contains("Asha's Night KTV") && shown.indexOf("Asha's Night KTV") < shown.indexOf("Ravi's Voice Room"));

        EditText search = rooms.findViewById(R.id.et_search);
        search.setText("Ravi");
        // Setting the text alone does not search; the editor's search action starts the query,
        // which then needs time to come back.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idleFor(1500);
        shown = HomeFeedJobTest.texts(list, new ArrayList<>()).toString();
        assertTrue(shown, shown.contains("Ravi's Voice Room") && !shown.contains("Asha's Night KTV"));

        rooms.findViewById(R.id.tv_recently).performClick();
        Activity recent = AppStart.follow(next());
        assertTrue(recent instanceof LiveRoomRecentlyActivity);
        AppStart.idleFor(1500);
        shown = HomeFeedJobTest.texts(recent.findViewById(R.id.recycler_view), new ArrayList<>()).toString();
        assertTrue(shown, shown.contains("Ravi's Voice Room"));

        // Ranking is opened from the room list screen, not from the recent screen, so its button
        // is looked up on rooms.
        rooms.findViewById(R.id.tv_rank).performClick();
        Activity rank = AppStart.follow(next());
        assertTrue(rank instanceof LiveRoomRankActivity);
        AppStart.idleFor(1500);
        RecyclerView banners = rank.findViewById(R.id.recycler_view);
        // The last banner is found from the adapter's count, so with 3 items it is position 2; the
        // server counts the click under banner 7002.
        banners.getLayoutManager().findViewByPosition(banners.getAdapter().getItemCount() - 1).performClick();
        AppStart.idleFor(500);
        assertEquals(Integer.valueOf(1), AppStart.server.store.bannerClicks.get(7002));
        // Drains whatever the banner click started, so the next intent read is the one from quick
        // join.
        next();

        // The room needs storage, camera and microphone, so these are granted before quick join to
        // let it go straight into a room.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        rooms.findViewById(R.id.tv_quick_join).performClick();
        AppStart.idleFor(1500);
        Intent join = next();
        assertEquals(LiveRoomMainActivity.class.getName(), join.getComponent().getClassName());
        // getIntExtra falls back to 0 when no roomId is sent, so a missing extra fails this check.
        assertEquals(2001, join.getIntExtra("roomId", 0));
    }

    @Test
    public void myRoomsAskALoggedOutUserToLogIn() throws Exception {
        List<Activity> screens = AppStart.run(null, 3000);
        screens.get(screens.size() - 1).findViewById(R.id.tv_homeRoom).performClick();
        AppStart.idleFor(300);
        assertEquals(VisitorLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @After
    public void logOut() {
        UserSessionManager.logout();
    }

    // Returns and removes the oldest intent recorded by the shadow application, or null when none
    // is queued.
    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
