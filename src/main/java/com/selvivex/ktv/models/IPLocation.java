package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the IP location service: status is "success" when the lookup worked, query is the
 * client's IP and message the reason when it did not.
 */
public class IPLocation {
    @SerializedName(value = "status")
    private String status;
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "countryCode")
    private String countryCode;
    @SerializedName(value = "query")
    private String query;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getQuery() {
        return query;
    }
}
