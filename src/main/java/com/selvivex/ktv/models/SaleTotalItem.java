/*
 * Summarizes one live session's sales: session id, start time, duration and the SaleItem list,
 * which the getter returns as stored, possibly null.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class SaleTotalItem implements Serializable {
    public List<SaleItem> getSell_list() {
        return sell_list;
    }

    public int sessionid;//直播ID
    public long starttime;//开始
    public long duration;//直播时长
    public List<SaleItem> sell_list;//销售列表

}
