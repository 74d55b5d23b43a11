package com.selvivex.ktv;

import static com.selvivex.ktv.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.base.DisposeableActivity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.PersonalEditActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalEditNameActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 16: the logged-in user opens selvivex://User/edit, edits the nickname and saves it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class ProfileEditJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The manifest's Firebase provider, which the phone creates with the app, sets up Firebase. */
    @Before
    public void createFirebaseProvider() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.selvivex.sing.firebaseinitprovider");
    }

    @Test
    public void editNickname() throws Exception {
        UserSessionManager.onLoginSuccess(ApiServices.accountApi()
                .passwordEntry("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99").blockingGet().getUserdata());
        List<Activity> screens = AppStart.run(null, 3000);
        ((DisposeableActivity) screens.get(screens.size() - 1)).route.open(Uri.parse("selvivex://User/edit"));
        Application app = RuntimeEnvironment.getApplication();
        PersonalEditActivity edit = Robolectric.buildActivity(PersonalEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.personal_edit_nikename).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        PersonalEditNameActivity name = Robolectric.buildActivity(PersonalEditNameActivity.class, next).setup().get();
        ((EditText) name.findViewById(R.id.personal_edit_name_et)).setText("Asha K");
        name.getTitleBar().getRightView().performClick();

        assertTrue(until(name::isFinishing));
        assertEquals("Asha K", UserSessionManager.getCurrentUser().getNickName());
        assertEquals("Asha K", AppStart.server.store.users.get(1001).get("nickname").getAsString());
    }
}
