/*
 * An immutable pair of fingerPrint and pulse strings, set once in the constructor and read through
 * getters; there are no setters.
 */
package com.selvivex.ktv.models;

public class LeadSingAudioCaculateEntity {
    private String fingerPrint;

    public String getFingerPrint() {
        return fingerPrint;
    }

    private String pulse;

    public String getPulse() {
        return pulse;
    }

    public LeadSingAudioCaculateEntity(String fingerPrint, String pulse) {
        this.fingerPrint = fingerPrint;
        this.pulse = pulse;
    }
}
