/*
 * Drives sharing from inside a KTV room under Robolectric, against a local test server. The room
 * owner signs in, is granted room permissions and is deep-linked into room 2001. The test checks
 * the share tip, then uses the share sheet twice. Copying the link fills the clipboard with the
 * server's share address. Sending a message to fans stores a notice on the server for a fan.
 * Reopening the room with its own intent checks that the tip stays hidden after Share has been
 * used.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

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

/** Share: Asha shares her KTV room from inside it, copies its link and shares it to her fans. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class ShareJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobSteps.logOut();
        AppStart.stopServer();
    }

    /** Taps the share sheet's option (the label's item) that shows the label. */
    private static void pick(String label) throws InterruptedException {
        ((View) AppStart.withText(JobSteps.dialogWith(R.id.rl_sharePlate).getWindow().getDecorView(), label).getParent()).performClick();
        AppStart.idleFor(300);
    }

    @Test
    public void shareRoomLinkAndToFans() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        JobSteps.grantRoomPermissions();
        // The deep link opens the room directly; the longer wait gives the room screen time to
        // finish opening.
        List<Activity> screens = AppStart.run("selvivex://room/join?roomid=2001&roomtype=2", 14000);
        Activity room = screens.get(screens.size() - 1);
        assertTrue("ended on " + room, room instanceof LiveRoomMainActivity);
        // Nothing is downloading; the share tip shows until Share is first pressed.
        assertEquals(View.GONE, room.findViewById(R.id.songDownloadProgressView).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_cancelDownload).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_tipsShare).getVisibility());

        room.findViewById(R.id.iv_actionShare).performClick();
        AppStart.idleFor(300);
        pick("Copy link");
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        JobSteps.until(() -> clipboard.hasPrimaryClip());
        // The expected link is built from the test server's base URL, so it holds wherever the
        // server is bound.
        assertEquals(AppStart.server.getBaseUrl() + "/web/share/room/2001?utm_source=url",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        pick("Fans");
        // The fans dialog is found by its send button, as the share sheet may still be in the
        // dialog list.
        Dialog fans = JobSteps.dialogWith(R.id.tv_send);
        ((EditText) fans.findViewById(R.id.et_input)).setText("Come sing with me");
        fans.findViewById(R.id.tv_send).performClick();
        JobSteps.until(() -> "Shared".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        // The store's notices are read while holding the store's monitor.
        synchronized (AppStart.server.store) {
            // Takes the newest common notice for user 1003; actionuserid 1001 must be the sharer.
            String notice = AppStart.server.store.notices.get(1003).get("common").peekLast().toString();
            assertTrue(notice, notice.contains("Come sing with me") && notice.contains("\"actionuserid\":1001"));
        }
        // Following the room's own intent starts it again, and the tip stays hidden once Share has
        // been pressed.
        assertEquals("the room opened again shows no tip", View.GONE,
                AppStart.follow(room.getIntent()).findViewById(R.id.tv_tipsShare).getVisibility());
    }
}
