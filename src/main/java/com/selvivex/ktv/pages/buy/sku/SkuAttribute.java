package com.selvivex.ktv.pages.buy.sku;

import java.io.Serializable;

/**
 * One attribute of a SKU, a key (such as "Color") with its value (such as "Red"). Attributes sort
 * by key, so every SKU of a goods lists its attributes in the same order.
 */
public class SkuAttribute implements Serializable, Comparable<SkuAttribute> {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareTo(SkuAttribute other) {
        return key.compareTo(other.key);
    }
}
