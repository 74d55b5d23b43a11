/*
 * Carries one Goods object in a public field set by the constructor.
 */
package com.selvivex.ktv.event;

import com.selvivex.ktv.models.Goods;

public class GoodsEvent {
    public GoodsEvent(Goods goods) {
        this.goods = goods;
    }

    public Goods goods;
}
