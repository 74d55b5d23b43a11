/*
 * Covers the goods flow of live session 3001, first for the anchor and then for a viewer, against
 * the local server. sheet starts the goods sheet by intent with the extras its host would pass.
 * row waits until a name shows in a list and returns the item view for it. sessionGoods asks the
 * server directly, so each step is checked on the server as well as on screen. A log-out after
 * each test clears the session user. The last pay screen must refuse buying, so no payment is
 * made.
 */
package com.selvivex.ktv;

import static com.selvivex.ktv.JobSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvivex.ktv.api.ApiServices;
import com.selvivex.ktv.models.Goods;
import com.selvivex.ktv.pages.buy.activity.GoodsDetailActivity;
import com.selvivex.ktv.pages.buy.activity.Pay4GoodsActivity;
import com.selvivex.ktv.pages.buy.activity.SaleGoodsDialogActivity;
import com.selvivex.ktv.pages.buy.fragment.GoodsListBuy4GPayFragment;
import com.selvivex.ktv.pages.main.activities.CommonFragmentActivity;
import com.selvivex.ktv.pay.PayWithGoogleActivity;
import com.selvivex.sing.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Selling in a live session: Asha, the anchor, adds goods to session 3001 and puts one on
 * sale; Ravi, a viewer, opens the session's goods, a good's page and its buy screen, and Google
 * Pay, which is never ready, so nothing is paid. The host that starts the sheet is not in the
 * tree: the sheet is started by intent as the host would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class LiveSellingJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @After
    public void logOut() {
        // Runs after each test so that the next test starts with no logged-in user.
        JobSteps.logOut();
    }

    /** The live session's goods sheet, as its host starts it. */
    private static Activity sheet(boolean isAnchor) throws Exception {
        // One sheet serves both roles: isAnchor picks anchor or viewer mode for the same session
        // 3001 and anchor 1001.
        return AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), SaleGoodsDialogActivity.class)
                .putExtra("sessionId", 3001).putExtra("anchorId", 1001).putExtra("isAnchor", isAnchor));
    }

    /** The list's row showing the name, once the server's answer is shown. */
    private static View row(RecyclerView list, String name) throws Exception {
        // Waits first because the list fills only after the server answers. findContainingItemView
        // then climbs from the matched text view to its row, so callers can click the row or its
        // tv_action.
        assertTrue(name + " is listed", JobSteps.until(() -> AppStart.withText(list, name) != null));
        return list.findContainingItemView(AppStart.withText(list, name));
    }

    private static List<Goods> sessionGoods() {
        // A blocking call, so the server's state is known at the moment of the assertion. It asks
        // for the first page, from "0", with up to 20 items.
        return ApiServices.saleApi().getSessionSaleGoods(3001, "0", 20).blockingGet().getGoods();
    }

    @Test
    public void anchorSellsAndViewerCannotPayWithGooglePay() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        // tv_add_more opens the catalogue picker, and next() returns that newly started screen.
        sheet(true).findViewById(R.id.tv_add_more).performClick();
        Activity picker = next();
        RecyclerView catalogue = picker.findViewById(R.id.recycler_view);
        row(catalogue, "Karaoke Microphone").performClick();
        row(catalogue, "Headphones").performClick();
        // Both rows are selected before tv_ok, and the picker closes once the server accepts the
        // selection.
        picker.findViewById(R.id.tv_ok).performClick();
        assertTrue(JobSteps.until(picker::isFinishing));
        assertEquals("the session holds both goods", 2, sessionGoods().size());

        // A new anchor sheet lists the session's goods. tv_action on the Headphones row puts that
        // good on sale and closes the sheet.
        Activity sell = sheet(true);
        row(sell.findViewById(R.id.recycler_view), "Headphones").findViewById(R.id.tv_action).performClick();
        assertTrue(JobSteps.until(sell::isFinishing));
        // Index 1 is the Headphones and index 0 the microphone, which stays off sale.
        assertTrue("Headphones are on sale", sessionGoods().get(1).isInSale());
        assertFalse(sessionGoods().get(0).isInSale());

        // Logging in as the viewer replaces the anchor's session, and sheet(false) opens viewer
        // mode.
        AppStart.logIn("ravi@example.com", "e10adc3949ba59abbe56e057f20f883e");
        Activity view = sheet(false);
        RecyclerView forSale = view.findViewById(R.id.recycler_view);
        row(forSale, "Headphones").performClick();
        Activity page = next();
        assertTrue(page instanceof GoodsDetailActivity && !page.isFinishing());
        assertTrue(((TextView) page.findViewById(R.id.tv_price)).getText().toString().endsWith("199.0"));
        // The viewer's sheet header still counts both goods while the detail page is open over it.
        assertEquals("2 goods", ((TextView) view.findViewById(R.id.tv_head)).getText().toString());
        row(forSale, "Headphones").findViewById(R.id.tv_action).performClick();
        // The buy action starts the buy screen and closes the sheet.
        assertTrue(next() instanceof Pay4GoodsActivity && view.isFinishing());

        // CommonFragmentActivity hosts the fragment whose class is named in fragment_class_name.
        // Here that fragment is the goods list for the other pay screen.
        Activity gpayGoods = AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_class_name", GoodsListBuy4GPayFragment.class.getName()));
        row(gpayGoods.findViewById(R.id.recycler_view), "Headphones").findViewById(R.id.tv_action).performClick();
        Activity pay = next();
        assertTrue(pay instanceof PayWithGoogleActivity);
        // The "No PWG" toast means the pay service reported it is not ready, so the buy button
        // stays disabled.
        assertTrue(JobSteps.until(() -> "No PWG".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("Google Pay is not ready: no buying", pay.findViewById(R.id.btn_buy_pwg).isEnabled());
    }
}
