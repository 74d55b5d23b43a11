/*
 * Splits daily task entries into two public lists, gain and reduce, either of which may be null.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;
import java.util.List;

public class DaliyTasks implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<DaliyTaskInfo> gain;
    public List<DaliyTaskInfo> reduce;
}
