/*
 * Holds diamond totals and a money amount, all as strings, so callers must parse them before doing
 * any arithmetic. Unlike the task and contest models, this class is not Serializable.
 */
package com.selvivex.ktv.pages.personal.models;

public class DiamondsBalance {

    private String totaldiamonds;
    private String leftdiamonds;
    private String money;

    public String getTotaldiamonds() {
        return totaldiamonds;
    }

    public void setTotaldiamonds(String totaldiamonds) {
        this.totaldiamonds = totaldiamonds;
    }

    public String getLeftdiamonds() {
        return leftdiamonds;
    }

    public void setLeftdiamonds(String leftdiamonds) {
        this.leftdiamonds = leftdiamonds;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
