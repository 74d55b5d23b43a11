/*
 * Drives one purchase against the test server, step by step. A logged-in user opens the mall link,
 * adds one goods item with a chosen SKU, and checks it out from the cart with a coupon, ending in
 * the order center. Each step clicks a view, takes the activity that started with JobSteps.next
 * and waits on screen text with JobSteps.until, so the steps must run in this order. The last
 * assertions read the cart API and the server's order store directly.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.buy.activity.OrderCenterActivity;
import com.selvivex.ktv.ui.widget.BadgeView;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.sing.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The shop: from the selvivex://?ac=mall link through the goods page, the SKU sheet, the
 * cart and the confirm-order screen (with a coupon) to an unpaid order in the order center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class ShopJobTest {
    // The server starts once for the class and stops after its last test, so every test here
    // shares its store.
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    // The session user found before each test; restoreVisitor sets it back so the log-in done here
    // does not carry over to later tests.
    private SimpleUserInfo visitor;

    @Before
    public void keepVisitor() {
        visitor = UserSessionManager.getCurrentUser();
    }

    @After
    public void restoreVisitor() {
        ShopJobTest.signOut(visitor);
    }

    /** Puts back the visitor the app started with, for the tests that run after. */
    static void signOut(SimpleUserInfo visitor) {
        UserSessionManager.setCurrentUser(visitor);
    }

    @Test
    public void buyFromTheMallThroughTheCart() throws Exception {
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        EventActivityLauncher.launch(RuntimeEnvironment.getApplication(), "selvivex://?ac=mall");
        // The link's first activity is passed over; the second one is the mall screen.
        JobSteps.next();
        FragmentActivity mall = (FragmentActivity) JobSteps.next();
        RecyclerView goods = mall.findViewById(R.id.recycler_view);
        JobSteps.until(() -> AppStart.withText(goods, "Karaoke Microphone") != null);
        // Opens a goods page from the first row once the list has loaded.
        goods.getChildAt(0).performClick();

        Activity detail = JobSteps.next();
        assertEquals("an empty cart shows no badge", View.GONE, detail.findViewById(R.id.v_badge).getVisibility());
        detail.findViewById(R.id.tv_add_cart).performClick();
        Activity sku = JobSteps.next();
        // Done with no SKU picked must leave the sheet open; the idle lets posted work run before
        // isFinishing is checked.
        sku.findViewById(R.id.tv_done).performClick();
        AppStart.idleFor(100);
        assertTrue("no SKU chosen, nothing is added", !sku.isFinishing());
        AppStart.withText(sku.getWindow().getDecorView(), "Gold").performClick();
        AppStart.idleFor(100);
        sku.findViewById(R.id.tv_done).performClick();
        assertTrue(JobSteps.until(sku::isFinishing));
        // A new goods page started from the same intent loads the cart count afresh: one line, so
        // the badge reads 1.
        BadgeView badge = AppStart.follow(detail.getIntent()).findViewById(R.id.v_badge);
        assertTrue("a goods page shows the cart's count", badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText()));

        detail.findViewById(R.id.iv_cart).performClick();
        Activity cart = JobSteps.next();
        RecyclerView lines = cart.findViewById(R.id.recycler_view);
        JobSteps.until(() -> AppStart.withText(lines, "Karaoke Microphone") != null);
        // The list's adapter wraps another; the inner one's count is asserted, so rows added by
        // the wrapper are not counted.
        assertEquals(1, ((com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter<?>) lines.getAdapter()).getAdapter().getItemCount());
        cart.findViewById(R.id.cb_selected).performClick();
        AppStart.idleFor(100);
        cart.findViewById(R.id.tv_pay).performClick();

        Activity confirm = JobSteps.next();
        JobSteps.until(() -> AppStart.withText(confirm.getWindow().getDecorView(), "Ravi  9800000002\n12 MG Road") != null);
        // A coupon of those PickCartCoupons offers for the cart takes Rs 50 off the Rs 519 to pay.
        View screen = confirm.getWindow().getDecorView();
        assertTrue(JobSteps.until(() -> AppStart.withText(screen, "Coupon  2 coupons") != null));
        AppStart.withText(screen, "Coupon  2 coupons").performClick();
        Activity coupons = JobSteps.next();
        RecyclerView offered = coupons.findViewById(R.id.recycler_view);
        assertTrue(JobSteps.until(() -> AppStart.withText(offered, "Rs 50 off above Rs 300") != null));
        // Picks the first offered coupon; the 519 to pay is above its 300 threshold.
        offered.getChildAt(0).performClick();
        // The coupon screen's result code and intent reach the confirm screen as if it had
        // returned.
        shadowOf(confirm).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 519 minus the coupon's 50 gives 469, which the screen shows in rupees with one decimal.
        assertTrue(JobSteps.until(() -> AppStart.withText(screen, "\u20b9469.0") != null));
        AppStart.withText(confirm.getWindow().getDecorView(), LocaleUtils.getString(R.string.Buy_Pay_Now)).performClick();
        JobSteps.until(confirm::isFinishing);

        Activity orders = JobSteps.next();
        assertTrue(orders instanceof OrderCenterActivity);
        assertTrue("the new order is in the unpaid tab",
                JobSteps.until(() -> AppStart.withText(orders.getWindow().getDecorView(), "Karaoke Microphone") != null));
        // Read straight from the cart API: after ordering, the cart holds no lines.
        assertEquals("the ordered line left the cart", 0,
                ApiServices.saleApi().getShoppingCartList(0, "0", 20).blockingGet().getTotal());
        // The first order in the server's store must carry 9001 as its discount id, the coupon
        // picked above.
        assertEquals("the order holds the coupon", 9001,
                AppStart.server.store.orders.values().iterator().next().get("discountid").getAsInt());
    }
}
