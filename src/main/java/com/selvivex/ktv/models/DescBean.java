/*
 * Pairs a full string, fullstr, with a list of ReplaceBean entries. Each entry links a mark string
 * to a replacement string. All fields map from JSON keys of the same name.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DescBean implements Serializable {
    private static final long serialVersionUID = -571191088473820505L;
    @SerializedName("fullstr")
    private String fullstr;
    @SerializedName("replace")
    private List<ReplaceBean> replace;

    public String getFullstr() {
        return fullstr;
    }

    public void setFullstr(String fullstr) {
        this.fullstr = fullstr;
    }

    /**
     * Returns the stored list, which is null when the key was absent.
     */
    public List<ReplaceBean> getReplace() {
        return replace;
    }

    public void setReplace(List<ReplaceBean> replace) {
        this.replace = replace;
    }


    /**
     * Declared static, so it can be built and serialized without a DescBean instance. It reuses
     * the outer class's serialVersionUID value.
     */
    public static class ReplaceBean implements Serializable {
        private static final long serialVersionUID = -571191088473820505L;
        @SerializedName("mark_str")
        private String mark_str;
        @SerializedName("replace_str")
        private String replace_str;

        public String getMark_str() {
            return mark_str;
        }

        public void setMark_str(String mark_str) {
            this.mark_str = mark_str;
        }

        public String getReplace_str() {
            return replace_str;
        }

        public void setReplace_str(String replace_str) {
            this.replace_str = replace_str;
        }
    }
}
