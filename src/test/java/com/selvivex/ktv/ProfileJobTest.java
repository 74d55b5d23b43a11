/*
 * Opens another user's profile through the app's profile route as logged-in user 1001, then
 * follows and blocks user 1003 and checks each action in the server's store. The store keeps
 * relations as strings of acting user and target, such as 1001:1003. Logging out after each test
 * keeps the session from carrying into the next.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.sing.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;


/** View a profile, follow, block: selvivex://User/profile?userid= as Asha (1001). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class ProfileJobTest {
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
    public void profileShowsTheUserAndFollowAndBlockReachTheServer() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        Activity page = JobSteps.open("selvivex://User/profile?userid=1003", PersonalPageActivity.class);
        assertTrue(page instanceof PersonalPageActivity);
        final TextView name = page.findViewById(R.id.tv_nickName);
        assertTrue(JobSteps.until(() -> "Meera".contentEquals(name.getText())));

        final TextView follow = page.findViewById(R.id.tv_followBtn);
        // Tag 0 on the follow button marks not followed; any other tag after the click counts as
        // followed.
        assertTrue(JobSteps.until(() -> Integer.valueOf(0).equals(follow.getTag())));
        follow.performClick();
        assertTrue(JobSteps.until(() -> !Integer.valueOf(0).equals(follow.getTag())));
        assertTrue(AppStart.server.store.follows.contains("1001:1003"));

        page.findViewById(R.id.iv_more).performClick();
        // Runs queued main-looper work so the popup menu from the more button exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem block = menu.getMenu().findItem(R.id.action_block);
        // Invokes the block item through the popup's click listener directly instead of clicking a
        // shown menu row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(block);
        assertTrue(JobSteps.until(() -> AppStart.server.store.blacks.contains("1001:1003")));
        assertTrue(JobSteps.until(() -> menu.getMenu().findItem(R.id.action_unblock).isVisible()));
        // Blocking must also remove the follow made above.
        assertEquals(false, AppStart.server.store.follows.contains("1001:1003"));
    }
}
