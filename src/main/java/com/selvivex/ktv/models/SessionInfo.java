/*
 * Describes one live session as read from JSON by Gson: anchor, status, playback, websocket and
 * RTMP addresses, audience and gift counters, barrage settings and goods on sale. The status
 * string drives three mode checks, for "live", "video" and "notlive". Getters mostly return fields
 * as stored, but getSellList and getDuration substitute an empty list and "0" for missing data,
 * and hasGoods requires a goods object with a positive id. The one-argument constructor builds an
 * instance that carries only a placeholder string and no server data.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SessionInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Set only through the one-argument constructor or setPlaceholder; the mode checks and other
     * getters ignore it.
     */
    private String placeholder;
    @SerializedName("title")
    private String title;
    @SerializedName("area")
    private String area;
    @SerializedName("anchorid")
    private int anchorid;
    @SerializedName("sessionid")
    private int sessionid;
    @SerializedName("status")
    private String status;
    @SerializedName("anchorinfo")
    private SimpleUserInfo anchorinfo;
    @SerializedName("playurl")
    private String playurl;
    @SerializedName("code")
    private int code;
    @SerializedName("ws_url")
    private String ws_url;
    /**
     * The JSON key rtmp_url holds an Rtmp object, which getRtmp and setRtmp read and write.
     */
    @SerializedName("rtmp_url")
    private Rtmp rtmp_url;
    @SerializedName("isfollow")
    private int isfollow;
    @SerializedName("usercnt")
    private int usercnt;

    @SerializedName("usercnt_inner")
    private int usercnt_inner;

    @SerializedName("cost_coins")
    private int cost_coins;

    @SerializedName("recv_points")
    private int recv_points;

    @SerializedName("recv_likes")
    private int recv_likes;

    @SerializedName("recv_likes_inner")
    private int recv_likes_inner;

    @SerializedName("giftcnt")
    private int giftcnt;
    @SerializedName("remainingtime")
    private long remainingtime;
    /**
     * Kept as a string; getDuration maps null or empty to "0".
     */
    @SerializedName("duration")
    private String duration;
    @SerializedName("hint")
    private String hint;
    @SerializedName("iscanlandscape")
    private int iscanlandscape;
    @SerializedName("iscansendbarrage")
    private int iscansendbarrage;
    @SerializedName("barrageprice")
    private int barrageprice;
    @SerializedName("barragecontent")
    private String barragecontent;
    @SerializedName("starttime")
    private String starttime;
    private String diamonds;
    private String lovenums;
    /**
     * The SellingGoods and SaleGoodsNum keys are capitalized in the JSON, unlike the other keys.
     */
    @SerializedName("SellingGoods")
    private Goods sellingGoods;
    @SerializedName("SaleGoodsNum")
    private int saleGoodsNum;

    @SerializedName("sell_list")
    private List<SaleItem> sellList;

    @SerializedName("sale_msg")
    private String saleMessage;

    /**
     * Never returns null: a missing list yields Collections.emptyList(), which rejects additions,
     * while a present list is returned itself, so edits to it change this session.
     */
    public List<SaleItem> getSellList() {
        if (sellList == null) {
            return Collections.emptyList();
        } else {
            return sellList;
        }
    }

    /**
     * No-arg constructor that Gson can use to build instances; every field starts at null or 0.
     */
    public SessionInfo() {
    }

    /**
     * Creates an instance that carries only the placeholder string, with every server field null
     * or zero.
     */
    public SessionInfo(String placeholder) {
        this.placeholder = placeholder;
    }

    public int getUsercnt() {
        return usercnt;
    }

    public void setUsercnt(int usercnt) {
        this.usercnt = usercnt;
    }

    public int getUsercnt_inner() {
        return usercnt_inner;
    }

    public void setUsercnt_inner(int usercnt_inner) {
        this.usercnt_inner = usercnt_inner;
    }

    public int getCost_coins() {
        return cost_coins;
    }

    public void setCost_coins(int cost_coins) {
        this.cost_coins = cost_coins;
    }

    public int getRecv_points() {
        return recv_points;
    }

    public void setRecv_points(int recv_points) {
        this.recv_points = recv_points;
    }

    public int getRecv_likes() {
        return recv_likes;
    }

    public void setRecv_likes(int recv_likes) {
        this.recv_likes = recv_likes;
    }

    public int getRecv_likes_inner() {
        return recv_likes_inner;
    }

    public void setRecv_likes_inner(int recv_likes_inner) {
        this.recv_likes_inner = recv_likes_inner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(int anchorid) {
        this.anchorid = anchorid;
    }

    public int getSessionid() {
        return sessionid;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SimpleUserInfo getAnchorinfo() {
        return anchorinfo;
    }

    public void setAnchorinfo(SimpleUserInfo anchorinfo) {
        this.anchorinfo = anchorinfo;
    }

    /**
     * The mode checks put the literal first, so a null status makes isLiveMode, isVideoMode and
     * isLiveFinished all false instead of throwing.
     */
    public boolean isLiveMode() {
        return "live".equals(status);
    }

    public boolean isVideoMode() {
        return "video".equals(status);
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setWs_url(String ws_url) {
        this.ws_url = ws_url;
    }

    public void setRtmp(Rtmp rtmp_url) {
        this.rtmp_url = rtmp_url;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public String getWs_url() {
        return ws_url;
    }

    public Rtmp getRtmp() {
        return rtmp_url;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getGiftcnt() {
        return giftcnt;
    }

    public void setGiftcnt(int giftcnt) {
        this.giftcnt = giftcnt;
    }

    public long getRemainingtime() {
        return remainingtime;
    }

    public void setRemainingtime(long remainingtime) {
        this.remainingtime = remainingtime;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either yields "0"; a string of spaces is
     * returned as it is.
     */
    public String getDuration() {
        return TextUtils.isEmpty(duration) ? "0" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public int getIscanlandscape() {
        return iscanlandscape;
    }

    public void setIscanlandscape(int iscanlandscape) {
        this.iscanlandscape = iscanlandscape;
    }

    public int getIscansendbarrage() {
        return iscansendbarrage;
    }

    public void setIscansendbarrage(int iscansendbarrage) {
        this.iscansendbarrage = iscansendbarrage;
    }

    public int getBarrageprice() {
        return barrageprice;
    }

    public void setBarrageprice(int barrageprice) {
        this.barrageprice = barrageprice;
    }

    public String getBarragecontent() {
        return barragecontent;
    }

    public void setBarragecontent(String barragecontent) {
        this.barragecontent = barragecontent;
    }

    public String getLovenums() {
        return lovenums;
    }

    public void setLovenums(String lovenums) {
        this.lovenums = lovenums;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    /**
     * True only for the exact status "notlive"; an unknown or null status counts neither as live
     * nor as finished.
     */
    public boolean isLiveFinished() {
        return "notlive".equals(status);
    }

    public Goods getSellingGoods() {
        return sellingGoods;
    }

    public void setSellingGoods(Goods sellingGoods) {
        this.sellingGoods = sellingGoods;
    }

    /**
     * Needs a goods object whose goodsid is above 0, so null goods, id 0 and negative ids all mean
     * no goods.
     */
    public boolean hasGoods() {
        return sellingGoods != null && sellingGoods.goodsid > 0;
    }

    public int getSaleGoodsNum() {
        return saleGoodsNum;
    }

    public void setSaleGoodsNum(int saleGoodsNum) {
        this.saleGoodsNum = saleGoodsNum;
    }

    public String getSaleMessage() {
        return saleMessage;
    }
}
