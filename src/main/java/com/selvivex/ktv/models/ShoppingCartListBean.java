/*
 * Gson-filled page of cart entries, holding the item list, its paging data and a total count, each
 * read through a getter.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartListBean implements Serializable {
    private int                   total;
    private List<ShoppingCartInfo> list;
    private Paging paging;

    public List<ShoppingCartInfo> getList() {
        return list;
    }

    public Paging getPaging() {
        return paging;
    }

    public int getTotal() {
        return total;
    }
}
