package com.android.volley;

import java.util.Map;

/**
 * Stand-in for the Volley fork's Cache (not served by any registry): a response cache keyed by
 * the request's cache key.
 */
public interface Cache {

    /**
     * Returns the entry for the key, or null if there is none.
     */
    Entry get(String key);

    void put(String key, Entry entry);

    /**
     * Drops every entry.
     */
    void clear();

    /**
     * Prepares the cache; called once by the queue before use.
     */
    void initialize();

    /**
     * A cached response; ttl and softTtl are absolute times in milliseconds.
     */
    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
        public long ttl;
        public long softTtl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
