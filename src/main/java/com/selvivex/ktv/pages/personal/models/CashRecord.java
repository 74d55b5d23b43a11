package com.selvivex.ktv.pages.personal.models;

/**
 * One cash-out of diamonds. time is in seconds, as a string; status is "0" done, "1" processing
 * and "2" refused, in which case reason says why.
 */
public class CashRecord {

    private String cash;
    private String time;
    private String status;
    private String reason;

    public String getCash() {
        return cash;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
