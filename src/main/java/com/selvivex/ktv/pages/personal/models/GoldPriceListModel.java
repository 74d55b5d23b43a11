/*
 * Holds a gold purchase page: a message, an invite rule text, a list of banners and the GoldPrice
 * products. The list getters return the lists as stored, so callers must handle null.
 */
package com.selvivex.ktv.pages.personal.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.models.CommonBannerBean;

import java.util.List;

public class GoldPriceListModel {

    private String msgdesc;

    private String inviteRule;

    /**
     * Gson maps the JSON key "banner" to this field. The value equals the field name, so the
     * annotation only matters if the field is renamed.
     */
    @SerializedName(value = "banner")
    private List<CommonBannerBean> banner;

    private List<GoldPrice> product;

    public String getMsgdesc() {
        return msgdesc;
    }

    public void setMsgdesc(String msgdesc) {
        this.msgdesc = msgdesc;
    }

    public List<GoldPrice> getProduct() {
        return product;
    }

    public void setProduct(List<GoldPrice> product) {
        this.product = product;
    }

    public String getInviteRule() {
        return inviteRule;
    }

    public void setInviteRule(String inviteRule) {
        this.inviteRule = inviteRule;
    }

    public List<CommonBannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<CommonBannerBean> banner) {
        this.banner = banner;
    }
}
