/*
 * Carries a lottery URL and an is_alert flag; isShowPrizeAlert is true only when is_alert equals
 * 1.
 */
package com.selvivex.ktv.models;

public class ShareRecordResult {
    public String lottery_url;
    public int is_alert;

    public boolean isShowPrizeAlert() {
        return is_alert == 1;
    }
}
