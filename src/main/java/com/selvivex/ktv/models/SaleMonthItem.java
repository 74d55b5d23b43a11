/*
 * Pairs a sales month string with that month's goods amount.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class SaleMonthItem implements Serializable {
    public String month;//销售月份
    public float amount;//商品金额
}
