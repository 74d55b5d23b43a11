/*
 * Holds payment data for a shop order: orderStr plus the result URLs mapped from success_url and
 * failed_url.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MallAlipay implements Serializable {
    private static final long serialVersionUID =  518776059770459367L;
    public String orderStr;
    @SerializedName("success_url")
    public String successUrl;
    @SerializedName("failed_url")
    public String failedUrl;
}
