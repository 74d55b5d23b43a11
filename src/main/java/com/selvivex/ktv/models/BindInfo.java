/*
 * Serializable record of one account binding: a nickname, a bound flag, an sso_type int, two
 * display strings and a recommend reason. The BIND_ constants give int codes 1, 2, 3, 5 and 6.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class BindInfo implements Serializable {
    public final static int BIND_FACEBOOK = 1;
    public final static int BIND_TWITTER = 2;
    public final static int BIND_PHONE = 3;
    public final static int BIND_GOOGLE = 5;
    public static final int BIND_INSGRAM = 6;
    private String nickname;
    /**
     * Exposed through isBind and setBind rather than accessors named after the field.
     */
    private boolean isBind;
    private int sso_type;
    private String sso_clicked_str;
    private String sso_button_str;
    private String recommend_reason;

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public int getSso_type() {
        return sso_type;
    }

    public void setSso_type(int sso_type) {
        this.sso_type = sso_type;
    }

    public String getSso_clicked_str() {
        return sso_clicked_str;
    }

    public void setSso_clicked_str(String sso_clicked_str) {
        this.sso_clicked_str = sso_clicked_str;
    }

    public String getSso_button_str() {
        return sso_button_str;
    }

    public void setSso_button_str(String sso_button_str) {
        this.sso_button_str = sso_button_str;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }
}
