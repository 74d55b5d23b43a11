/*
 * Holds a diamond exchange page: product options, cash records, a withdrawn amount, an account
 * string, a records version and a currency. The two list getters never return null, while every
 * string getter may.
 */
package com.selvivex.ktv.pages.personal.models;

import java.util.Collections;
import java.util.List;

public class DiamondsChangeListModel {

    private String withdrawed;
    private String paypalaccount;
    private String records_ver;
    private List<DiamondsChangeBean> product;
    private List<CashRecord> records;
    private String currency;

    public List<DiamondsChangeBean> getProduct() {
        // Collections.emptyList() is immutable, so adding to the result throws
        // UnsupportedOperationException when product was null. A non-null list is returned as
        // stored, so edits to it reach this model.
        return product == null ? Collections.emptyList() : product;
    }

    public void setProduct(List<DiamondsChangeBean> product) {
        this.product = product;
    }

    public List<CashRecord> getRecords() {
        // The explicit type argument makes the same inference the product getter relies on, and
        // the fallback is the same immutable empty list.
        return records == null ? Collections.<CashRecord>emptyList() : records;
    }

    public void setRecords(List<CashRecord> records) {
        this.records = records;
    }

    public String getWithdrawed() {
        return withdrawed;
    }

    public void setWithdrawed(String withdrawed) {
        this.withdrawed = withdrawed;
    }

    public String getPaypalaccount() {
        return paypalaccount;
    }

    public void setPaypalaccount(String paypalaccount) {
        this.paypalaccount = paypalaccount;
    }

    public String getRecords_ver() {
        return records_ver;
    }

    public void setRecords_ver(String records_ver) {
        this.records_ver = records_ver;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
