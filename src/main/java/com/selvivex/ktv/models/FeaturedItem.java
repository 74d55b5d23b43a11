/*
 * A cacheable featured page that arrives either as user works under "list" or as DataInfo entries
 * under "datalist". transferData turns the first form into the second, so callers read one shape
 * through getDataList.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.utils.CheckUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeaturedItem implements Cacheable, Serializable {
    private static final long serialVersionUID = -4658178776171442182L;
    @SerializedName("paging")
    private Paging paging;

    @SerializedName("list")
    private List<UserWork> userWorkList;

    @SerializedName("datalist")
    private List<DataInfo> datalist;

    private boolean isFromCache;

    public Paging getPaging() {
        if (paging == null)
            return Paging.createDefault(false);
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public List<DataInfo> getDataList() {
        return datalist;
    }


    public void setDatalist(List<DataInfo> datalist) {
        this.datalist = datalist;
    }

    @Override
    public boolean isFromCache() {
        return isFromCache;
    }

    @Override
    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    /**
     * Must run after parsing and before getDataList. A non-empty userWorkList replaces any parsed
     * datalist, wrapping each work in a DataInfo with type "1". An empty or null userWorkList
     * leaves datalist as parsed.
     */
    public void transferData() {
        if (!CheckUtils.isEmpty(userWorkList)) {
            datalist = new ArrayList<>();
            for (UserWork userWork : userWorkList) {
                DataInfo dataInfo = new DataInfo();
                dataInfo.setUser_work(userWork);
                dataInfo.setType('1' + "");
                datalist.add(dataInfo);
            }
        }
    }
}
