/*
 * Pairs a Locale with a display label and a language code for a selectable list. isSelect starts
 * as false and is set by callers.
 */
package com.selvivex.ktv.pages.personal.models;

import java.util.Locale;

public class LanguageSetModel {
    public Locale locale; // java Locale
    public String label;
    public String mLangCode;
    public boolean isSelect;

    public LanguageSetModel(Locale locale, String label, String mLangCode) {
        this.locale = locale;
        this.label = label;
        this.mLangCode = mLangCode;
    }
}
