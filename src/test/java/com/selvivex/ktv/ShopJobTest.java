package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.buy.activity.OrderCenterActivity;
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

import java.util.function.BooleanSupplier;

/**
 * Job 22, the shop: from the selvivex://?ac=mall link through the goods page, the SKU sheet, the
 * cart and the confirm-order screen to an unpaid order in the order center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class ShopJobTest {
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

    /** The session a signed-in user has stored (Ravi, 1002, of the server's seed). */
    static void signedIn() {
        UserSessionManager.setCurrentUser(ApiServices.accountApi()
                .passwordEntry("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e").blockingGet().getUserdata());
    }

    /** Runs the main looper, with the network's threads, until done or ms have passed. */
    static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app has just started, made as the phone would, or null. */
    static Activity next() throws Exception {
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : AppStart.follow(next);
    }

    /** The first TextView under root that shows text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                TextView found = find(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, then lets the click's posted work run. */
    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyFromTheMallThroughTheCart() throws Exception {
        signedIn();
        EventActivityLauncher.launch(RuntimeEnvironment.getApplication(), "selvivex://?ac=mall");
        next();
        FragmentActivity mall = (FragmentActivity) next();
        RecyclerView goods = mall.findViewById(R.id.recycler_view);
        await(() -> find(goods, "Karaoke Microphone") != null, 5000);
        goods.getChildAt(0).performClick();

        Activity detail = next();
        click(detail, R.id.tv_add_cart);
        Activity sku = next();
        click(sku, R.id.tv_done);
        assertTrue("no SKU chosen, nothing is added", !sku.isFinishing());
        click(sku, "Gold");
        click(sku, R.id.tv_done);
        await(sku::isFinishing, 5000);
        assertTrue(sku.isFinishing());

        click(detail, R.id.iv_cart);
        Activity cart = next();
        RecyclerView lines = cart.findViewById(R.id.recycler_view);
        await(() -> find(lines, "Karaoke Microphone") != null, 5000);
        assertEquals(1, ((com.selvivex.ktv.ui.widget.adapter.HeaderFooterAdapter<?>) lines.getAdapter()).getAdapter().getItemCount());
        click(cart, R.id.cb_selected);
        click(cart, R.id.tv_pay);

        Activity confirm = next();
        await(() -> find(confirm.getWindow().getDecorView(), "Ravi  9800000002\n12 MG Road") != null, 5000);
        click(confirm, LocaleUtils.getString(R.string.Buy_Pay_Now));
        await(confirm::isFinishing, 5000);

        Activity orders = next();
        assertTrue(orders instanceof OrderCenterActivity);
        await(() -> find(orders.getWindow().getDecorView(), "Karaoke Microphone") != null, 5000);
        assertNotNull("the new order is in the unpaid tab", find(orders.getWindow().getDecorView(), "Karaoke Microphone"));
        assertEquals("the ordered line left the cart", 0,
                ApiServices.storyApi().getShoppingCartList(0, "0", 20).blockingGet().getTotal());
    }
}
