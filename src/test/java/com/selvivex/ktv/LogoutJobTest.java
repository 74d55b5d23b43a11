/*
 * Logs a user in by calling the account API and UserSessionManager directly, without going through
 * screens. It then starts the app, opens settings from the home drawer and confirms the exit
 * dialog. The end of the session is checked in three places: the local current user, the server's
 * session map keyed by token, and the stored user file i.dat in the config dir. The token is kept
 * before logging out because it is the key looked up on the server afterwards.
 */
package com.selvivex.ktv;

import static com.selvivex.ktv.JobSteps.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.PersonalSetActivity;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** A logged-in user opens Settings from the drawer and logs out; the session ends on both sides. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class LogoutJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void logOutFromDrawerSettings() throws Exception {
        SimpleUserInfo user = ApiServices.accountApi()
                .passwordEntry("asha@example.com", "5f933566e6a228758725650790720349").blockingGet().getUserdata();
        UserSessionManager.onLoginSuccess(user);
        String token = user.getToken();
        assertTrue(AppStart.server.store.sessions.containsKey(token));
        File stored = new File(KTVUtility.getConfigDir(), "i.dat");
        // onLoginSuccess has stored the user in i.dat, and the test checks that this file is gone
        // at the end.
        assertTrue(stored.exists());

        List<Activity> screens = AppStart.run(null, 3000);
        Activity main = screens.get(screens.size() - 1);
        main.findViewById(R.id.lineSetting).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the settings intent instead of launching it, so the test waits for
        // it and builds the activity from that intent itself.
        assertTrue(until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(PersonalSetActivity.class.getName()));
        PersonalSetActivity settings = Robolectric.buildActivity(PersonalSetActivity.class, next).setup().get();
        settings.findViewById(R.id.personal_set_exit).performClick();
        // Exit asks for confirmation first, and the latest dialog is that prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        assertTrue(settings.isFinishing());
        // A user id of zero or less means no user is logged in.
        assertTrue(UserSessionManager.getCurrentUser().getUserId() <= 0);
        // The server side is waited for because it can end after the click returns. The local side
        // is checked at once.
        assertTrue(until(() -> !AppStart.server.store.sessions.containsKey(token)));
        assertFalse(stored.exists());
    }
}
