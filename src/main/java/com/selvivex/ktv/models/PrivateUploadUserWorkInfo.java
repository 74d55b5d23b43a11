/*
 * Upload response that bundles a CompCombo, a CheckSsoBean and album ids.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateUploadUserWorkInfo implements Serializable {

    @SerializedName(value = "comp")
    private CompCombo comp;
    private CheckSsoBean check_sso;
    private String[] albumpids;

    /**
     * The accessor names differ from the field; the JSON key is comp.
     */
    public CompCombo getCompCombo() {
        return comp;
    }

    public void setCompCombo(CompCombo comp) {
        this.comp = comp;
    }

    public CheckSsoBean getCheck_sso() {
        return check_sso;
    }

    public void setCheck_sso(CheckSsoBean check_sso) {
        this.check_sso = check_sso;
    }

    /**
     * Read-only; returns the array itself, which is null when the key was absent.
     */
    public String[] getAlbumpids() {
        return albumpids;
    }

}
