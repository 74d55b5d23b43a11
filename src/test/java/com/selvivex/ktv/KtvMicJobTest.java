package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import java.util.concurrent.CopyOnWriteArrayList;

/** Sing in a KTV room: Meera queues for the mic in Asha's KTV room and goes on the mic. */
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

        room.findViewById(R.id.iv_actionGame).performClick();
        Activity micList = JobSteps.next();
        assertTrue(micList instanceof LiveRoomMicListActivity);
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

        List<String> heard = new CopyOnWriteArrayList<>();
        JobSteps.otherPhone("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e", 2001, heard);
        assertTrue(heard.toString(), JobSteps.until(() -> heard.stream()
                .anyMatch(m -> m.contains("\"type\":\"s_onmic\"") && m.contains("\"userid\":1003"))));
    }
}
