/*
 * BaseUserInfo subtype that adds one string id, which Gson reads from the JSON key cbuserid.
 * serialVersionUID is fixed at 1, so serialized forms stay compatible as long as the fields match.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangbaUserInfo extends BaseUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "cbuserid")
    private String cbuserid;

    public String getCbuserid() {
        return cbuserid;
    }

    public void setCbuserid(String cbuserid) {
        this.cbuserid = cbuserid;
    }
}
