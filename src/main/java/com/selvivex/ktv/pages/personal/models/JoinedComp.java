/*
 * Holds one page of joined contests, split into ongoing (happeningComp) and finished (finshedComp)
 * CompInfo lists that share one paging object. Unlike CompInfo's list accessors, these getters
 * return null when a list is absent.
 */
package com.selvivex.ktv.pages.personal.models;

import com.selvivex.ktv.models.Paging;

import java.io.Serializable;
import java.util.List;

public class JoinedComp implements Serializable {
    private static final long serialVersionUID = 1L;
    private Paging paging;
    private List<CompInfo> happeningComp;
    private List<CompInfo> finshedComp;

    public List<CompInfo> getFinshedComp() {
        return finshedComp;
    }

    public void setFinshedComp(List<CompInfo> finshedComp) {
        this.finshedComp = finshedComp;
    }

    public List<CompInfo> getHappeningComp() {
        return happeningComp;
    }

    public void setHappeningComp(List<CompInfo> happeningComp) {
        this.happeningComp = happeningComp;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
