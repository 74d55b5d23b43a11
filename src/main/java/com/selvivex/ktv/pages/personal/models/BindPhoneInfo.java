/*
 * Carries a phone-binding status code and two phone strings through plain getters and setters. The
 * int status reads as 0 when it is never set, and nothing in the class compares phone with
 * rephone.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;

public class BindPhoneInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;


    private String phone;
    private String rephone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRephone() {
        return rephone;
    }

    public void setRephone(String rephone) {
        this.rephone = rephone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
