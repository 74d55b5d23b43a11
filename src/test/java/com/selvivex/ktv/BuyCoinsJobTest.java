/*
 * Opens the wallet on its coin tab against the shared server from AppStart, waits for the data to
 * load, and checks that the displayed balance and pack list match the server. It then taps the
 * first pack's price and inspects the server's store. The order of steps matters: startServer
 * routes API hosts to the server before logIn, and logIn sets the session before the activity is
 * built.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
 * Buy coins: the wallet's coin tab shows the server's packs and the balance; tapping a
 * pack orders it on the server, and with no payment the order stays unpaid and the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class BuyCoinsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void coinTabShowsPacksAndAnUnpaidOrderLeavesTheBalance() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalWalletActivity.class)
                .putExtra("pos", PersonalWalletActivity.goldTab);
        PersonalWalletActivity wallet = Robolectric.buildActivity(PersonalWalletActivity.class, intent).setup().get();
        // Runs the looper for 1500 ms so the balance and pack responses can reach the views before
        // the assertions.
        AppStart.idleFor(1500);

        assertEquals("5000", ((TextView) wallet.findViewById(R.id.tv_coins)).getText().toString());
        RecyclerView packs = wallet.findViewById(R.id.recycler_view);
        assertEquals(2, packs.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // would otherwise return null.
        packs.measure(0, 0);
        packs.layout(0, 0, 720, 1280);
        TextView price = packs.getChildAt(0).findViewById(R.id.tv_golden_price);
        assertEquals("$0.99", price.getText().toString());
        price.performClick();
        AppStart.idleFor(1500);

        // Takes the first stored order, which relies on this tap being the only order this class
        // creates.
        JsonObject order = AppStart.server.store.coinOrders.values().iterator().next();
        assertEquals("coins_100", order.get("sku").getAsString());
        assertEquals(0, order.get("paid").getAsInt());
        // The server balance stays at 5000, the same figure the tab showed, because no payment
        // followed the order.
        assertEquals(5000, AppStart.server.store.users.get(1001).get("coins").getAsInt());
    }
}
