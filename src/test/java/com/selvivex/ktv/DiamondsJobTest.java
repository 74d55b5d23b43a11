/*
 * Walks the wallet's income tab through the diamond flows against the stub server, checking both
 * the screens and the user record read from the server's store. From 1200 diamonds, converting the
 * first pack leaves 1100, and binding a payout e-mail then cashing out leaves 100 with a 10.00
 * cash record. An earning added straight to the store must show, dated, in the income history. A
 * last cash-out with only 100 diamonds must open a web page on the server's error path. open()
 * taps a view and builds the screen the tap started, tapFirstProduct() taps the first product's
 * pay label, and rows() collects a list's text.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.pages.personal.activities.PersonalWalletActivity;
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

/**
 * Diamonds: the wallet's income tab shows the server's diamonds; converting a pack to
 * coins, and cashing one out to a PayPal account bound on the way, move the balances on the
 * server, and the cash-out shows in the cash records; a gift received shows in the income history,
 * dated; a cash-out the diamonds cannot pay opens the server's page on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class DiamondsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Clears the session so the next test class does not start logged in.
        JobSteps.logOut();
        AppStart.stopServer();
    }

    @Test
    public void diamondsToCoinsAndToPaypal() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        // The store's record for user 1001 is read after each step, so the assertions see the
        // server's current balances.
        JsonObject asha = AppStart.server.store.users.get(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalWalletActivity.class)
                .putExtra("pos", PersonalWalletActivity.incomeTab);
        Activity wallet = Robolectric.buildActivity(PersonalWalletActivity.class, intent).setup().get();
        AppStart.idleFor(1500);
        View tab = wallet.findViewById(R.id.view_pager);
        // withText finds the view showing 1200, the starting diamond balance.
        assertEquals("1200", ((TextView) AppStart.withText(tab, "1200")).getText().toString());

        Activity convert = open(wallet, AppStart.withText(tab, LocaleUtils.getString(R.string.Me_Charge_Label)));
        tapFirstProduct(convert);
        // The pay tap opens a confirm dialog; only its confirm button sends the conversion.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppStart.idleFor(1500);
        // 1200 − 1100 = 100, so the first conversion pack costs 100 diamonds.
        assertEquals(1100, asha.get("diamonds").getAsInt());
        assertEquals(5100, asha.get("coins").getAsInt());
        assertEquals("1100", ((TextView) convert.findViewById(R.id.tv_currentDiamonds)).getText().toString());

        Activity cash = open(wallet, AppStart.withText(tab, LocaleUtils.getString(R.string.Me_Money_Cash_Label)));
        // With no payout account bound yet, this first tap opens the binding dialog rather than a
        // confirm.
        tapFirstProduct(cash);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_bindEmail)).setText("asha@paypal.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        AppStart.idleFor(1500);
        assertEquals("asha@paypal.example", asha.get("paypal").getAsString());
        // Now that the account is bound, the same tap reaches the confirm dialog.
        tapFirstProduct(cash);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppStart.idleFor(1500);
        // 1100 − 100 = 1000, so the first cash-out pack costs 1000 diamonds.
        assertEquals(100, asha.get("diamonds").getAsInt());
        assertEquals("10.00", AppStart.server.store.cashRecords.get(1001).get(0).get("cash").getAsString());

        // The records link lives on the cash screen, so it is searched in that screen's decor view
        // rather than the tab.
        Activity records = open(cash, AppStart.withText(cash.getWindow().getDecorView(),
                LocaleUtils.getString(R.string.Me_Money_Cash_Record)));
        String row = rows(records);
        // The row must show both the amount and the processing status.
        assertTrue(row, row.contains("10.00") && row.contains(LocaleUtils.getString(R.string.Cash_Record_Processing)));

        // The earning is written straight into the store; the history screen opened next fetches
        // it.
        AppStart.server.store.addEarning(1001, "Rose", "Ravi sent Rose x1", "Ravi", 1, 1);
        Activity history = open(wallet, AppStart.withText(tab, LocaleUtils.getString(R.string.Me_Money_Received_History_Label)));
        row = rows(history);
        // "+1 " includes its trailing space, and the regex needs a yyyy-MM-dd HH:mm shaped
        // timestamp anywhere, with (?s) letting . cross line breaks.
        assertTrue(row, row.contains("Ravi sent Rose x1") && row.contains("+1 ")
                && row.matches("(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));

        // Only 100 diamonds remain, less than the 1000 this pack took before, so the server must
        // refuse.
        tapFirstProduct(cash);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppStart.idleFor(1500);
        Intent refused = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(refused.getStringExtra("intenturl").startsWith(BaseApi.cdnUrl + "excash/error.html?"));
    }

    /** The text the screen's list shows once laid out. */
    private static String rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return JobSteps.text(list);
    }

    /** Taps a view and starts the screen the tap asks for. */
    private static Activity open(Activity from, View view) throws Exception {
        // performClick only records the started intent; follow() builds the activity from it, and
        // the idle lets its data load.
        view.performClick();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = AppStart.follow(next);
        AppStart.idleFor(1500);
        return screen;
    }

    private static void tapFirstProduct(Activity screen) throws Exception {
        RecyclerView products = screen.findViewById(R.id.recycler_view);
        products.measure(0, 0);
        products.layout(0, 0, 720, 1280);
        // The click target is the pay label inside the first row, not the row itself.
        products.getChildAt(0).findViewById(R.id.diamonds_pay_tv).performClick();
        // A shorter idle is enough here, since only a dialog is expected to appear.
        AppStart.idleFor(300);
    }
}
