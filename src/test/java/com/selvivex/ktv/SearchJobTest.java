/*
 * Checks the composite search screen opened from the home search box. After the app boots, the
 * test types three keywords into the input and waits after each one. A user name is expected to
 * return both the user and a room. A word that matches only rooms puts a Rooms header first. An
 * unknown word hides the result list and shows the empty text instead. HomeFeedJobTest.texts
 * gathers the text shown inside the result list.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivex.ktv.search.CompositeSearchActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Search users and rooms: from the home search box, a keyword finds a user and a room; another finds nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class SearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void searchFindsUserAndRoomOrNothing() throws Exception {
        List<Activity> screens = AppStart.run(null, 3000);
        screens.get(screens.size() - 1).findViewById(R.id.tv_search).performClick();
        // Running the main looper lets the click post its startActivity, so JobSteps.next has an
        // activity to return.
        shadowOf(Looper.getMainLooper()).idle();
        Activity search = JobSteps.next();
        assertTrue(search instanceof CompositeSearchActivity);

        View list = search.findViewById(R.id.recyclerView);
        View empty = search.findViewById(R.id.tv_empty);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("Asha");
        // No search action is sent; typing alone triggers the query, and this wait lets its
        // results arrive.
        AppStart.idleFor(1500);
        List<String> texts = HomeFeedJobTest.texts(list, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Asha"));
        assertTrue(texts.toString(), texts.contains("Asha's Night KTV"));
        assertEquals(View.VISIBLE, list.getVisibility());

        // A keyword that finds only rooms titles its results "Rooms", not "Users".
        input.setText("KTV");
        AppStart.idleFor(1500);
        texts = HomeFeedJobTest.texts(list, new ArrayList<>());
        // Only the first text is checked: with no user matches, the list opens with the Rooms
        // header.
        assertEquals(texts.toString(), "Rooms", texts.get(0));

        input.setText("nobody-by-this-name");
        AppStart.idleFor(1500);
        // With no match, the list is hidden rather than left empty, and the empty view replaces
        // it.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results", ((TextView) empty).getText().toString());
    }
}
