/*
 * Describes one sold goods line: goods id, postage flag, goods details, quantity sold, unit price
 * and total, with helpers that put the default currency symbol in front of the amounts.
 */
package com.selvivex.ktv.models;

import com.selvivex.ktv.utils.CurrencyUtils;

import java.io.Serializable;

public class SaleItem implements Serializable {
    public int goodsid;//商品id
    public int free_postage;//是否包邮
    public Goods goodsinfo;
    public int paycnt;//销售数量
    public float price;//单价
    public float amount;//总价

    /**
     * Concatenates the raw float, so no rounding or formatting is applied: 12.5 gives symbol +
     * "12.5" and 10 gives symbol + "10.0".
     */
    public String getAmountStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + amount;
    }

    public String getPriceStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + price;
    }
}
