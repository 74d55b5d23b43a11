/*
 * Checks the fans list and the blacklist as user 1001 against the shared server store. The fans
 * list is opened by route; tapping the follow mark on the second row follows user 1003 and a later
 * tap unfollows, each confirmed in the follows set. A block of user 1004 is then put straight into
 * the store, the blacklist is reached from the settings screen, and a long press plus confirm must
 * remove it.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.ktv.pages.personal.activities.PersonalRelationActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalSetActivity;
import com.selvivex.sing.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * Fans, follows and blacklist lists: Asha's fans from selvivex://User/fans?userid=1001,
 * follow and unfollow from a row; the blacklist from the settings screen, unblock by a long press.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class RelationListsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @After
    public void logOut() {
        JobSteps.logOut();
    }

    @Test
    public void fansListFollowsAndUnfollowsAndBlacklistUnblocks() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        Activity fans = JobSteps.open("selvivex://User/fans?userid=1001", PersonalRelationActivity.class);
        assertTrue(fans instanceof PersonalRelationActivity);
        // The seed's fans of 1001 are Ravi (followed back) and Meera.
        final RecyclerView list = fans.findViewById(R.id.recycler_view);
        // Row views exist only once the list has loaded and laid out, so the test waits for
        // position 1, the second fan.
        assertTrue(JobSteps.until(() -> list.findViewHolderForAdapterPosition(1) != null));
        View follow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.personal_fans_follow_iv);
        follow.performClick();
        // Follows are stored as follower:followee, so 1001 following 1003 appears as 1001:1003.
        assertTrue(JobSteps.until(() -> AppStart.server.store.follows.contains("1001:1003")));
        // Lets the first follow settle before the same row's mark is tapped again to unfollow.
        AppStart.idleFor(1500);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.personal_fans_follow_iv).performClick();
        assertTrue(JobSteps.until(() -> !AppStart.server.store.follows.contains("1001:1003")));

        // Adds the block under the store's lock, the same lock the tests use elsewhere for store
        // access.
        synchronized (AppStart.server.store) {
            AppStart.server.store.blacks.add("1001:1004");
        }
        // The settings screen is built with no intent; its blacklist row starts the list, which is
        // read from the application's start queue.
        Activity settings = Robolectric.buildActivity(PersonalSetActivity.class).setup().get();
        settings.findViewById(R.id.personal_set_black).performClick();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity blacklist = Robolectric.buildActivity(PersonalRelationActivity.class, next).setup().get();
        final RecyclerView blocked = blacklist.findViewById(R.id.recycler_view);
        // Waits for the first row and its clickable area, the target of the long press.
        assertTrue(JobSteps.until(() -> blocked.findViewHolderForAdapterPosition(0) != null
                && blocked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.personal_item_fans_rl) != null));
        blocked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.personal_item_fans_rl).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(JobSteps.until(() -> !AppStart.server.store.blacks.contains("1001:1004")));
        // Checked once more after the wait returns, without polling.
        assertFalse(AppStart.server.store.blacks.contains("1001:1004"));
    }
}
