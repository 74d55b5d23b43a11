package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pili PLDroidPlayer's AVOptions (not served by any registry): player options by
 * name.
 */
public class AVOptions {
    private final Map<String, Integer> integers = new HashMap<>();

    public AVOptions() {
    }

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }
}
