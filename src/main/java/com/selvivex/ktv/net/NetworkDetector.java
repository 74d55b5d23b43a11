package com.selvivex.ktv.net;

/**
 * Boolean probe; what check() tests is up to the implementation.
 */
public interface NetworkDetector {
    public boolean check();
}
