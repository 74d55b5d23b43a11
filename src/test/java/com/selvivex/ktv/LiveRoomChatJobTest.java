package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 9, enter a live room and chat: Ravi opens Meera's locked KTV room by its link and chats. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class LiveRoomChatJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Logs in by e-mail and keeps the session as the app does (onLoginSuccess also asks Firebase,
     * which is not set up here), and grants the room's permissions as the user would.
     */
    static void logIn(String email, String passwd) {
        UserSessionManager.setCurrentUser(ApiServices.accountApi().passwordEntry(email, passwd).blockingGet().getUserdata());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper for ms, as time passes on the phone. */
    static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The last dialog shown that holds the view id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The text a view shows, its children's included. */
    static String text(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The row the chat list shows at position (0 is the newest, at the bottom). */
    @SuppressWarnings("unchecked")
    static String chatRow(Activity room, int position) {
        RecyclerView list = room.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return text(row.itemView);
    }

    private static Dialog submitPassword(String password) throws InterruptedException {
        Dialog prompt = dialogWith(R.id.tv_ok);
        ((EditText) prompt.findViewById(R.id.et_input)).setText(password);
        prompt.findViewById(R.id.tv_ok).performClick();
        idle(2000);
        return prompt;
    }

    /**
     * Jobs 9 and 13's locked room (one JVM run enters one room): a wrong room password is refused
     * with the server's message and asked again, the right one enters, and a chat comes back.
     */
    @Test
    public void enterLockedRoomByLinkAndChat() throws Exception {
        logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        List<Activity> screens = AppStart.run("selvivex://room/join?roomid=2003&roomtype=2", 14000);

        Activity room = screens.get(screens.size() - 1);
        assertTrue("ended on " + room, room instanceof LiveRoomMainActivity);
        Dialog prompt = submitPassword("1111");
        assertEquals("Wrong room password", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        prompt = submitPassword("4321");
        assertFalse(prompt.isShowing());

        room.findViewById(R.id.iv_actionChat).performClick();
        idle(200);
        Dialog input = dialogWith(R.id.tv_send);
        ((EditText) input.findViewById(R.id.et_input)).setText("Hello from Ravi");
        input.findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 25 && !chatRow(room, 0).contains("Hello from Ravi"); i++) {
            idle(200);
        }
        assertTrue(chatRow(room, 0), chatRow(room, 0).contains("Hello from Ravi"));
    }
}
