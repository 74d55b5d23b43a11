/*
 * Starts the app to its home screen and checks the feed and banner against the stub server.
 * texts() gathers every TextView's text under the feed, so room titles can be found without
 * knowing their row positions. A banner tap is sent as raw touch events to the banner's first
 * child. The test then waits for the server to count one click on banner 7001, and the second
 * screen started afterwards must carry roomId 2001.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivex.ktv.main.LiteMainActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Browse the home feed: the home screen shows the server's rooms, and a banner tap is recorded and opens its room. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class HomeFeedJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void homeShowsRoomsAndRecordsBannerTap() throws Exception {
        // run() returns the screens the app went through on start-up; the last one is the home
        // screen.
        List<Activity> screens = AppStart.run(null, 3000);
        LiteMainActivity home = (LiteMainActivity) screens.get(screens.size() - 1);
        View feed = home.findViewById(R.id.recyclerView);

        List<String> texts = texts(feed, new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("Asha's Night KTV"));
        assertTrue(texts.toString(), texts.contains("Ravi's Voice Room"));

        View banner = home.findViewById(R.id.bannerView);
        // Touches go to the banner's first child rather than the banner view itself.
        View pager = ((ViewGroup) banner).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at the same point (10, 10) read as a tap rather than a drag
        // or a long press.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Polls up to 40 times at 50 ms, about 2 s, idling the main looper so the click request
        // can go out and be recorded.
        for (int i = 0; i < 40 && AppStart.server.store.bannerClicks.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one click must be counted for banner 7001.
        assertEquals(Integer.valueOf(1), AppStart.server.store.bannerClicks.get(7001));
        // The first screen started after the tap is passed over; the second is the room, checked
        // by its roomId extra.
        JobSteps.next();
        assertEquals(2001, JobSteps.next().getIntent().getIntExtra("roomId", 0));
    }

    static List<String> texts(View view, List<String> out) {
        // A TextView's text is collected and its subtree is not visited further.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Children are walked depth-first in child order, so out lists texts top-down as the
            // views are nested.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
