/*
 * One page of lead-sing segments with its paging and a total; the getters return fields as parsed,
 * so list and paging may be null.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class LeadSingListBean implements Serializable {
    private List<LeadSingEntity> list;
    private Paging paging;
    private int total;

    public List<LeadSingEntity> getList() {
        return this.list;
    }

    public Paging getPaging() {
        return this.paging;
    }

    public int getTotal() {
        return total;
    }
}
