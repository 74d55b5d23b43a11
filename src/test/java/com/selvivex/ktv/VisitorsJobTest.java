/*
 * Seeds the server with two visits to user 1001, logs in as that user and opens the visitors link.
 * It then checks the first row's time text and removes that visit by long press and confirm. The
 * test's own list is the one placed in the server's store, so the removal can be seen by reading
 * it.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvivex.ktv.pages.personal.activities.PersonalVisitorsActivity;
import com.selvivex.ktv.utils.DateTimeUtils;
import com.selvivex.sing.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedList;
/**
 * Visitors: the push link selvivex://?ac=lastvistor lists Asha's visitors with the time of
 * their visit; one is removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class VisitorsJobTest {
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
    public void visitorsAreListedAndOneIsRemoved() throws Exception {
        final LinkedList<JsonObject> visits = new LinkedList<>();
        for (int visitor : new int[]{1003, 1002}) {
            JsonObject visit = new JsonObject();
            visit.addProperty("userid", visitor);
            // This is in seconds; the check below multiplies by 1000, so the expected text loses
            // the milliseconds just as the stored time does.
            visit.addProperty("time", System.currentTimeMillis() / 1000);
            visits.add(visit);
        }
        // The store is locked while the visits go in, so no other code that locks it reads the map
        // mid-write.
        synchronized (AppStart.server.store) {
            AppStart.server.store.visitors.put(1001, visits);
        }
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        Activity page = JobSteps.open("selvivex://?ac=lastvistor", PersonalVisitorsActivity.class);
        assertTrue(page instanceof PersonalVisitorsActivity);
        final RecyclerView list = page.findViewById(R.id.recycler_view);
        // A view holder at position 1 means both rows are bound.
        assertTrue(JobSteps.until(() -> list.findViewHolderForAdapterPosition(1) != null));
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.personal_visitor_time_tv);
        assertEquals(DateTimeUtils.formatDateTime(visits.getFirst().get("time").getAsLong() * 1000), time.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.personal_item_visitor_rl).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Waits for both the server's list to drop to one visit and the adapter to fall below
        // three items.
        assertTrue(JobSteps.until(() -> visits.size() == 1 && list.getAdapter().getItemCount() < 3));
        // The visit left is the second one seeded, so the first row was the one removed.
        assertEquals(1002, visits.getFirst().get("userid").getAsInt());
    }
}
