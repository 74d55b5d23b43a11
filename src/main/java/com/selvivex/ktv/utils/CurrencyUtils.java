/*
 * Maps a currency code to a drawable resource id or a display symbol. Only "RS" and "USD" are
 * recognised, and any other code falls back to the USD variant; a switch on a null String throws
 * NullPointerException.
 */
package com.selvivex.ktv.utils;

import com.selvivex.sing.R;

public class CurrencyUtils {

    /**
     * The rupee sign, unlike the "$" that getCurrencySymbol returns for an unknown code.
     */
    private static final String DEFAULT_CURRENCY_SYMBOL = "₹";

    public static int getCurrencyIcon(String currency) {
        // Matching is exact, so "usd" in lower case also falls back.
        switch (currency) {
            case "RS":
                return R.drawable.cur_rs;

            case "USD":
                return R.drawable.cur_usd;
        }

        return R.drawable.cur_usd;
    }

    public static int getCheckinCoinsIcon(String currency) {
        switch (currency) {
            case "RS":
                return R.drawable.img_checkin_coins_rs;

            case "USD":
                return R.drawable.img_checkin_coins_usd;
        }

        return R.drawable.img_checkin_coins_usd;
    }

    public static int getCheckinCoinsBigIcon(String currency) {
        switch (currency) {
            case "RS":
                return R.drawable.img_checkin_coins_rs_big;

            case "USD":
                return R.drawable.img_checkin_coins_usd_big;
        }

        return R.drawable.img_checkin_coins_usd_big;
    }

    public static String getCurrencySymbol(String currency) {
        switch (currency) {
            case "RS":
                return "₹";

            case "USD":
                return "$";
        }

        return "$";
    }

    public static String getDefaultCurrencySymbol() {
        return DEFAULT_CURRENCY_SYMBOL;
    }
}
