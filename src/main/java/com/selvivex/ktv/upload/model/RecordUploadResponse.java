/*
 * Task response extended with an upload state. The state starts at 0, which equals STATE_IDLE, and
 * setState accepts any int without checking it against the four constants.
 */
package com.selvivex.ktv.upload.model;

import com.selvivex.ktv.models.TaskResponse;

public class RecordUploadResponse extends TaskResponse {
    private int state;

    public static final int STATE_IDLE = 0x0;
    public static final int STATE_WAITING = 0x1;
    public static final int STATE_IN_PROGRESS = 0x2;
    public static final int STATE_COMPLETE = 0x3;

    public RecordUploadResponse(String taskId) {
        super(taskId);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
