/*
 * Splits coupons into the "usable" and "unusable" JSON arrays; a list stays null if its key is
 * absent.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsCouponListBean implements Serializable {

    @SerializedName("usable")
    public  List<GoodsCoupon> availableCoupons;

    @SerializedName("unusable")
    public List<GoodsCoupon> unAvailableCoupons ;
}
