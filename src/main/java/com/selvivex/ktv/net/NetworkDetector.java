package com.selvivex.ktv.net;

/**
 * Boolean probe; what isNetworkAvailable() tests is up to the implementation.
 */
public interface NetworkDetector {
    public boolean isNetworkAvailable();
}
