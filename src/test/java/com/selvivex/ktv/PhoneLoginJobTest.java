/*
 * Drives phone-number login under Robolectric against the test server that AppStart starts once
 * per class. Each test reaches the visitor login screen through openLogin, then the phone screen
 * through openPhone, which waits for the +91 calling code. sendCode types a number, taps send and
 * waits until the server's store holds an SMS code keyed by calling code plus number. Screens
 * started for a result get their result code and intent passed back to the caller by hand with
 * receiveResult. The first test logs seed user 1001 in after a refused code; the second picks the
 * United Kingdom and registers a new user.
 */
package com.selvivex.ktv;

import static com.selvivex.ktv.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvivex.ktv.base.DisposeableActivity;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.register.activities.CountyListActivity;
import com.selvivex.ktv.pages.register.activities.PhoneLoginActivity;
import com.selvivex.ktv.pages.register.activities.RegisterActivity;
import com.selvivex.ktv.pages.register.activities.VisitorLoginActivity;
import com.selvivex.ktv.pages.register.models.Country;
import com.selvivex.ktv.service.LoginCodeTimerService;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * From the log-in link, the phone choice opens the phone screen with the server's default
 * calling code; a sent code logs the seed user in, a wrong one is refused; a new number goes on
 * to registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class PhoneLoginJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void logInByPhoneCodeFromLoginLink() throws Exception {
        VisitorLoginActivity visitor = openLogin();
        PhoneLoginActivity phone = openPhone(visitor);
        sendCode(phone, "9800000001");
        boolean timer = false;
        // Drains every service the phone screen started and sets timer if any of them targets
        // LoginCodeTimerService; a started intent with no component is skipped rather than
        // dereferenced.
        for (Intent service; (service = shadowOf(phone).getNextStartedService()) != null; ) {
            timer |= service.getComponent() != null
                    && LoginCodeTimerService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(timer);

        ((EditText) phone.findViewById(R.id.et_code)).setText("000000");
        // A wrong code must raise the wrong-code toast and leave the phone screen open, so the
        // same screen can retry with 123456 below.
        phone.findViewById(R.id.btn_next).performClick();
        assertTrue(until(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.et_code)).setText("123456");
        phone.findViewById(R.id.btn_next).performClick();
        assertTrue(until(phone::isFinishing));
        // The visitor screen started the phone screen for a result, so the phone result is handed
        // back by hand; the visitor screen then finishes and the session holds user 1001, the
        // account the seed gives this number.
        shadowOf(visitor).receiveResult(shadowOf(visitor).getNextStartedActivityForResult().intent,
                shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertTrue(visitor.isFinishing());
        assertEquals(1001, UserSessionManager.getCurrentUser().getUserId());
    }

    @Test
    public void newNumberFromAnotherCountryRegisters() throws Exception {
        VisitorLoginActivity visitor = openLogin();
        PhoneLoginActivity phone = openPhone(visitor);
        // Popped before the country picker opens, so the phone screen's own start request is kept
        // for the final receiveResult; openPhone only peeked at it.
        Intent forResult = shadowOf(visitor).getNextStartedActivityForResult().intent;

        phone.findViewById(R.id.tv_country).performClick();
        Intent countries = shadowOf(phone).getNextStartedActivityForResult().intent;
        CountyListActivity list = Robolectric.buildActivity(CountyListActivity.class, countries).setup().get();
        ListView listView = list.findViewById(R.id.country_indexablelistview);
        // Scans the adapter for the Country whose English name is United Kingdom and clicks it,
        // skipping items that are not Country; if none matches, no click happens and the +44 check
        // below fails.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof Country && "United Kingdom".equals(((Country) item).getEnglishName())) {
                listView.performItemClick(null, i, i);
                break;
            }
        }
        shadowOf(phone).receiveResult(countries, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("+44", ((TextView) phone.findViewById(R.id.tv_country)).getText().toString());

        // sendCode drops the plus, so this waits for an SMS code keyed 447700900123.
        sendCode(phone, "7700900123");
        ((EditText) phone.findViewById(R.id.et_code)).setText("123456");
        phone.findViewById(R.id.btn_next).performClick();
        assertTrue(until(phone::isFinishing));
        shadowOf(visitor).receiveResult(forResult, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());

        // An unknown number does not end in a login; the app starts the registration screen, read
        // from the application-wide start queue rather than from either activity.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        register.findViewById(R.id.register_step_userinfo_woman).performClick();
        // Submitting with a gender but no name must be refused with the name error toast before
        // the named retry succeeds.
        register.findViewById(R.id.register_step_userinfo_submit_tv).performClick();
        assertEquals(register.getString(R.string.Register_Error_Name), ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.register_step_userinfo_name_et)).setText("Kiran");
        register.findViewById(R.id.register_step_userinfo_submit_tv).performClick();
        assertTrue(until(register::isFinishing));
        assertTrue(visitor.isFinishing());
        assertEquals("Kiran", UserSessionManager.getCurrentUser().getNickName());
        // The new user's stored phone is the calling code without the plus followed by the number:
        // 44 plus 7700900123.
        assertEquals("447700900123", AppStart.server.store.users
                .get(UserSessionManager.getCurrentUser().getUserId()).get("phone").getAsString());
    }

    /** The start, then selvivex://login/dialog opened on the home screen, as a log-in-gated action opens it. */
    private static VisitorLoginActivity openLogin() throws Exception {
        // Runs the app start with 3000 and takes its last screen, whose route opens the login
        // dialog URI; the start intent this produces is built into a set-up VisitorLoginActivity.
        List<Activity> screens = AppStart.run(null, 3000);
        ((DisposeableActivity) screens.get(screens.size() - 1)).route.open(Uri.parse("selvivex://login/dialog"));
        Intent login = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VisitorLoginActivity.class, login).setup().get();
    }

    private static PhoneLoginActivity openPhone(VisitorLoginActivity visitor) throws Exception {
        visitor.findViewById(R.id.login_mobile).performClick();
        // Peeks rather than pops, so the start request stays queued for the caller that later
        // hands the phone result back to the visitor screen.
        Intent intent = shadowOf(visitor).peekNextStartedActivityForResult().intent;
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        TextView country = phone.findViewById(R.id.tv_country);
        // The calling code is filled in from the server's default after setup, so the helper waits
        // until it reads +91 before returning.
        assertTrue(until(() -> "+91".equals(country.getText().toString())));
        return phone;
    }

    private static void sendCode(PhoneLoginActivity phone, String number) throws Exception {
        ((EditText) phone.findViewById(R.id.et_phone)).setText(number);
        phone.findViewById(R.id.tv_sendcode).performClick();
        // Strips the leading plus of the shown calling code, so +91 and 9800000001 give the key
        // 919800000001.
        String country = ((TextView) phone.findViewById(R.id.tv_country)).getText().toString().substring(1);
        assertTrue(until(() -> AppStart.server.store.smsCodes.containsKey(country + number)));
    }
}
