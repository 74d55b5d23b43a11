/*
 * Drives the coupon flow against the stub server that AppStart starts once for the class. A
 * logged-in user opens the wallet, whose coupon list must show two coupons, and then opens the
 * coupon chooser with the extras the goods page would send. In the chooser, tapping a coupon the
 * goods price does not reach must leave the screen open. Tapping the first row must finish it with
 * RESULT_OK and hand back the chosen GoodsCoupon. list() lays a RecyclerView out so its rows exist
 * before they are read or clicked.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvivex.ktv.models.GoodsCoupon;
import com.selvivex.ktv.pages.buy.activity.BuySelectCouponActivity;
import com.selvivex.ktv.pages.buy.fragment.CouponListFragment;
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

/**
 * Coupons: the wallet's coupon tab lists the user's coupons from the server; choosing a
 * coupon for a purchase offers those the price reaches, refuses the others, and hands the chosen
 * one back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class CouponsJobTest {
    // Every test here needs the server up before any screen sends a request, so it starts once
    // before the class.
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void listMyCouponsAndPickOneForAPurchase() throws Exception {
        // Logs in as the seed user whose coupons the wallet will fetch; the credentials are passed
        // to AppStart as written.
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        // setup() drives the activity through create, start and resume, so its coupon request goes
        // out here.
        Activity wallet = Robolectric.buildActivity(PersonalWalletActivity.class).setup().get();
        // Gives the server's reply 1500 ms to arrive and be bound before the list is read.
        AppStart.idleFor(1500);
        RecyclerView mine = list(wallet);
        // The count comes from the adapter, so it reflects the server's data however many rows the
        // layout made.
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals("Rs 50 off above Rs 300", ((TextView) mine.getChildAt(0).findViewById(R.id.tv_coupon)).getText().toString());

        // As the goods page asks: goods 8002 (Rs 199), one piece, no sku, no coupon chosen yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuySelectCouponActivity.class)
                .putExtra("goodsid", 8002).putExtra(CouponListFragment.goodsNumKey, 1)
                .putExtra(CouponListFragment.skuIdKey, 0).putExtra(CouponListFragment.couponIdKey, 0);
        BuySelectCouponActivity choose = Robolectric.buildActivity(BuySelectCouponActivity.class, intent).setup().get();
        AppStart.idleFor(1500);
        RecyclerView offered = list(choose);
        assertEquals(3, offered.getAdapter().getItemCount());
        // Row 2 holds the Rs 300 threshold coupon, above the Rs 199 price set in the intent, so it
        // is the one the chooser should refuse.
        View tooBig = offered.getChildAt(2);
        assertEquals("Rs 50 off above Rs 300", ((TextView) tooBig.findViewById(R.id.tv_coupon)).getText().toString());
        tooBig.performClick();
        // A refused coupon must not close the chooser.
        assertFalse(choose.isFinishing());
        offered.getChildAt(0).performClick();
        // The first row is within reach, so tapping it finishes the screen.
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result intent carries the choice as a serializable "coupon" extra.
        GoodsCoupon chosen = (GoodsCoupon) shadowOf(choose).getResultIntent().getSerializableExtra("coupon");
        assertEquals(9002, chosen.couponId);
    }

    // Measures with spec 0 and lays the list out in a 720x1280 box so RecyclerView creates child
    // views; without this getChildAt has no rows to return.
    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }
}
