/*
 * Describes one gold coin purchase product: the coin count as an int, with price, display tips,
 * discount, bonus coins, a message and a sku as strings. Getters and setters pass values through
 * unchanged, and nothing here derives one field from another.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class GoldPrice implements Serializable {
    private static final long serialVersionUID = 1L;
    private String money;
    /**
     * This is the only numeric field; money, give_coins and discount_goldcoin stay strings, so any
     * price-per-coin sum has to parse them first.
     */
    private int goldcoin;
    /**
     * These display strings sit beside the raw money and goldcoin values, and the class keeps no
     * link between the two.
     */
    private String money_showtip;
    private String goldcoin_showtip;
    private String discount_goldcoin;
    private String give_coins;
    private String msgdesc;
    /**
     * A product identifier string that is stored and returned as given. Its getter is declared
     * after the setter, which has no effect.
     */
    private String sku;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getMoney_showtip() {
        return money_showtip;
    }

    public void setMoney_showtip(String money_showtip) {
        this.money_showtip = money_showtip;
    }

    public String getGoldcoin_showtip() {
        return goldcoin_showtip;
    }

    public void setGoldcoin_showtip(String goldcoin_showtip) {
        this.goldcoin_showtip = goldcoin_showtip;
    }

    public String getDiscount_goldcoin() {
        return discount_goldcoin;
    }

    public void setDiscount_goldcoin(String discount_goldcoin) {
        this.discount_goldcoin = discount_goldcoin;
    }

    public String getMsgdesc() {
        return msgdesc;
    }

    public void setMsgdesc(String msgdesc) {
        this.msgdesc = msgdesc;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getGive_coins() {
        return give_coins;
    }

    public void setGive_coins(String give_coins) {
        this.give_coins = give_coins;
    }

}
