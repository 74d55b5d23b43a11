/*
 * Checks that a paid order reaches the seller's sales center, against a local test server started
 * once for the class. The buyer signs in, creates an order and pays it while the server's billing
 * check is set to accept every payment. The seller then signs in, and the sales center fragment is
 * opened in the app's fragment host. The test waits for the goods to be listed, then follows the
 * sales history button to the current month's row. The user present before each test is kept and
 * handed back to ShopJobTest.signOut afterwards.
 */
package com.selvivex.ktv;

import static com.selvivex.ktv.JobSteps.next;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.buy.fragment.PersonalSaleCenterFragment;
import com.selvivex.ktv.pages.main.activities.CommonFragmentActivity;
import com.selvivex.sing.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The seller's sales center: a paid order of the seller's goods shows in the sales list
 * and in the month's total of the sales history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class SaleCenterJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private SimpleUserInfo visitor;

    @Before
    public void keepVisitor() {
        // Captured before the test switches users, so restoreVisitor can put this session back.
        visitor = UserSessionManager.getCurrentUser();
    }

    @After
    public void restoreVisitor() {
        ShopJobTest.signOut(visitor);
    }

    @Test
    public void aPaidOrderShowsInTheSellersAccounts() throws Exception {
        // Ravi buys Asha's headphones and pays.
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        // Reuses the order-making steps of OrderCenterJobTest; the order must be unpaid for
        // payOrder below.
        Order paid = OrderCenterJobTest.order();
        // Any channel, order, data and signature pass the billing check, so the payment succeeds
        // without a real store receipt. It is cleared straight after.
        AppStart.server.setBilling((channel, orderId, data, signature) -> true);
        ApiServices.saleApi().payOrder(paid.orderid, paid.pay_amount, 0, "{}", 0).blockingAwait();
        AppStart.server.setBilling(null);
        // From here on the session belongs to the seller, whose sales the center loads.
        UserSessionManager.setCurrentUser(ApiServices.accountApi()
                .passwordEntry("asha@example.com", "5f933566e6a228758725650790720349").blockingGet().getUserdata());

        // The sales center opens in the app's fragment host, as CommonFragmentActivity.start does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_class_name", PersonalSaleCenterFragment.class.getName());
        // setup drives the activity through create, start and resume, so the fragment is attached
        // and starts loading.
        Activity center = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        JobSteps.until(() -> AppStart.withText(center.getWindow().getDecorView(), "Headphones") != null);
        assertNotNull("the sale is listed", AppStart.withText(center.getWindow().getDecorView(), "Headphones"));

        center.findViewById(R.id.tv_sale_history).performClick();
        Activity history = next();
        // The month label is formatted as year-month in UTC, so it matches the history row
        // regardless of the machine's zone or locale.
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        month.setTimeZone(TimeZone.getTimeZone("UTC"));
        String thisMonth = month.format(new Date());
        JobSteps.until(() -> AppStart.withText(history.getWindow().getDecorView(), thisMonth) != null);
        assertNotNull("this month's sales", AppStart.withText(history.getWindow().getDecorView(), thisMonth));
    }
}
