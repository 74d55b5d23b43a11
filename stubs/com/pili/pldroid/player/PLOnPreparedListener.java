package com.pili.pldroid.player;

/**
 * Stand-in for Pili PLDroidPlayer's PLOnPreparedListener (not served by any registry).
 */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
