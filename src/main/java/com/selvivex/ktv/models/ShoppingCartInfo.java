/*
 * One shopping-cart line item parsed by Gson. It holds the quantity, price, goods, the chosen SKU
 * and some UI flags. getMaxCount caps how many can be bought, and isStockEnough checks the
 * quantity against that cap.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.pages.buy.sku.Sku;

import java.io.Serializable;

public class ShoppingCartInfo implements Serializable {

    public final static int BGTYPE_NORMAL = 0;
    public final static int BGTYPE_TOPHALF = 1;
    public final static int BGTYPE_BOTTOMHALF = 2;
    public final static int BGTYPE_TOPHALF_SECTION = 3;

    @SerializedName(value = "cartid")
    public long            id;

    public int             attributeid;
    @SerializedName(value = "quantity")
    public          int            num;
    public          float          price;
    @SerializedName(value = "goodsinfo")
    public Goods goods;

    public int     bgType;
    public boolean isSelected;
    public boolean isInvalid;
    public boolean isEditSelected;
    public Sku selectedSku;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelect(boolean status) {
        isSelected = status;
    }

    /**
     * The goods limit, lowered to the SKU stock when a SKU is chosen. For example, a goods limit
     * of 10 with SKU stock 3 gives 3, and no goods gives 0.
     */
    public int getMaxCount() {
        int max = goods != null ? goods.getMaxCount() : 0;
        return selectedSku != null ? Math.min(max, selectedSku.getStockQuantity()) : max;
    }

    /**
     * False when the cap is 0 or below, or when num exceeds the cap.
     */
    public boolean isStockEnough() {
        int max = getMaxCount();
        return max > 0 && num <= max;
    }
}
