/*
 * Why a login was refused: the text to show, and optionally a button label and the page that the
 * button opens.
 */
package com.selvivex.ktv.pages.register.models;

import java.io.Serializable;

public class Forbidden implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String button;
    private String url;

    public String getText() {
        return text;
    }

    public String getButton() {
        return button;
    }

    public String getUrl() {
        return url;
    }
}
