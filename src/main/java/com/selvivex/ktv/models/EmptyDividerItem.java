/*
 * Uses the same sub-type-in-Bundle scheme as CommonSectionClickItem, but getItemType returns 3, so
 * list code can tell a divider row from a click item.
 */
package com.selvivex.ktv.models;

import android.os.Bundle;

import java.io.Serializable;

public class EmptyDividerItem implements Serializable {
    public static final String SUB_TYPE_KEY = "sub_type";
    public static final int SUB_TYPE_NONE = 0;


    public int icon;
    public String title, tip;;
    private Bundle extra;
    public EmptyDividerItem(String title, String tip){
        this.title = title;
        this.tip = tip;
        extra = new Bundle();
    }
    public EmptyDividerItem(String title, String tip, int icon){
        this.title = title;
        this.tip = tip;
        this.icon = icon;
        extra = new Bundle();
    }
    /**
     * Leaves extra null; setSubType creates the Bundle on first use.
     */
    public EmptyDividerItem(String title, int icon){
        this.title = title;
        this.icon = icon;
    }
    public void setSubType(int subType){
        if(extra == null)
            extra = new Bundle();
        extra.putInt(SUB_TYPE_KEY, subType);
    }
    /**
     * A null or empty Bundle gives SUB_TYPE_NONE, the only sub-type this class defines.
     */
    public int getSubType(){
        if(extra != null && !extra.isEmpty())
            return extra.getInt(SUB_TYPE_KEY);
        return SUB_TYPE_NONE;
    }
    public int getItemType() {
        return 3;
    }
    public Bundle getExtra() {
        return extra;
    }
}
