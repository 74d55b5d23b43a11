/*
 * Holds a text value and a coin count as a mutable pair that is read and written only through its
 * getters and setters.
 */
package com.selvivex.ktv.pages.gift.model;

public class GiftInfo {
    private String  str;
    private int getcoins;

    public int getGetcoins() {
        return getcoins;
    }

    public void setGetcoins(int getCoins) {
        this.getcoins = getCoins;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
