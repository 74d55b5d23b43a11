package com.android.volley;

/**
 * Stand-in for the Volley fork's RequestQueue (not served by any registry). It holds the cache
 * and the network; the project runs every request itself through them (executeRequest), so the
 * queue dispatches none of its own and has nothing queued to cancel.
 */
public class RequestQueue {
    private final Cache cache;
    private final Network network;

    public RequestQueue(Cache cache, Network network) {
        this.cache = cache;
        this.network = network;
    }

    /**
     * Prepares the cache on a background thread.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cache.initialize();
            }
        }, "volley-cache").start();
    }

    /**
     * Cancels the queued requests with this tag; this queue holds none.
     */
    public void cancelAll(Object tag) {
    }
}
