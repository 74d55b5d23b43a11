/*
 * Serializable holder for the cover and last_photo string lists, a CompCombo read from the comp
 * key, and a check_sso bean. Both lists start empty through field initializers, which run because
 * Gson uses the implicit no-arg constructor. A setter or a JSON null can still replace them with
 * null.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadUserWorkInfo implements Serializable {
    private static final long serialVersionUID = -7488600837550220074L;
    private List<String> cover = new ArrayList<>();

    public List<String> getCover() {
        return cover;
    }

    public void setCover(List<String> cover) {
        this.cover = cover;
    }

    public List<String> getLast_photo() {
        return last_photo;
    }

    public void setLast_photo(List<String> last_photo) {
        this.last_photo = last_photo;
    }

    private List<String> last_photo = new ArrayList<>();

    /**
     * The accessor name differs from the field, and the JSON key stays comp.
     */
    public CompCombo getCompCombo() {
        return comp;
    }

    public void setCompCombo(CompCombo comp) {
        this.comp = comp;
    }

    @SerializedName(value = "comp")
    private CompCombo comp;

    private CheckSsoBean check_sso;

    public CheckSsoBean getCheck_sso() {
        return check_sso;
    }

    public void setCheck_sso(CheckSsoBean check_sso) {
        this.check_sso = check_sso;
    }

}
