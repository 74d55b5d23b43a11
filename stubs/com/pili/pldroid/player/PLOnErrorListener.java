package com.pili.pldroid.player;

/**
 * Stand-in for Pili PLDroidPlayer's PLOnErrorListener (not served by any registry).
 */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
