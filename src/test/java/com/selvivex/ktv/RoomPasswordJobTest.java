package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 13's locked room: a wrong room password is refused with the server's message and asked
 * again; the right one lets the user in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class RoomPasswordJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static Dialog submit(String password) throws InterruptedException {
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_input)).setText(password);
        prompt.findViewById(R.id.tv_ok).performClick();
        LiveRoomChatJobTest.idle(2000);
        return prompt;
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneEnters() throws Exception {
        LiveRoomChatJobTest.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        List<Activity> screens = AppStart.run("selvivex://room/join?roomid=2003&roomtype=2", 14000);
        Activity room = screens.get(screens.size() - 1);
        assertTrue("ended on " + room, room instanceof LiveRoomMainActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Dialog prompt = submit("1111");
        assertEquals("Wrong room password", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        prompt = submit("4321");
        assertFalse(prompt.isShowing());
        assertTrue(LiveRoomChatJobTest.chatRow(room, 0).contains("Ravi"));
    }
}
