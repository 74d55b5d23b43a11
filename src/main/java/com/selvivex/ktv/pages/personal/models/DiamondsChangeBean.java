/*
 * Describes one diamond exchange option: the diamond count as an int, and the gold coin amount,
 * cash, product id and currency as strings.
 */
package com.selvivex.ktv.pages.personal.models;

public class DiamondsChangeBean {

    private String goldcoin;
    /**
     * This is the only numeric field; cash and goldcoin stay strings, so no conversion between
     * them happens here.
     */
    private int diamonds;
    private String cash;
    private String productid;
    private String currency;

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Although it is written on one line, it works like the other setters and stores the value
     * without checking it.
     */
    public void setCurrency(String currency) {this.currency = currency;}
}
