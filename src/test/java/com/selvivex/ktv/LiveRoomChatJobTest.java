/*
 * Drives one viewer through a deep link into a password-locked live room, then through chat, the
 * room's user list, a user card, a follow and a reply. The test shares state with the fake server
 * through AppStart.server.store: it seeds the store before the run and reads it afterwards to
 * confirm the follow. chatRow renders a chat row off screen so its text can be read without
 * scrolling. submitPassword fills in and confirms the room's password prompt, then lets the main
 * loop settle.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Enter a live room and chat: Ravi opens Meera's locked KTV room by its link and chats. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class LiveRoomChatJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Log-out runs before stopServer, while the server can still answer it.
        JobSteps.logOut();
        AppStart.stopServer();
    }

    /** The row the chat list shows at position (0 is the newest, at the bottom). */
    @SuppressWarnings("unchecked")
    static String chatRow(Activity room, int position) {
        RecyclerView list = room.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds a new holder for the item's view type and binds it directly, so the row's text
        // can be read even when the list has not laid out that position.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return JobSteps.text(row.itemView);
    }

    // Expects a dialog with tv_ok to be showing. It returns that dialog so the caller can check
    // whether it stayed open.
    private static Dialog submitPassword(String password) throws InterruptedException {
        Dialog prompt = JobSteps.dialogWith(R.id.tv_ok);
        ((EditText) prompt.findViewById(R.id.et_input)).setText(password);
        prompt.findViewById(R.id.tv_ok).performClick();
        // The wait lets the server's answer reach the main thread, as a toast or a dismissed
        // prompt, before the caller asserts.
        AppStart.idleFor(2000);
        return prompt;
    }

    /**
     * The locked room (one JVM run enters one room): a wrong room password is refused
     * with the server's message and asked again, the right one enters, and a chat comes back; the
     * room's users show Meera, her card shows her profile, Ravi follows her and replies to her.
     */
    @Test
    public void enterLockedRoomByLinkAndChat() throws Exception {
        // Marks user 1003 online in room 2003 before the start, so the people count reads 2 (the
        // viewer plus 1003) and the user list holds both.
        AppStart.server.store.rooms.get(2003).online.add(1003);
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        JobSteps.grantRoomPermissions();
        // The link names room 2003, the room seeded above, and the last screen started must be the
        // room itself.
        List<Activity> screens = AppStart.run("selvivex://room/join?roomid=2003&roomtype=2", 14000);

        Activity room = screens.get(screens.size() - 1);
        assertTrue("ended on " + room, room instanceof LiveRoomMainActivity);
        // A wrong password leaves the prompt open and shows the server's message as a toast. The
        // right one, tried next on the same prompt, closes it.
        Dialog prompt = submitPassword("1111");
        assertEquals("Wrong room password", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        prompt = submitPassword("4321");
        assertFalse(prompt.isShowing());

        room.findViewById(R.id.iv_actionChat).performClick();
        AppStart.idleFor(200);
        Dialog input = JobSteps.dialogWith(R.id.tv_send);
        ((EditText) input.findViewById(R.id.et_input)).setText("Hello from Ravi");
        input.findViewById(R.id.tv_send).performClick();
        // The wait's result is not asserted here. The next line reports the row's actual text if
        // the wait ran out.
        JobSteps.until(() -> chatRow(room, 0).contains("Hello from Ravi"));
        assertTrue(chatRow(room, 0), chatRow(room, 0).contains("Hello from Ravi"));

        assertEquals("2", ((TextView) room.findViewById(R.id.tv_roomPeopleCount)).getText().toString());
        room.findViewById(R.id.tv_roomPeopleCount).performClick();
        Activity users = JobSteps.next();
        View list = users.findViewById(R.id.rv_users);
        assertTrue(JobSteps.until(() -> JobSteps.text(list).contains("Ravi")));
        assertTrue(JobSteps.text(list), JobSteps.text(list).contains("Meera"));
        assertTrue(GiftJobTest.tap(list, "Meera"));
        Dialog card = JobSteps.dialogWith(R.id.tv_fan_num);
        TextView fans = card.findViewById(R.id.tv_fan_num);
        // The card's fields are read only after its loading view is gone, so they hold the fetched
        // profile.
        assertTrue(JobSteps.until(() -> card.findViewById(R.id.loadingView).getVisibility() == View.GONE));
        assertEquals("Meera", ((TextView) card.findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_follow_num)).getText().toString());
        assertEquals("0", fans.getText().toString());

        card.findViewById(R.id.tv_follow).performClick();
        assertTrue(JobSteps.until(() -> "1".equals(fans.getText().toString())));
        // The store keys follows by both ids, so this entry pairs the viewer, 1002, with 1003.
        assertTrue(AppStart.server.store.follows.contains("1002:1003"));

        card.findViewById(R.id.tv_reply).performClick();
        // Reply closes the user list and reuses the same chat input. Using append instead of
        // setText keeps the mention already placed in the field, which gives "Ravi @Meera Nice
        // song".
        assertTrue(users.isFinishing() && input.isShowing());
        ((EditText) input.findViewById(R.id.et_input)).append("Nice song");
        input.findViewById(R.id.tv_send).performClick();
        JobSteps.until(() -> chatRow(room, 0).contains("Nice song"));
        assertTrue(chatRow(room, 0), chatRow(room, 0).contains("Ravi @Meera Nice song"));
    }
}
