/*
 * Holds a Gson-built response of a paging block and a list of competition entries, mapped from the
 * paging and competition keys. The fromCache flag is read and written only through the Cacheable
 * methods.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.pages.personal.models.CompInfo;

import java.io.Serializable;
import java.util.List;

public class SelvivexItem implements Cacheable, Serializable {
    private static final long serialVersionUID = -2104781938105024014L;
    @SerializedName("paging")
    private Paging paging;

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    @SerializedName("competition")
    private List<CompInfo> competition;


    public List<CompInfo> getCompetition() {
        return competition;
    }

    public void setCompetition(List<CompInfo> competition) {
        this.competition = competition;
    }

    /**
     * This field has no SerializedName and is not transient, so Java serialization carries it
     * along with the response data.
     */
    private boolean fromCache;

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
