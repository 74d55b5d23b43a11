package com.qiniu.droid.rtc;

/**
 * Stand-in for Qiniu QNDroidRTC's QNLogLevel (not served by any registry): the log level of the engine.
 */
public enum QNLogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE
}
