/*
 * Order record read from JSON, with public fields and getters that format its money and diamond
 * amounts for display. Money strings are the default currency symbol followed by the float value,
 * so 12.5 shows as the symbol then 12.5, and 3 shows as the symbol then 3.0. Diamond strings are
 * the count followed by the word diamonds.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.utils.CurrencyUtils;
import com.selvivex.ktv.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Order implements Serializable {
    public String orderid;
    public float total_amount;
    public float postage;
    public long totaldiamonds;
    public String status_msg;
    public int status;
    /**
     * Gson reads either delivery_address or address into this field and writes it as
     * delivery_address.
     */
    @SerializedName(value = "delivery_address", alternate = "address")
    public String address;
    public String consignee;
    public String phone;
    public int addcomment;
    public List<SubOrder> detail_list;
    public float pay_amount;
    public float coupon_amount;
    public float decr_amount;
    public float discount_amount;
    public int discountid;
    public int sale_volume;
    public String coupon_err;
    public int userid;
    public long createtime;
    public int addressid;
    public int coupon_num;
    public long decrdiamonds;
    public int incr_diamonds;
    public String zipcode;

    public String getTotalAmountStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + total_amount;
    }

    /**
     * Example: postage 5 gives a plus sign, the symbol, then 5.0 Postage.
     */
    public String getPostageStr() {
        return "+" + CurrencyUtils.getDefaultCurrencySymbol() + postage + " Postage";
    }

    public String getDecrDiamondsStr() {
        return decrdiamonds + " diamonds";
    }

    public String getTotalDiamondsStr() {
        return totaldiamonds + " diamonds";
    }

    public String getIncrDiamondsStr() {
        return incr_diamonds + " diamonds";
    }

    public String getPayAmountStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + pay_amount;
    }

    public String getCouponAmountStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + coupon_amount;
    }

    public String getDecrAmountStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + decr_amount;
    }

    /**
     * The sum is done in float before formatting: total 10, postage 2 and coupon 3 give the symbol
     * then 9.0.
     */
    public String getTotalAmountAndPostageStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + (total_amount + postage - coupon_amount);
    }

    /**
     * Formats discount_amount, not an increment field.
     */
    public String getIncrAmountStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + discount_amount;
    }

    /**
     * Joins address and zipcode with "; ", e.g. an address and the code 12345 become the address,
     * a semicolon, a space, then 12345.
     */
    public String getAddress() {
        return address + "; " + zipcode;
    }

    public List<SubOrder> getDetail_list() {
        return detail_list == null ? Collections.<SubOrder>emptyList() : detail_list;
    }

    /**
     * Goods ids of all sub-orders joined by commas in list order, so ids 5 and 7 give "5,7".
     */
    public String getGoodsIds() {
        List<String> list = new ArrayList<>(getDetail_list().size());
        for (SubOrder subOrder : getDetail_list()) {
            list.add(String.valueOf(subOrder.goodsid));
        }
        return StringUtils.join(list, ",");
    }
}
