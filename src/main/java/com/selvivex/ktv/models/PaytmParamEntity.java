/*
 * Gson builds this object from the server's order reply, matching each field to its upper-case
 * key; with no setters, parsing is the only thing that fills it, and any key the reply lacks
 * leaves its field null.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed order parameters the server prepares for a Paytm payment; each is handed to Paytm
 * under its own key, unchanged.
 */
public class PaytmParamEntity {
    @SerializedName(value = "MID")
    private String mId;
    @SerializedName(value = "ORDER_ID")
    private String orderId;
    @SerializedName(value = "CUST_ID")
    private String custId;
    @SerializedName(value = "INDUSTRY_TYPE_ID")
    private String industryTypeId;
    @SerializedName(value = "CHANNEL_ID")
    private String channelId;
    /**
     * The amount stays a string, so the text the server sent passes on without being reparsed or
     * reformatted.
     */
    @SerializedName(value = "TXN_AMOUNT")
    private String txnAmount;
    @SerializedName(value = "WEBSITE")
    private String website;
    @SerializedName(value = "CALLBACK_URL")
    private String callBackUrl;
    @SerializedName(value = "CHECKSUMHASH")
    private String checksumHash;

    /**
     * The getter name keeps the field's lower-case m.
     */
    public String getmId() {
        return mId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustId() {
        return custId;
    }

    public String getIndustryTypeId() {
        return industryTypeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getWebsite() {
        return website;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getChecksumHash() {
        return checksumHash;
    }
}
