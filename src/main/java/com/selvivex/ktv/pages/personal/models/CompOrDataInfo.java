/*
 * Pairs an optional contest with a list of data entries. The constructor leaves type at 0, so
 * callers set it; TYPE_CAR and TYPE_GOODS are the named values.
 */
package com.selvivex.ktv.pages.personal.models;

import com.selvivex.ktv.models.DataInfo;

import java.io.Serializable;
import java.util.List;

public class CompOrDataInfo implements Serializable {
    public static final int TYPE_CAR = 2;
    public static final int TYPE_GOODS = 3;
    private static final long serialVersionUID = 1L;
    public CompInfo compInfo;
    public List<DataInfo> dataInfos;
    public int type;

    public CompOrDataInfo(CompInfo compInfo, List<DataInfo> dataInfos) {
        this.compInfo = compInfo;
        this.dataInfos = dataInfos;
    }
}
