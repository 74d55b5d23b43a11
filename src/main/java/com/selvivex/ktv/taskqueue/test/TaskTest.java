/*
 * Holds name tables for task priorities and types, a global debug flag, and a mock callback that
 * logs the code it receives on success.
 */
package com.selvivex.ktv.taskqueue.test;

import com.selvivex.ktv.analytics.KtvLogger;
import com.selvivex.ktv.taskqueue.ITaskCallback;

public class TaskTest {
    /**
     * Index 0 is NONE in both tables, and each later position holds the next name in order.
     */
    public static final String[] PRIORITY_NAMES = {"NONE", "NORMAL", "HIGH", "IMMEDIATE"};
    public static final String[] TYPE_NAMES = {"NONE", "IO", "LOAD"};

    public static boolean debugEnabled;

    public static class MockTaskCallback implements ITaskCallback {
        /**
         * Logs under the TaskTest tag; onFailed below does nothing.
         */
        public void onSuccess(int code) {
            KtvLogger.debug("TaskTest", "task#" + code + " onSuccess!");
        }

        public void onFailed() {
        }
    }
}
