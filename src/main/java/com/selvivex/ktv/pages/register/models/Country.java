/*
 * One country of the phone login picker: its name in the user's language, its English name (used
 * for the A-Z index) and its calling code as digits without "+", e.g. "91".
 */
package com.selvivex.ktv.pages.register.models;

import java.io.Serializable;

public class Country implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String englishName;
    private final String phoneCode;

    public Country(String name, String englishName, String phoneCode) {
        this.name = name;
        this.englishName = englishName;
        this.phoneCode = phoneCode;
    }

    public String getName() {
        return name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
