/*
 * Describes a clickable section entry by title, tip and icon. A sub-type number is kept in a
 * Bundle under SUB_TYPE_KEY, and callers read it back to decide which action the entry leads to.
 */
package com.selvivex.ktv.models;

import android.os.Bundle;

import java.io.Serializable;

public class CommonSectionClickItem implements Serializable {
    public static final String SUB_TYPE_KEY = "sub_type";
    public static final int SUB_TYPE_NONE = 0;
    public static final int SUB_TYPE_STAR_DATAIL = 0x1002;//明星资料

    public static final int SUB_TYPE_RECOMMEND_VIDEOS = 0x1003;//伴唱-推荐视频




    /**直播节目转播行为统一入口*/
    public static final int SUB_TYPE_LIVE_PROGRAM_BROADCAST = 0x1004;

    public static final int SUB_TYPE_COMPETITOR_STAY = 0x1005;//比赛入差层

    public static final int SUB_TYPE_USER_MALL_PRETTY_NUMBER = 0x2001;//靓号商城


    public static final int SUB_TYPE_CLAN_EMPTY = 0x2002;//家族空状态

    public int icon;
    public String title, tip;;
    private Bundle extra;
    public CommonSectionClickItem(String title, String tip){
        this.title = title;
        this.tip = tip;
        extra = new Bundle();
    }
    public CommonSectionClickItem(String title, String tip, int icon){
        this.title = title;
        this.tip = tip;
        this.icon = icon;
        extra = new Bundle();
    }
    /**
     * Unlike the other two constructors, this one leaves extra null. setSubType then creates the
     * Bundle on first use, and until that happens getSubType reports SUB_TYPE_NONE.
     */
    public CommonSectionClickItem(String title, int icon){
        this.title = title;
        this.icon = icon;
    }
    public void setSubType(int subType){
        if(extra == null)
            extra = new Bundle();
        extra.putInt(SUB_TYPE_KEY, subType);
    }
    public int getSubType(){
        // A null or empty Bundle gives SUB_TYPE_NONE (0). If the Bundle holds other keys but not
        // SUB_TYPE_KEY, getInt also returns 0.
        if(extra != null && !extra.isEmpty())
            return extra.getInt(SUB_TYPE_KEY);
        return SUB_TYPE_NONE;
    }
    /**
     * Fixed at 1, which lets list code tell this item apart from EmptyDividerItem, which returns
     * 3.
     */
    public int getItemType() {
        return 1;
    }
    /**
     * Returns null for an item built with the title-and-icon constructor when no sub-type has been
     * set.
     */
    public Bundle getExtra() {
        return extra;
    }
}
