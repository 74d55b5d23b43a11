package com.selvivex.ktv.models;

/**
 * @Description Data in this class can be get from cache.
 *
 */

public interface Cacheable {

    /**
     * True when the data was loaded from cache, not fresh.
     */
    boolean isFromCache();

    void setFromCache(boolean status);

}
