/*
 * Holds a contribution ranking as a userlist plus a separate self entry, both of type
 * ContributionUserInfo. Either one may be null, because the getters return the fields as stored.
 */
package com.selvivex.ktv.pages.personal.models;

import java.io.Serializable;
import java.util.List;

public class ContributeRankResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ContributionUserInfo> userlist;
    private ContributionUserInfo self;

    public List<ContributionUserInfo> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<ContributionUserInfo> userlist) {
        this.userlist = userlist;
    }

    public ContributionUserInfo getSelf() {
        return self;
    }

    public void setSelf(ContributionUserInfo self) {
        this.self = self;
    }
}
