/*
 * Read-only, Gson-filled update description: a mandatory flag, display text, a target version
 * code, and a full download URL and a patch URL, each paired with an MD5 string.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * mustupdate stays a raw string; this class does not parse it, so callers decide which values
     * mean mandatory.
     */
    @SerializedName(value = "mustupdate")
    private String mustupdate;
    @SerializedName(value = "updateinfo")
    private String updateinfo;
    /**
     * versioncode is an int, so Gson throws on a non-numeric string and leaves it 0 when the key
     * is absent.
     */
    @SerializedName(value = "versioncode")
    private int versioncode;
    @SerializedName(value = "updateurl")
    private String updateurl;
    @SerializedName(value = "updatemd5")
    private String updatemd5;
    @SerializedName(value = "patchurl")
    private String patchurl;
    @SerializedName(value = "patchmd5")
    private String patchmd5;

    public int getVersioncode() {
        return versioncode;
    }

    public String getMustupdate() {
        return mustupdate;
    }

    public String getUpdateinfo() {
        return updateinfo;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public String getUpdatemd5() {
        return updatemd5;
    }

    public String getPatchurl() {
        return patchurl;
    }

    public String getPatchmd5() {
        return patchmd5;
    }
}
