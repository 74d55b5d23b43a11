/*
 * Wraps one page of SaleTotalItem entries with its Paging data; both fields have only getters and
 * stay null until filled elsewhere.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class SaleItemListBean implements Serializable {

    private List<SaleTotalItem> list;
    private Paging paging;

    public List<SaleTotalItem> getList() {
        return list;
    }

    public Paging getPaging() {
        return paging;
    }
}
