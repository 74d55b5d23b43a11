package com.selvivex.ktv.models;

/**
 * Progress report of a running task, keyed by the task id. progress is in percent (0 to 100);
 * the byte counts are the raw numbers it was computed from.
 */
public class TaskResponse {
    private final String taskId;
    private int progress;
    private long byteCurrent;
    private long byteTotal;

    public TaskResponse(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getByteCurrent() {
        return byteCurrent;
    }

    public void setByteCurrent(long byteCurrent) {
        this.byteCurrent = byteCurrent;
    }

    public long getByteTotal() {
        return byteTotal;
    }

    public void setByteTotal(long byteTotal) {
        this.byteTotal = byteTotal;
    }
}
