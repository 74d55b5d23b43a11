/*
 * Page of orders with its paging state. Unlike the other wrappers, its getters may return null.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    private Paging paging;
    private List<Order> list;

    public List<Order> getList() {
        return list;
    }

    public Paging getPaging() {
        return paging;
    }
}
