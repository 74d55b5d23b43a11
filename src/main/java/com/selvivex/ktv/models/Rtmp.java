/*
 * Stream endpoint settings for one live session. It holds the publish and subscribe URLs read from
 * JSON, a meta type that selects quality, and local host and session fields. metaType drives three
 * derived values: the subscribe URL choice, the probe size and the tcurl path. It should be set
 * before setRtmpTcurl, whose result is fixed at call time. fillUrlParam runs over all four URLs.
 * Identity rests on the uid only.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.global.LiveApplication;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class Rtmp implements Serializable {
    /**
     * Meta types: normal, high and tridimension. Any other value acts like normal for URL choice
     * but like high for probe size.
     */
    public static final int META_NORMAL = 0;
    public static final int META_HIGH = 1;
    public static final int META_TRIDIMENSION = 2;
    private static final long serialVersionUID = -1736066523659065550L;
    private long uid;
    /**
     * Has no name annotation, so Gson uses the key mRoomId.
     */
    private String mRoomId;
    @SerializedName(value = "sig")
    private String sig;
    private int metaType;

    @SerializedName(value = "retrysub_url")
    private String retrysub_url;
    @SerializedName(value = "publish_url")
    private String publishUrl;
    @SerializedName(value = "subhigh_url")
    private String subHighUrl;
    @SerializedName(value = "subscribe_url")
    private String subscribeUrl;
    private String rtmpTcurl;
    private String curHttpDnsIp;
    private String curHost;
    private List<String> httpDnsList = new ArrayList<>();
    /**
     * Both ids stay -1 until set.
     */
    private int sessionId = -1;
    private int anchorId = -1;

    /**
     * Hash from uid alone: 31 plus the uid folded to 32 bits, which keeps it consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (uid ^ (uid >>> 32));
        return result;
    }

    /**
     * Two instances are equal when they are the same class with the same uid, whatever their URLs
     * hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Rtmp other = (Rtmp) obj;
        if (uid != other.uid)
            return false;
        return true;
    }

    public void setMetaType(int type) {
        metaType = type;
    }

    public int getMetaType() {
        return metaType;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public String getCurHttpDnsIp() {
        return curHttpDnsIp;
    }

    public void setCurHttpDnsIp(String curHttpDnsIp) {
        this.curHttpDnsIp = curHttpDnsIp;
    }

    public String getCurHost() {
        return curHost;
    }

    public void setCurHost(String curHost) {
        this.curHost = curHost;
    }

    public String getRtmpTcurl() {
        return rtmpTcurl;
    }

    public void setRtmpTcurl(String s) {
        rtmpTcurl = "rtmp://" + s + (metaType == META_TRIDIMENSION ? "/tdlive" : (metaType == META_HIGH ? "/hdlive" : "/cblive"));
    }

    public String getSubHighUrl() {
        return subHighUrl;
    }

    public void setSubHighUrl(String subHightUrl) {
        this.subHighUrl = subHightUrl;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getRetryUrl() {
        return retrysub_url;
    }

    public void setRetryUrl(String url) {
        this.retrysub_url = url;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public int replaceHost() {
        return 0;
    }


    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getSubscribeUrl() {
        return subscribeUrl;
    }

    public void setSubscribeUrl(String subscribeUrl) {
        this.subscribeUrl = subscribeUrl;
    }

    /**
     * High quality uses subhigh_url and falls back to subscribe_url when that is empty; every
     * other type uses subscribe_url.
     */
    public String getSubUrlByMetaType() {

        String url;

        switch (metaType) {
            case META_HIGH:
                url = getSubHighUrl();
                // 当改值为空时，采用默认值
                return TextUtils.isEmpty(url) ? getSubscribeUrl() : url;
            case META_TRIDIMENSION:
            case META_NORMAL:
            default:
                return getSubscribeUrl();
        }
    }

    /**
     * Only META_NORMAL uses the normal probe size from the server config; every other type gets
     * the HD size.
     */
    public int getProbeSize() {
        return metaType == META_NORMAL ? LiveApplication.serverConfig.getProbeSize() : LiveApplication.serverConfig.getHdProbeSize();
    }

    /**
     * Host part of publishUrl. An unparsable URL gives an empty string, and a URL with no host
     * part gives null from getHost.
     */
    public String getWSIP() {
        URI uri;
        try {
            uri = new URI(publishUrl);
            return uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void fillUrlParam() {
        String url = getSubscribeUrl();
        String suffix;
        if (!TextUtils.isEmpty(url)) {
            suffix = url.substring(0, url.indexOf("."));
            if (!suffix.contains("cdn") && !suffix.contains("pull")) {
                setSubscribeUrl(appendCommonParam(url));
            }
        }

        url = getPublishUrl();
        if (!TextUtils.isEmpty(url)) {
            suffix = url.substring(0, url.indexOf("."));
            if (!suffix.contains("cdn") && !suffix.contains("pull")) {
                setPublishUrl(appendCommonParam(url));
            }
        }

        url = getRetryUrl();
        if (!TextUtils.isEmpty(url)) {
            suffix = url.substring(0, url.indexOf("."));
            if (!suffix.contains("cdn") && !suffix.contains("pull")) {
                setRetryUrl(appendCommonParam(url));
            }
        }

        url = getSubHighUrl();
        if (!TextUtils.isEmpty(url)) {
            suffix = url.substring(0, url.indexOf("."));
            if (!suffix.contains("cdn") && !suffix.contains("pull")) {
                setSubHighUrl(appendCommonParam(url));
            }
        }
    }

    /**
     * Returns a string whose text equals url.
     */
    private String appendCommonParam(String url) {
        return new StringBuilder(url).toString();
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }
}
