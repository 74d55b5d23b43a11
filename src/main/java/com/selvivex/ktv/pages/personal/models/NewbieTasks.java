/*
 * Serializable holder of a status code, a total reward string and a task list.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;
import java.util.List;

public class NewbieTasks implements Serializable{
    public int status;
    public String total_reward;
    public List<NewbieTaskInfo> tasks;
}
