/*
 * Read-only holder of a gift url, gift name, gift count, an alert description and an egg url, all
 * strings. There are no setters, so only Gson or reflection fills them.
 */
package com.selvivex.ktv.models;

public class EasterEggInfo {
    private String gift_url;
    private String gift_name;
    private String gift_num;
    private String alert_desc;
    private String egg_url;

    public String getEgg_url() {
        return egg_url;
    }

    public String getGift_url() {
        return gift_url;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getAlert_desc() {
        return alert_desc;
    }
}
