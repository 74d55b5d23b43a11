package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvivex.ktv.utils.FileUtils;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * Attribution and analytics: the Play store's install referrer is recorded once, and the
 * room searches the app logs reach sysapi/record_event once their log file is rotated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class AnalyticsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobSteps.logOut();
        AppStart.stopServer();
    }

    private static long recorded(String part) {
        synchronized (AppStart.server.store) {
            return AppStart.server.store.events.stream().filter(e -> e.contains(part)).count();
        }
    }

    private static void search(EditText field, String keyword) {
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void installRecordedOnceAndRotatedLogsUploaded() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        List<Activity> screens = AppStart.run(null, 3000);
        Application app = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ktv_test");
        app.sendBroadcast(referrer);
        assertTrue(JobSteps.until(() -> recorded("utm_source=ktv_test") == 1));
        app.sendBroadcast(referrer);
        AppStart.idleFor(1000);
        assertEquals(1, recorded("utm_source=ktv_test"));

        screens.get(screens.size() - 1).findViewById(R.id.tv_homeRoom).performClick();
        AppStart.idleFor(300);
        Activity rooms = JobSteps.next();
        AppStart.idleFor(1000);
        EditText field = rooms.findViewById(R.id.et_search);
        search(field, "Ravi");
        File log = new File(FileUtils.getOrCreateDir(app, "log_need_upload"), "logs");
        // The entry is whole once the writer has left the file alone for a while (it writes, then syncs).
        assertTrue(JobSteps.until(() -> log.length() > 0 && System.currentTimeMillis() - log.lastModified() > 500));
        // A minute passes: the next entry rotates the file and its lines are uploaded.
        log.setLastModified(System.currentTimeMillis() - 61000);
        search(field, "Meera");
        assertTrue(JobSteps.until(() -> recorded("\"search_content\":\"Ravi\"") == 1));
        assertEquals(0, recorded("\"search_content\":\"Meera\""));
        assertTrue(JobSteps.until(() -> log.length() > 0));
    }
}
