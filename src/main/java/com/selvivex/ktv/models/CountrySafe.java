/*
 * Serializable holder of four integer settings that describe what starting a live stream, and user
 * info, require. It has plain getters and setters only.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class CountrySafe implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Each setting is an int rather than a boolean, and the class interprets none of them, so
     * deciding what each value means is left to callers.
     */
    private int startliveneedgps;//是否需要GPS
    private int startliveneedphone;//是否需要手机绑定
    private int startlivezmxybind;//是否需要芝麻信用
    private int userinfozmxybind;

    public int getStartliveneedgps() {
        return startliveneedgps;
    }

    public void setStartliveneedgps(int startliveneedgps) {
        this.startliveneedgps = startliveneedgps;
    }

    public int getStartliveneedphone() {
        return startliveneedphone;
    }

    public void setStartliveneedphone(int startliveneedphone) {
        this.startliveneedphone = startliveneedphone;
    }

    public int getStartlivezmxybind() {
        return startlivezmxybind;
    }

    public void setStartlivezmxybind(int startlivezmxybind) {
        this.startlivezmxybind = startlivezmxybind;
    }

    public int getUserinfozmxybind() {
        return userinfozmxybind;
    }

    public void setUserinfozmxybind(int userinfozmxybind) {
        this.userinfozmxybind = userinfozmxybind;
    }
}
