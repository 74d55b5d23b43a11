/*
 * Sends a gift in a room against the stub server. A second user is first put online in room 2001;
 * the sender then logs in, grants the room permissions and opens the room by its link. The gift
 * panel's balance must read 80, and the recipient is picked on the online-users screen. Sending a
 * Rose must drop the stored and shown coins to 79 and post a chat row. A Rocket must then open the
 * recharge alert and leave the coins at 79. tap() climbs from the view showing a text to the
 * nearest ancestor with a click listener, so labels inside clickable rows can be tapped by their
 * text.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Send a gift: Meera (80 coins) enters Asha's KTV room by its link, opens the gift panel,
 * picks Asha from the room's online users and sends a Rose; a Rocket her balance cannot pay asks
 * her to recharge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class GiftJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobSteps.logOut();
        AppStart.stopServer();
    }

    /** Lays the screen out and taps the row or cell that shows the text; false if none shows it. */
    static boolean tap(View root, String text) throws Exception {
        // Width is exactly 720 and height unspecified, so layout can use whatever height the
        // content measured.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        root.layout(0, 0, 720, root.getMeasuredHeight());
        View cell = AppStart.withText(root, text);
        // Labels are often plain TextViews inside a clickable row or cell, so parents are climbed
        // until one has a listener.
        while (cell != null && !cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        // Returns false when no view shows the text; otherwise returns performClick's own result.
        return cell != null && cell.performClick();
    }

    @Test
    public void sendGiftInRoom() throws Exception {
        JsonObject meera = AppStart.server.store.users.get(1003);
        // Puts user 1001 online in room 2001 so the online-users list has someone to pick.
        AppStart.server.store.rooms.get(2001).online.add(1001);
        AppStart.logIn("meera@example.com", "25d55ad283aa400af464c76d713c07ad");
        JobSteps.grantRoomPermissions();
        Activity room = JobSteps.open("selvivex://room/join?roomid=2001&roomtype=2", LiveRoomMainActivity.class);

        room.findViewById(R.id.iv_actionGift).performClick();
        Dialog panel = JobSteps.dialogWith(R.id.rl_gift_send_who);
        TextView balance = panel.findViewById(R.id.tv_balance);
        // The balance is filled in asynchronously; 80 is the sender's starting coin count.
        assertTrue(JobSteps.until(() -> "80".equals(balance.getText().toString())));

        assertTrue(tap(panel.getWindow().getDecorView(), "Send to:"));
        Activity online = JobSteps.next();
        // The tap is retried inside until() because the users list fills from the server.
        assertTrue(JobSteps.until(() -> tap(online.findViewById(R.id.rv_users), "Asha")));
        // Picking a user must close the online-users screen and return to the panel.
        assertTrue(online.isFinishing());
        assertTrue(tap(panel.getWindow().getDecorView(), "Rose"));

        // This only waits; the chat row is asserted after the balances.
        JobSteps.until(() -> LiveRoomChatJobTest.chatRow(room, 0).contains("Rose"));
        // 80 − 79 = 1, so a Rose costs one coin.
        assertEquals(79, meera.get("coins").getAsInt());
        assertEquals("79", balance.getText().toString());
        assertTrue(LiveRoomChatJobTest.chatRow(room, 0), LiveRoomChatJobTest.chatRow(room, 0).contains("Rose"));

        assertTrue(tap(panel.getWindow().getDecorView(), "Rocket"));
        // The Rocket tap must open a dialog carrying the recharge alert title.
        assertTrue(JobSteps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(LocaleUtils.getString(R.string.Play_Gift_Alert_Title)));
        // The unpaid Rocket charges nothing, so coins stay at 79.
        assertEquals(79, meera.get("coins").getAsInt());
    }
}
