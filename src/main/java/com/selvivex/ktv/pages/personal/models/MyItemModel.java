/*
 * Describes one personal menu row with int drawableleft and itemname values, and a hint and count
 * given in either int or string form depending on the constructor. Each constructor leaves the
 * other form at its default, so callers must read the getters that match how the row was built.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class MyItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int drawableleft;
    private int itemname;
    private int hinttext;
    private String hintTextStr;
    private int count;
    private String countStr;

    /**
     * With the int form, hintTextStr and countStr stay null, so getHintTextStr and getCountStr
     * return null.
     */
    public MyItemModel(int drawableleft, int itemname, int hinttext, int count) {
        this.drawableleft = drawableleft;
        this.itemname = itemname;
        this.hinttext = hinttext;
        this.count = count;
    }

    /**
     * With the string form, hinttext and count stay 0. Neither string field has a setter, so these
     * values are fixed once built.
     */
    public MyItemModel(int drawableleft, int itemname, String hintTextStr, String countStr) {
        this.drawableleft = drawableleft;
        this.itemname = itemname;
        this.hintTextStr = hintTextStr;
        this.countStr = countStr;
    }

    public int getDrawableleft() {
        return drawableleft;
    }

    public void setDrawableleft(int drawableleft) {
        this.drawableleft = drawableleft;
    }

    public int getItemname() {
        return itemname;
    }

    public void setItemname(int itemname) {
        this.itemname = itemname;
    }

    public int getHinttext() {
        return hinttext;
    }

    public String getHintTextStr() {
        return this.hintTextStr;
    }

    public void setHinttext(int hinttext) {
        this.hinttext = hinttext;
    }

    public int getCount() {
        return count;
    }

    public String getCountStr() {
        return countStr;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
