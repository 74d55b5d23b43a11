/*
 * Describes a shop coupon. Gson maps the JSON keys onto field names, and extra public flags hold
 * selection and availability state.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsCoupon implements Serializable {
    /**
     * Sentinel coupon id; the constructor accepts it like any other id.
     */
    public static final int UNAVAILABLE_COUPONID = -1;

    /**
     * This is the only constructor, so code must pass an id. Gson can still create instances
     * without calling it.
     */
    public GoodsCoupon(int couponId) {
        this.couponId = couponId;
    }

    @SerializedName("imgurl")
    public String imgUrl;

    @SerializedName("discountid")
    public int couponId;

    @SerializedName("title")
    public String coupon;

    @SerializedName("expiretime")
    public long expireTime;

    @SerializedName("starttime")
    public long starttime;

    @SerializedName("kindmsg")//展示的标题
    public String range;

    public boolean isSelected;
    public int limit_amount;
    public int limit_num;
    public boolean isUnAvailable;
    public int type;

}
