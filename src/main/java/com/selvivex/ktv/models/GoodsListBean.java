/*
 * One page of goods with its paging and a total count; getGoods returns the parsed list as is,
 * which may be null.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class GoodsListBean implements Serializable{
    private Paging paging;
    public int total_goods_num;
    private List<Goods> list;

    public List<Goods> getGoods() {
        return this.list;
    }


    public Paging getPaging() {
        return this.paging;
    }
}
