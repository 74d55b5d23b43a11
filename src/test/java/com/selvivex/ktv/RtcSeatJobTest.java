package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selvivex.ktv.liveRoom.pages.main.LiveRoomRtcActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;

/**
 * Take a seat in a multi-mic room: Meera takes seat 3 in Ravi's voice room; then Ravi, the
 * owner, mutes her seat.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class RtcSeatJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobSteps.logOut();
        AppStart.stopServer();
    }

    /**
     * A tap on an empty seat asks for it (reqonmic); she joins the RTC room and the seat shows her.
     * Off mic frees the seat; Ravi, the host, then invites her to seat 5 and she agrees and takes it.
     */
    @Test
    public void takeASeat() throws Exception {
        AppStart.logIn("meera@example.com", "25d55ad283aa400af464c76d713c07ad");
        JobSteps.grantRoomPermissions();
        Activity room = JobSteps.open("selvivex://room/join?roomid=2002&roomtype=1", LiveRoomRtcActivity.class);
        RecyclerView seats = room.findViewById(R.id.rl_mic);
        JobSteps.until(() -> seats.findViewHolderForAdapterPosition(2) != null);

        seats.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The seat's countdown passes on the phone's clock, a second at a time, until she is seated.
        for (int s = 0; s < 40 && !AppStart.server.store.room(2002).seats.containsValue(1003); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppStart.idleFor(300);
        }
        JobSteps.until(() -> AppStart.server.store.room(2002).seats.containsValue(1003));
        assertEquals(Integer.valueOf(1003), AppStart.server.store.room(2002).seats.get(2));
        JobSteps.until(() -> JobSteps.text(seats.findViewHolderForAdapterPosition(2).itemView).contains("3.Meera"));
        String seat = JobSteps.text(seats.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(seat, seat.contains("3.Meera"));

        // Off mic on her seat's menu leaves it: the server and the grid free the seat.
        seats.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JobSteps.dialogWith(R.id.tv_off_mic).findViewById(R.id.tv_off_mic).performClick();
        JobSteps.until(() -> !AppStart.server.store.room(2002).seats.containsValue(1003) && !JobSteps.text(seats).contains("Meera"));
        assertFalse(AppStart.server.store.room(2002).seats.containsValue(1003));
        assertFalse(JobSteps.text(seats), JobSteps.text(seats).contains("Meera"));

        // Ravi, the host, invites her to seat 5 from his phone; she agrees and takes it.
        JobSteps.otherPhone("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e", 2002, new ArrayList<>())
                .send("{\"action\":\"c_invite\",\"userid\":1003,\"micIndex\":4}");
        JobSteps.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JobSteps.dialogWith(R.id.tv_agree).findViewById(R.id.tv_agree).performClick();
        for (int s = 0; s < 40 && !Integer.valueOf(1003).equals(AppStart.server.store.room(2002).seats.get(4)); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppStart.idleFor(300);
        }
        assertEquals(Integer.valueOf(1003), AppStart.server.store.room(2002).seats.get(4));
        JobSteps.until(() -> JobSteps.text(seats.findViewHolderForAdapterPosition(4).itemView).contains("5.Meera"));
        assertTrue(JobSteps.text(seats), JobSteps.text(seats.findViewHolderForAdapterPosition(4).itemView).contains("5.Meera"));
    }

    /**
     * The owner's side: Ravi taps Meera's seat, and its menu mutes it (her phone hears silentmic
     * with seat 3's flag 1), then offers to unmute it; Report from it names room 2002.
     */
    @Test
    public void theOwnerMutesASeat() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket meera = JobSteps.otherPhone("meera@example.com", "25d55ad283aa400af464c76d713c07ad", 2002, heard);
        meera.send("{\"action\":\"c_linkmic_success\",\"index\":2}");
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        JobSteps.grantRoomPermissions();
        Activity room = JobSteps.open("selvivex://room/join?roomid=2002&roomtype=1", LiveRoomRtcActivity.class);
        RecyclerView seats = room.findViewById(R.id.rl_mic);
        assertTrue(JobSteps.until(() -> seats.findViewHolderForAdapterPosition(2) != null
                && JobSteps.text(seats.findViewHolderForAdapterPosition(2).itemView).contains("3.Meera")));

        // An empty seat opens the list of users to invite; pulling it down to refresh shows the
        // same users once.
        seats.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppStart.idleFor(1000); // the dialog comes up
        Dialog invite = JobSteps.dialogWith(R.id.recycler_view);
        assertTrue(JobSteps.until(() -> JobSteps.text(invite.getWindow().getDecorView()).contains("Ravi")));
        String users = JobSteps.text(invite.getWindow().getDecorView());
        SwipeRefreshLayout refresh = invite.findViewById(R.id.swipeRefreshLayout);
        pullDown(refresh);
        assertTrue(JobSteps.until(() -> !refresh.isRefreshing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(users, JobSteps.text(invite.getWindow().getDecorView()));
        invite.onBackPressed();
        AppStart.idleFor(300);
        // Opened again, it lists the users from the top.
        seats.findViewHolderForAdapterPosition(5).itemView.performClick();
        AppStart.idleFor(1000);
        Dialog again = JobSteps.dialogWith(R.id.recycler_view);
        assertTrue(JobSteps.until(() -> JobSteps.text(again.getWindow().getDecorView()).contains("Ravi")));
        again.onBackPressed();

        // The room's menus come to their multi-mic mode with the game button (onGameButtonClick).
        room.findViewById(R.id.iv_actionGame).performClick();
        seats.findViewHolderForAdapterPosition(2).itemView.performClick();
        TextView mute = JobSteps.dialogWith(R.id.tv_mute_mic).findViewById(R.id.tv_mute_mic);
        assertEquals(View.VISIBLE, mute.getVisibility());
        assertEquals(room.getString(R.string.Rtc_Silent_Mic), mute.getText().toString());
        mute.performClick();
        assertTrue(heard.toString(), JobSteps.until(() -> AppStart.server.store.room(2002).silent.contains(2) && heard.stream()
                .anyMatch(m -> m.contains("\"type\":\"silentmic\"") && m.contains("\"index\":[0,0,1,"))));
        // Her seat's menu, once the room has heard it, offers to unmute it.
        assertTrue(mute.getText().toString(), JobSteps.until(() -> {
            seats.findViewHolderForAdapterPosition(2).itemView.performClick();
            return room.getString(R.string.Rtc_Silent_Recover).equals(mute.getText().toString());
        }));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JobSteps.dialogWith(R.id.tv_report).findViewById(R.id.tv_report).performClick();
        String report = JobSteps.next().getIntent().getStringExtra("intenturl");
        assertTrue(report, report.contains("roomid=2002"));
        meera.close(1000, null);
    }

    /**
     * A finger's drag down the list, as a user pulls it to refresh. The layout tells its listener
     * once its spinner has been drawn in place; no window is drawn here, so that step is taken
     * by hand.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 610, 0));
        assertTrue(view.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }
}
