/*
 * Describes a user's medal: type code, expiry flag, cost and owner id. getMedalResource maps each
 * TYPE constant to a big or small drawable, and getExpiredResource picks the expired icon. isValid
 * needs a positive type and an expiry flag other than 1.
 */
package com.selvivex.ktv.models;

import com.selvivex.sing.R;

import java.io.Serializable;

public class MedalInfo implements Serializable {
    public static final int TYPE_IRON = 1;
    public static final int TYPE_COPPER = 2;
    public static final int TYPE_SILVER = 3;
    public static final int TYPE_GOLD = 4;
    public static final int TYPE_DIAMOND = 5;
    public static final int TYPE_SING = 6;


    private int medaltype ;
    private int isexpire;
    private int cost;
    private int userid;

    public int getMedaltype() {
        return medaltype;
    }

    public void setMedaltype(int medalType) {
        this.medaltype = medalType;
    }

    public boolean isExpire() {
        return isexpire == 1;
    }

    public void setIsexpire(int isexpire) {
        this.isexpire = isexpire;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public boolean isValid(){
        // Type 3 with isexpire 0 is valid, while type 3 with isexpire 1, or type 0, is not. Any
        // flag other than 1, such as 2, counts as not expired, as in isExpire.
        return medaltype > 0 && isexpire != 1;
    }

    public int getUserid() {
        return userid;
    }

    public int getMedalResource(boolean isBig){
        switch (medaltype){
            case TYPE_IRON :
                return isBig ? R.drawable.icon_medal_buy_iron_big : R.drawable.icon_medal_buy_iron;
            case TYPE_COPPER:
                return isBig ? R.drawable.icon_medal_buy_copper_big : R.drawable.icon_medal_buy_copper;
            case TYPE_SILVER:
                return isBig ? R.drawable.icon_medal_buy_silver_big : R.drawable.icon_medal_buy_silver;
            case TYPE_GOLD:
                return isBig ? R.drawable.icon_medal_buy_gold_big : R.drawable.icon_medal_buy_gold;
            case TYPE_DIAMOND:
                return isBig ? R.drawable.icon_medal_buy_diamond_big : R.drawable.icon_medal_buy_diamond;
            case TYPE_SING:
                return isBig ? R.drawable.icon_medal_sing_big:R.drawable.icon_medal_sing;
            default:
                // Unknown types, including 0 and values above 6, return 0 rather than a drawable
                // id.
                return 0;
        }
    }

    public int getExpiredResource() {
        // Only diamond has its own expired icon; every other type shares the generic one.
        if(medaltype == TYPE_DIAMOND) {
            return R.drawable.icon_medal_expired_diamond;
        }
        return R.drawable.icon_medal_expired;
    }
}
