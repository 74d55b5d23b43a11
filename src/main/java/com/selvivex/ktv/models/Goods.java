/*
 * Describes one shop item as parsed by Gson, with SKUs in attribute and discount tiers in
 * sale_tactic, and formats prices with the default currency symbol. EMPTY is a shared sentinel
 * whose goodsid is -1, and isEmpty checks for that id. getTacticStr builds its text once and
 * caches it in mTacticStr.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.pages.buy.sku.Sku;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.CurrencyUtils;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {
    /**
     * Shared instance; isEmpty is true for it because the static block below sets its goodsid to
     * -1.
     */
    public static Goods EMPTY = new Goods();
    public int goodsid,selling,type,maximum,free_postage,total_stock,invalid,sale_volume;
    @SerializedName("goodstitle")
    public String name;
    public float original_price,price;
    public List<Picature> main_picture;
    public List<Sku> attribute;
    private List<Tactic> sale_tactic;
    private String mTacticStr;
    public String sale_msg,goods_link,description;
    public long timestamp,session_saleid;
    public int sessionid;
    public boolean isSelected;

    static {
        // Any Goods whose goodsid is -1 reports isEmpty, not only EMPTY itself.
        EMPTY.goodsid = -1;
    }

    /**
     * Element type for main_picture; only pic_path is read, in getImgUrl.
     */
    class Picature implements Serializable {
        public String pic_path;
    }

    /**
     * One discount tier: the amount off and the order count shown in getTacticStr.
     */
    class Tactic implements Serializable {
        public int tacticid,min_limit;
        public float discount_amount;
    }

    public boolean isInSale() {
        return selling == 1;
    }

    public String getImgUrl() {
        // Returns the first picture's path, or "" when CheckUtils.isEmpty reports main_picture as
        // empty.
        return CheckUtils.isEmpty(main_picture) ? "" : main_picture.get(0).pic_path;
    }

    /**
     * Linear search of attribute by id; returns the first match, or null when nothing matches or
     * the list is empty.
     */
    public Sku findSelectSku(int skuId) {
        if(CheckUtils.isEmpty(attribute)) {
            return null;
        }
        Sku ret = null;
        for(Sku sku : attribute) {
            if(skuId == sku.getId()) {
                ret = sku;
                break;
            }
        }
        return ret;
    }

    public String getTacticStr() {
        // Cache hit. Once built, the string is not rebuilt, even if price or sale_tactic change
        // later.
        if(!TextUtils.isEmpty(mTacticStr)) {return mTacticStr;}

        String symbol = CurrencyUtils.getDefaultCurrencySymbol();

        // Float concatenation, so price 9.9 with symbol "$" gives "$9.9", and 10 gives "$10.0".
        String basePrice =  symbol + price;
        if(CheckUtils.isEmpty(sale_tactic)) {
            mTacticStr = basePrice;
            return mTacticStr;
        }


        StringBuilder tacticsBuilder = new StringBuilder();
        tacticsBuilder.append(basePrice);
        for(Tactic tactic : sale_tactic) {
            // Each tier adds three spaces, the amount and the minimum count; discount 2 with
            // min_limit 3 gives "   $2.0(3 orders)".
            tacticsBuilder.append("   ").append(symbol).append(tactic.discount_amount)
                    .append("(").append(tactic.min_limit)
                    .append(" ")
                    .append("orders")
                    .append(")");
        }
        mTacticStr = tacticsBuilder.toString();
        return mTacticStr;
    }

    /**
     * 获取标价
     */
    public String getPriceStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + price;
    }

    public String getOldPriceStr() {
        return CurrencyUtils.getDefaultCurrencySymbol() + original_price;
    }

    public boolean isEmpty() {
        return goodsid == -1;
    }

    public boolean isFressPostpage() {
        return free_postage == 1;
    }

    public int getMaxCount() {

        // maximum caps the stock only when it is positive: maximum 5 with stock 8 gives 5, and
        // maximum 0 with stock 8 gives 8.
        return maximum > 0 ? Math.min(total_stock,maximum) : total_stock;
    }
}
