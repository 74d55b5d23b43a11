/*
 * Drives the car screen against a server started once per class, so state left by one test stays
 * in the store for the next. Each test therefore logs in as its own user, 1001 or 1003, and the
 * tests do not depend on which runs first. buyFirstPrice taps the purchase button on list position
 * 2, locates the SpotDialog price sheet among the activity's fragments and clicks its first price.
 * row() lays out the list before each lookup so that the view holders exist.
 */
package com.selvivex.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.ktv.pages.personal.activities.PersonalCarActivity;
import com.selvivex.sing.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cars: the car screen lists the server's mall cars with their price and days; buying one
 * through its price sheet takes the coins on the server and shows the car as the user's own, in
 * use; a price the coins cannot pay offers a recharge and leaves the server as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PhoneJobScheduler.class, AppStart.PhoneContext.class})
public class CarsJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void buyACarAndRideInIt() throws Exception {
        AppStart.logIn("asha@example.com", "5f4dcc3b5aa765d61d8327deb882cf99");
        ActivityController<PersonalCarActivity> car = Robolectric.buildActivity(PersonalCarActivity.class).setup();
        PersonalCarActivity screen = car.get();
        AppStart.idleFor(1500);
        // Position 2 holds the first mall car, the same row buyFirstPrice buys from.
        assertEquals("100 coins / 7 days", ((TextView) row(screen, 2).findViewById(R.id.tv_desc)).getText().toString());

        buyFirstPrice(screen);

        JsonObject asha = AppStart.server.store.users.get(1001);
        // The result of until is ignored here; the assertEquals on the next line reports the
        // failure if 4900 never arrives (5000 minus the 100-coin price).
        JobSteps.until(() -> asha.get("coins").getAsInt() == 4900);
        assertEquals(4900, asha.get("coins").getAsInt());
        JsonObject owned = AppStart.server.store.userCars.get(1001).get(0);
        assertEquals(6001, owned.get("giftid").getAsInt());
        assertEquals(1, owned.get("is_using").getAsInt());
        // After the purchase, position 0 shows the car the user now owns.
        TextView name = row(screen, 0).findViewById(R.id.tv_car_name);
        assertEquals("Scooter", name.getText().toString());

        // Leaving the car screen (Home) and coming back keeps it open with the user's car.
        car.pause().stop().restart().start().resume();
        // Checks the same activity instance after a full pause-to-resume cycle, using a fresh
        // layout through row().
        assertEquals("Scooter", ((TextView) row(screen, 0).findViewById(R.id.tv_car_name)).getText().toString());
    }

    @Test
    public void aCarTheCoinsCannotPayOffersARecharge() throws Exception {
        AppStart.logIn("meera@example.com", "25d55ad283aa400af464c76d713c07ad");
        PersonalCarActivity screen = Robolectric.buildActivity(PersonalCarActivity.class).setup().get();
        AppStart.idleFor(1500);

        buyFirstPrice(screen);

        // Waits for the recharge dialog rather than a fixed time, because it appears only after
        // the server replies.
        JobSteps.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Meera's balance stays at 80 and no car list exists for user 1003, so the refused
        // purchase changed nothing on the server.
        assertEquals(80, AppStart.server.store.users.get(1003).get("coins").getAsInt());
        assertNull(AppStart.server.store.userCars.get(1003));
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
    }

    /** Taps the first mall car's buy button, then its first price in the sheet. */
    private static void buyFirstPrice(PersonalCarActivity screen) throws Exception {
        row(screen, 2).findViewById(R.id.tv_purchase).performClick();
        AppStart.idleFor(300);
        // The loop keeps the last SpotDialog it finds; if none is present, sheet stays null and
        // the next step throws.
        SpotDialog sheet = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpotDialog) {
                sheet = (SpotDialog) f;
            }
        }
        // The price list lives inside the sheet's dialog window, not the activity, so it is
        // searched there and laid out by hand.
        RecyclerView prices = sheet.getDialog().findViewById(R.id.recycler_view);
        prices.measure(0, 0);
        prices.layout(0, 0, 720, 1280);
        prices.getChildAt(0).performClick();
        AppStart.idleFor(1500);
    }

    // measure(0, 0) uses unspecified specs, and the layout gives the list room for its rows.
    // Without this step findViewHolderForAdapterPosition returns null, and .itemView then throws.
    private static View row(PersonalCarActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
