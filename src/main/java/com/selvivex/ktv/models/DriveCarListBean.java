/*
 * Holds two lists: user drives as DriveInfo and mall drives as DriveGiftInfo. Neither getter
 * replaces null.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class DriveCarListBean implements Serializable {

    private List<DriveInfo> user_drives;
    private List<DriveGiftInfo> mall_drives;

    public List<DriveInfo> getUser_drives() {
        return user_drives;
    }

    public List<DriveGiftInfo> getMall_drives() {
        return mall_drives;
    }
}
