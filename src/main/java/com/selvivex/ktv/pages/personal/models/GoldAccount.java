/*
 * Holds gold account figures: a money amount, an int rate, an alipayaccount string, a name and a
 * popular count. All values pass through the getters and setters unchanged.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class GoldAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as a double, so decimal amounts such as 0.1 are binary approximations and need
     * formatting before they are shown.
     */
    private double money;
    private int rate; //比率
    private String alipayaccount;
    private String name;

    /**
     * An int count that reads as 0 when the data leaves it out.
     */
    private int popular;

    public int getPopular() {
        return popular;
    }

    public void setPopular(int popular) {
        this.popular = popular;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getAlipayaccount() {
        return alipayaccount;
    }

    public void setAlipayaccount(String alipayaccount) {
        this.alipayaccount = alipayaccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
