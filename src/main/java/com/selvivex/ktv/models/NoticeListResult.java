/*
 * Gson wrapper for one page of new notices of any element type, plus the count the server reports
 * under left_nums.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeListResult<T> {
    @SerializedName(value = "new_notices")
    private ArrayList<T> list;
    @SerializedName(value = "left_nums")
    private int leftNum;

    public ArrayList<T> getList() {
        // A null list yields a fresh empty list on each call, so items added to that list are not
        // kept.
        return list == null ? new ArrayList<T>() : list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }
}
