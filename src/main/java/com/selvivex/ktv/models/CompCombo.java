/*
 * Groups three competition lists (rcmd, joinend and not-qualified) and tracks which recommended
 * competition is selected. getSelectId picks an id lazily from the recommended list, and getComp
 * maps that id back to its CompInfo.
 */
package com.selvivex.ktv.models;

import com.selvivex.ktv.pages.personal.models.CompInfo;

import java.util.ArrayList;
import java.util.List;

public class CompCombo {

    private List<CompInfo> comp_rcmd;
    private List<CompInfo> comps_joinend;
    private List<CompInfo> comps_not_qulified;

    private String selectId;

    /**
     * The id of the first recommended item whose isOriginal() is false becomes the selection. For
     * example, [original A, non-original B] selects B's id. If no item qualifies, selectId stays
     * null and the search runs again on the next call.
     */
    public String getSelectId() {
        if (selectId == null) {
            List<CompInfo> rcmd = getRcmd();
            if (rcmd.isEmpty())
                selectId = null;
            else if (rcmd.size() == 1) {
                CompInfo info = rcmd.get(0);
                if (!info.isOriginal())
                    selectId = info.getId();
            } else {
                for (CompInfo info : rcmd) {
                    if (!info.isOriginal()) {
                        selectId = info.getId();
                        break;
                    }
                }
            }
        }
        return selectId;
    }

    /**
     * A null list is replaced by an empty list that is stored, so later additions persist. This
     * differs from the result classes, which hand back unsaved copies.
     */
    public List<CompInfo> getRcmd() {
        if (comp_rcmd == null)
            comp_rcmd = new ArrayList<>();
        return comp_rcmd;
    }

    public List<CompInfo> getJoinend() {
        if (comps_joinend == null)
            comps_joinend = new ArrayList<>();
        return comps_joinend;
    }

    public List<CompInfo> getNotQulified() {
        if (comps_not_qulified == null)
            comps_not_qulified = new ArrayList<>();
        return comps_not_qulified;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    /**
     * Searches only the recommended list. An id set through setSelectId that matches none of its
     * items gives null.
     */
    public CompInfo getComp() {
        String selectId = getSelectId();
        if (selectId == null) {
            return null;
        } else {
            for (CompInfo info : getRcmd()) {
                if (selectId.equals(info.getId()))
                    return info;
            }
            return null;
        }
    }

}
