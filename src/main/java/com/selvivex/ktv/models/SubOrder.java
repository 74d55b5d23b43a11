/*
 * Serializable order line with public fields for ids, quantity, status, a goods object and float
 * money amounts, set directly with no logic of its own.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class SubOrder implements Serializable {
    public int detailid;

    public float total_amount;

    public String orderid;

    public float price;

    public float coupon_amount;

    public float discount_amount;

    public float subtotal;

    public Goods goodsinfo;

    public int attributeid;

    public int goodsid;

    public int quantity;

    public int detail_status;
}
