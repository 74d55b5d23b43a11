/*
 * One price option for a drive, given as integer coins, days, per-day coins and a price type.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class DriveGiftPrice implements Serializable {
    public int coins;
    public int days;
    public int day_coins;
    public int price_type;
}
