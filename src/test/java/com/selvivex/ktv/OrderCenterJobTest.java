/*
 * Creates two orders for the same viewer through the cart API, and pays one of them while the
 * server's billing check accepts any receipt. It then opens the order center. On the unpaid tab,
 * the pay button must leave the order unpaid and show a toast. On the paid tab, the review button
 * opens the review screen, which is recreated to check it survives a configuration change before a
 * rating and comment are submitted. The user current before each test is saved and restored
 * through ShopJobTest.signOut.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.buy.activity.EvaluateOrderActivity;
import com.selvivex.ktv.pages.buy.activity.OrderCenterActivity;
import com.selvivex.ktv.pages.buy.fragment.PersonalCompleteOrderFragment;
import com.selvivex.ktv.pages.buy.fragment.PersonalNoPaidOrderFragment;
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
import org.robolectric.shadows.ShadowToast;

/**
 * My orders and reviews: the order center's unpaid tab (Paytm answers unpaid, the order
 * stays unpaid) and paid tab, where a paid order is reviewed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class OrderCenterJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    // The user current before the test, which restoreVisitor hands back afterwards.
    private SimpleUserInfo visitor;

    @Before
    public void keepVisitor() {
        visitor = UserSessionManager.getCurrentUser();
    }

    @After
    public void restoreVisitor() {
        ShopJobTest.signOut(visitor);
    }

    /** An order of one pair of headphones to Ravi's address, made through the cart. */
    static Order order() {
        // Adds goods 8002 to the cart, takes the id of the first cart entry, and orders from that
        // entry.
        ApiServices.saleApi().addShoppingCart(8002, 1, 0).blockingGet();
        long cart = ApiServices.saleApi().getShoppingCartList(0, "0", 20).blockingGet().getList().get(0).id;
        return ApiServices.saleApi().createCartOrder(1, String.valueOf(cart), 0).blockingGet();
    }

    /** The order list of the center's tab of that type. */
    private static RecyclerView list(Activity center, Class<?> tab) {
        // Searches the fragments the activity's manager holds. It returns null if no fragment of
        // that type is present.
        for (Fragment f : ((FragmentActivity) center).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @Test
    public void payStaysUnpaidAndAPaidOrderIsReviewed() throws Exception {
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        Order unpaid = order();
        Order paid = order();
        // The billing check accepts everything only for this payOrder call. It is cleared
        // afterwards, so the pay attempt from the screen below is not accepted this way.
        AppStart.server.setBilling((channel, orderId, data, signature) -> true);
        ApiServices.saleApi().payOrder(paid.orderid, paid.pay_amount, 0, "{}", 0).blockingAwait();
        AppStart.server.setBilling(null);

        // The drawer's "order center" entry opens this screen.
        Activity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        ViewPager pager = center.findViewById(R.id.viewpager);
        RecyclerView unpaidList = list(center, PersonalNoPaidOrderFragment.class);
        // The wait's result is not asserted. An empty list makes the click on child 0 fail.
        JobSteps.until(() -> unpaidList.getChildCount() > 0);
        unpaidList.getChildAt(0).findViewById(R.id.tv_pay).performClick();
        JobSteps.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue("the user is told the payment did not go through", ShadowToast.getLatestToast() != null);
        // Type 0 lists unpaid orders. It still holds one order, the first one, so the attempt from
        // the screen changed nothing.
        assertEquals("Paytm's stand-in answers unpaid", 1,
                ApiServices.saleApi().getMyOrderList(0, "0", 20).blockingGet().getList().size());
        assertEquals(unpaid.orderid, ApiServices.saleApi().getMyOrderList(0, "0", 20).blockingGet().getList().get(0).orderid);

        // Switching to page 1 brings up the completed-orders tab, so its list is looked up only
        // after this.
        pager.setCurrentItem(1);
        RecyclerView paidList = list(center, PersonalCompleteOrderFragment.class);
        JobSteps.until(() -> paidList.getChildCount() > 0);
        paidList.getChildAt(0).findViewById(R.id.tv_evaluate).performClick();
        // Running the main looper lets the review screen's start be recorded before it is read
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the phone on the review screen keeps it open, showing the order's item.
        Activity evaluate = Robolectric.buildActivity(EvaluateOrderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().recreate().get();
        assertFalse("the review screen stays open", evaluate.isFinishing());
        assertTrue(JobSteps.text(evaluate.findViewById(R.id.ll_container)).contains("Headphones"));
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.et_comment)).setText("Good sound");
        evaluate.findViewById(R.id.tv_submit).performClick();
        JobSteps.until(evaluate::isFinishing);
        assertTrue(evaluate.isFinishing());
        // Type 1 lists paid orders. The paid order now has addcomment set to 1, which marks it as
        // reviewed.
        Order reviewed = ApiServices.saleApi().getMyOrderList(1, "0", 20).blockingGet().getList().get(0);
        assertEquals(paid.orderid, reviewed.orderid);
        assertEquals(1, reviewed.addcomment);
    }
}
