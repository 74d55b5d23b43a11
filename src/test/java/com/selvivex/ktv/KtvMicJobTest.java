package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.liveRoom.pages.user.LiveRoomMicListActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Store;

/**
 * Sing in a KTV room: Meera queues for the mic in Asha's KTV room and goes on the mic; the mic
 * list keeps its queue numbers in order when a user leaves it or a manager removes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class KtvMicJobTest {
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
     * The mic list's queue button queues Meera (voice only); the server readies her, the room
     * counts down, her stream starts and the room shows her on the mic; Ravi, entering the room
     * while she sings, is told she is on the mic.
     */
    @Test
    public void queueForTheMicAndSing() throws Exception {
        AppStart.logIn("meera@example.com", "25d55ad283aa400af464c76d713c07ad");
        JobSteps.grantRoomPermissions();
        Activity room = JobSteps.open("selvivex://room/join?roomid=2001&roomtype=2", LiveRoomMainActivity.class);
        assertTrue("ended on " + room, room instanceof LiveRoomMainActivity);
        JobSteps.until(() -> AppStart.server.store.room(2001).online.contains(1003));

        // Meera, Asha and Ravi wait for the mic; Meera leaves the queue from her row, and the two
        // left are numbered 1, 2. Then the server's queue is emptied, so her own turn comes first.
        queue(1003, 1001, 1002);
        room.findViewById(R.id.iv_actionGame).performClick();
        Activity micList = JobSteps.next();
        assertTrue(micList instanceof LiveRoomMicListActivity);
        RecyclerView queued = micList.findViewById(R.id.rv_mic_users);
        assertTrue(numbers(queued), JobSteps.until(() -> "1 2 3".equals(numbers(queued))));
        row(queued, 0).findViewById(R.id.tv_follow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1 2", numbers(queued));
        assertTrue(JobSteps.until(() -> !queuedOnServer(1003)));
        queue();

        micList.findViewById(R.id.iv_requestLineMic).performClick();
        assertTrue(micList.isFinishing());

        View countdown = room.findViewById(R.id.countDownView);
        JobSteps.until(() -> countdown.getVisibility() == View.VISIBLE);
        JobSteps.dialogWith(R.id.tv_useAudio).findViewById(R.id.tv_useAudio).performClick();
        // The turn's countdown passes on the phone's clock, a second at a time, until she streams.
        for (int s = 0; s < 20 && !AppStart.server.store.room(2001).singing; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppStart.idleFor(300);
        }
        TextView onMic = room.findViewById(R.id.tv_onMicNickname);
        JobSteps.until(() -> AppStart.server.store.room(2001).singing);
        assertEquals(1003, AppStart.server.store.room(2001).singer.get("userid").getAsInt());
        JobSteps.until(() -> onMic.getText().toString().contains("Meera"));
        assertTrue(onMic.getText().toString(), onMic.getText().toString().contains("Meera"));

        // In a half-hour time zone the mic list still counts down her 4-minute song in minutes.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            room.findViewById(R.id.iv_actionGame).performClick();
            TextView left = JobSteps.next().findViewById(R.id.tv_countDown);
            JobSteps.until(() -> left.getText().toString().matches("(?s).*0[0-4]:\\d\\d"));
            assertTrue(left.getText().toString(), left.getText().toString().matches("(?s).*0[0-4]:\\d\\d"));
        } finally {
            TimeZone.setDefault(zone);
        }

        List<String> heard = new CopyOnWriteArrayList<>();
        JobSteps.otherPhone("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e", 2001, heard);
        assertTrue(heard.toString(), JobSteps.until(() -> heard.stream()
                .anyMatch(m -> m.contains("\"type\":\"s_onmic\"") && m.contains("\"userid\":1003"))));
    }

    /** Ravi, a manager, takes Asha off the mic list; Kiran and Bob move up and are numbered 1, 2. */
    @Test
    public void aManagerRemovesAQueuedUser() throws Exception {
        queue(1001, 1005, 1004);
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        JobSteps.grantRoomPermissions();
        Activity room = JobSteps.open("selvivex://room/join?roomid=2001&roomtype=2", LiveRoomMainActivity.class);
        JobSteps.until(() -> AppStart.server.store.room(2001).online.contains(1002));
        room.findViewById(R.id.iv_actionGame).performClick();
        RecyclerView queued = JobSteps.next().findViewById(R.id.rv_mic_users);
        assertTrue(numbers(queued), JobSteps.until(() -> "1 2 3".equals(numbers(queued))));

        View asha = row(queued, queued.getAdapter().getItemCount() - 3);
        asha.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        asha.findViewById(R.id.tv_remove).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1 2", numbers(queued));
        assertTrue(JobSteps.until(() -> !queuedOnServer(1001)));
    }

    /** Puts the seed users in room 2001's mic queue, in this order, with no one on the mic. */
    private static void queue(int... users) {
        Store store = AppStart.server.store;
        synchronized (store) {
            Store.Room ktv = store.rooms.get(2001);
            ktv.micQueue.clear();
            ktv.singer = null;
            for (int uid : users) {
                ktv.micQueue.add(new JsonParser().parse("{\"id\":" + store.nextId() + ",\"userid\":" + uid
                        + ",\"songid\":0,\"usertype\":0}").getAsJsonObject());
            }
        }
    }

    /** Whether the user is in room 2001's mic queue on the server. */
    private static boolean queuedOnServer(int uid) {
        synchronized (AppStart.server.store) {
            return AppStart.server.store.rooms.get(2001).micQueue.stream().anyMatch(m -> m.get("userid").getAsInt() == uid);
        }
    }

    /** The list's row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    /** The queue numbers the mic list shows, from the top, as the user scrolls down it. */
    private static String numbers(RecyclerView list) {
        StringBuilder shown = new StringBuilder();
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            View row = row(list, n);
            TextView number = row == null ? null : row.findViewById(R.id.tv_num);
            if (number != null) {
                shown.append(' ').append(number.getText());
            }
        }
        return shown.toString().trim();
    }
}
