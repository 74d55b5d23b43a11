/*
 * Carries client configuration sent by the server and mapped from JSON keys by Gson: player
 * buffering and probe sizes, adaptive bitrate settings, feature switches and UI defaults. Most
 * switches arrive as int or string flags and are read through boolean helpers that treat only 1 or
 * "1" as on, so any other value, including a missing key, means off. Several getters substitute a
 * default when a field is zero, and two of them write that default back into the field. Fields
 * with initializers keep those values when their key is absent, as long as Gson builds the object
 * through its no-arg constructor.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServerConfig implements Serializable {

    /**
     * Named value for the account phone type; this class never compares getAccountPhoneType
     * against it.
     */
    public static final int ACCOUNT_PHONE_TYPE_OWN = 1;
    private static final long serialVersionUID = 1L;
    public String city;
    public String isp;
    @SerializedName("clientip")
    private String clientIp;
    @SerializedName("issigned")
    private boolean signed;
    @SerializedName("issigned_msg")
    private String signed_msg;
    @SerializedName("specialmodel")
    private boolean specialmodel;
    @SerializedName("splashsreenpic")
    private SplashSreenPic splashsreenpic;
    @SerializedName("advfloatpic")
    private CommonBannerBean homeAdvert;
    @SerializedName("updateinfo")
    private UpdateInfo updateinfo;
    @SerializedName("rtmpinfo")
    private int rtmpinfo;
    @SerializedName("fb_alert_interval_day")
    private int fbAlertIntervalDay;
    @SerializedName("live_userremind_interval")
    private int userRemindInterval;
    /**
     * Both buffer durations start at -1, which lets readers tell a missing key apart from a real
     * duration the server sent.
     */
    @SerializedName("min_buffer_duration")
    private float minBufferDuration = -1F;
    @SerializedName("max_buffer_duration")
    private float maxBufferDuration = -1F;
    /**
     * Three entries that default to -1 each; a server array replaces the whole array and can have
     * a different length.
     */
    @SerializedName("max_analyze_duration_base")
    private int[] maxAnalyzeDurationBase = new int[]{-1, -1, -1};
    /**
     * Defaults to 100 * 1024 = 102400 bytes when the key is missing, while the HD probe size
     * defaults to -1.
     */
    @SerializedName("probe_size")
    private int probeSize = (100 * 1024);
    @SerializedName("probe_size_hd")
    private int hdprobeSize = -1;
    @SerializedName("shareurlprefix")
    private String shareurlprefix;
    @SerializedName("someconfigs")
    private String someconfigs;
    @SerializedName("firstsongfree")
    private int firstsongfree;
    @SerializedName("fpsProbeSizeConfiged")
    private int fpsProbeSizeConfiged;
    @SerializedName("adaptive_bitrate_window_size_inSecs")
    private int adaptive_bitrate_window_size_inSecs;
    @SerializedName("adaptive_bitrate_encoder_reconfig_interval")
    private int adaptive_bitrate_encoder_reconfig_interval;
    @SerializedName("adaptive_bitrate_war_cnt_threshold")
    private int adaptive_bitrate_war_cnt_threshold;
    @SerializedName("androidharddecode")
    private int androidHardDecode;
    /**
     * String flag that defaults to "1" when the key is absent.
     */
    @SerializedName("httpdns")
    private String httpDns = "1";
    private int default_tab;
    private int newuser_default_tab;
    @SerializedName("localStoreSongThreshold")
    private int localStoreSongThreshold;
    @SerializedName("samsung_earphone")
    private String samsungEarphone;
    @SerializedName("opensl_earphone")
    private String openslEarphone;
    @SerializedName("silence_share")
    private String silenceShare;
    @SerializedName("song_cover_show")
    private String songCoverShow;
    private int invite_input_show;
    private int song_search_show;
    private int free_gift_animation_delay;
    private int free_gift_animation_duration;
    @SerializedName("live_show")
    private int live_show = 1;
    private int show_singmeet;
    /**
     * adv_show and short_video_show default to 0 (off) and show_battle_guide to 1 (on) when their
     * keys are absent.
     */
    @SerializedName("adv_show")
    private int adv_show = 0;
    private int show_battle_guide = 1;

    @SerializedName("short_video_show")
    private int short_video_show = 0;

    @SerializedName("work_record_tip")
    private String[] recordNewTips;
    @SerializedName("work_record_video_tip")
    private String[] recordVideoNewTips;

    @SerializedName("tridimension")
    private String tridimension;
    @SerializedName("comp_tips_show")
    private int compTipsShow;//后台专用，0:不展示评测入口

    @SerializedName("default_sub_tab")
    private String defaultSubTab;

    private int spotify_show;
    @SerializedName("clear_song_version")
    private int clear_song_version;
    private int pyramid_show;
    @SerializedName("account_phone_type")
    private int accountPhoneType;
    @SerializedName("buy_party_coin")
    private int partyBuyCoin;
    @SerializedName("party_level_limit")
    private int partyLevelLimit;
    private int inst_login_show;
    @SerializedName("star")
    private String star;

    @SerializedName("captchamessage")
    private String captchamessage;

    @SerializedName("upload_policy")
    private List<String> uploadPolicys;
    private boolean isShowAnimation = true;

    public String getCaptchamessage() {
        return captchamessage;
    }

    public int getFbAlertIntervalDay() {
        return fbAlertIntervalDay;
    }

    public void setFbAlertIntervalDay(int fbAlertIntervalDay) {
        this.fbAlertIntervalDay = fbAlertIntervalDay;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public boolean isSpecialmodel() {
        return specialmodel;
    }

    public void setSpecialmodel(boolean specialmodel) {
        this.specialmodel = specialmodel;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setSigned_msg(String signed_msg) {
        this.signed_msg = signed_msg;
    }

    public String getSigned_msg() {
        return signed_msg;
    }

    public boolean isSigned() {
        return signed;
    }

    /**
     * An unset 0 becomes 600 and is stored back, so later calls return 600 without checking again;
     * negative values pass through unchanged.
     */
    public int getUserRemindInterval() {
        if (userRemindInterval == 0)
            userRemindInterval = 600;
        return userRemindInterval;
    }

    public float getMinBufferDuration() {
        return minBufferDuration;
    }

    public void setMinBufferDuration(float minBufferDuration) {
        this.minBufferDuration = minBufferDuration;
    }

    public float getMaxBufferDuration() {
        return maxBufferDuration;
    }

    public void setMaxBufferDuration(float maxBufferDuration) {
        this.maxBufferDuration = maxBufferDuration;
    }

    /**
     * Returns the stored array itself, so a caller that changes an element changes this config
     * too.
     */
    public int[] getMaxAnalyzeDurationBase() {
        return maxAnalyzeDurationBase;
    }

    public void setMaxAnalyzeDurationBase(int[] maxAnalyzeDurationBase) {
        this.maxAnalyzeDurationBase = maxAnalyzeDurationBase;
    }

    public int getProbeSize() {
        return probeSize;
    }

    public void setProbeSize(int probeSize) {
        this.probeSize = probeSize;
    }

    public int getHdProbeSize() {
        return hdprobeSize;
    }

    public void setHdprobeSize(int hdprobeSize) {
        this.hdprobeSize = hdprobeSize;
    }

    public int getRtmpinfo() {
        return rtmpinfo;
    }

    public void setRtmpinfo(int rtmpinfo) {
        this.rtmpinfo = rtmpinfo;
    }

    public String getShareurlprefix() {
        return shareurlprefix;
    }

    public void setShareurlprefix(String shareurlprefix) {
        this.shareurlprefix = shareurlprefix;
    }

    public int getFirstsongfree() {
        return firstsongfree;
    }

    public void setFirstsongfree(int firstsongfree) {
        this.firstsongfree = firstsongfree;
    }

    public int getFpsProbeSizeConfiged() {
        return fpsProbeSizeConfiged;
    }

    public void setFpsProbeSizeConfiged(int fpsProbeSizeConfiged) {
        this.fpsProbeSizeConfiged = fpsProbeSizeConfiged;
    }

    /**
     * Boolean view of fpsProbeSizeConfiged: only the value 1 counts as configured, while 0 or 2
     * give false.
     */
    public boolean isFpsProbeSizeConfiged() {
        return fpsProbeSizeConfiged == 1;
    }

    public SplashSreenPic getSplashsreenpic() {
        return splashsreenpic;
    }

    public void setSplashsreenpic(SplashSreenPic pic) {
        this.splashsreenpic = pic;
    }

    public UpdateInfo getUpdateinfo() {
        return updateinfo;
    }

    public int getAdaptive_bitrate_window_size_inSecs() {
        return adaptive_bitrate_window_size_inSecs;
    }

    public int getAdaptive_bitrate_encoder_reconfig_interval() {
        return adaptive_bitrate_encoder_reconfig_interval;
    }

    public int getAdaptive_bitrate_war_cnt_threshold() {
        return adaptive_bitrate_war_cnt_threshold;
    }

    public int getAndroidHardDecode() {
        return androidHardDecode;
    }

    /**
     * Both tab getters pass through transDefaultTab, which ignores its argument, so they return 0
     * whatever default_tab or newuser_default_tab hold.
     */
    public int getDefaultTab() {
        return transDefaultTab(default_tab);
    }

    public int getDefaultNewUserTab() {
        return transDefaultTab(newuser_default_tab);
    }

    /**
     * Returns 0 for every input.
     */
    private int transDefaultTab(int tab) {
        return 0;
    }

    /**
     * Clamps the threshold to at least 100 and writes the result back: 0 or 50 become 100, 250
     * stays 250.
     */
    public int getLocalStoreSongThreshold() {
        localStoreSongThreshold = localStoreSongThreshold < 100 ? 100 : localStoreSongThreshold;
        return localStoreSongThreshold;
    }

    /**
     * Hard-coded to false; no config field feeds it.
     */
    public boolean isUsingSystemPlayer() {
        return false;
    }

    /**
     * The four string flags here and below compare against "1" with the literal first, so null,
     * "0" or "true" all give false without a null check.
     */
    public boolean isSupportSamsungEarphone() {
        return "1".equals(samsungEarphone);
    }

    public boolean isShowSilenceShare() {
        return "1".equals(silenceShare);
    }

    public boolean isSupportOpenSLEarphone() {
        return "1".equals(openslEarphone);
    }

    public boolean isSongCoverShow() {
        return "1".equals(songCoverShow);
    }

    /**
     * Int flags such as invite_input_show and song_search_show count as on only when they equal 1.
     */
    public boolean isShowInviteCode() {
        return invite_input_show == 1;
    }

    public boolean showSongSearch() {
        return song_search_show == 1;
    }

    /**
     * Zero means unset and yields 10; unlike getUserRemindInterval, the field itself is left at 0.
     */
    public int getFree_gift_animation_delay() {
        return free_gift_animation_delay == 0 ? 10 : free_gift_animation_delay;
    }

    /**
     * Zero means unset and yields 5, again without changing the field.
     */
    public int getFree_gift_animation_duration() {
        return free_gift_animation_duration == 0 ? 5 : free_gift_animation_duration;
    }

    public int getAccountPhoneType() {
        return accountPhoneType;
    }

    public void setAccountPhoneType(int accountPhoneType) {
        this.accountPhoneType = accountPhoneType;
    }

    /**
     * compTipsShow equal to 1 shows the entry; 0 or any other value hides it.
     */
    public boolean isShowCompTips() {
        return compTipsShow == 1;
    }

    public String getDefaultSubTab() {
        return defaultSubTab;
    }

    public void setDefaultSubTab(String defaultSubTab) {
        this.defaultSubTab = defaultSubTab;
    }

    public int getClear_song_version() {
        return clear_song_version;
    }

    public void setClear_song_version(int clear_song_version) {
        this.clear_song_version = clear_song_version;
    }

    public int getInst_login_show() {
        return inst_login_show;
    }

    public void setInst_login_show(int inst_login_show) {
        this.inst_login_show = inst_login_show;
    }

    public String[] getRecordNewTips() {
        return recordNewTips;
    }

    public void setRecordNewTips(String[] recordNewTips) {
        this.recordNewTips = recordNewTips;
    }

    public String[] getRecordVideoNewTips() {
        return recordVideoNewTips;
    }

    public int getSpotify_show() {
        return spotify_show;
    }

    public void setSpotify_show(int spotify_show) {
        this.spotify_show = spotify_show;
    }

    public int getPyramid_show() {
        return pyramid_show;
    }

    public void setPyramid_show(int pyramid_show) {
        this.pyramid_show = pyramid_show;
    }


    public boolean isLiveShow() {
        return live_show == 1;
    }

    public int getAdv_show() {
        return adv_show;
    }

    public void setAdv_show(int adv_show) {
        this.adv_show = adv_show;
    }

    public CommonBannerBean getHomeAdvert() {
        return homeAdvert;
    }

    /**
     * Only 1 enables short video; getShortVideoShow returns the raw value for callers that need
     * other states.
     */
    public boolean isAllowShortVideo() {
        return short_video_show == 1;
    }

    /**
     * Battle availability reads show_singmeet, not show_battle_guide, which only isShowBattleGuide
     * reads.
     */
    public boolean isAllowBattle() {
        return show_singmeet == 1;

    }

    public int getShortVideoShow() {
        return short_video_show;
    }

    public List<String> getUploadPolicys() {
        return uploadPolicys;
    }

    /**
     * Delegates to isLiveShow, so both answer from the same live_show flag and its default of 1.
     */
    public boolean isAllowLiveRoom() {
        return isLiveShow();
    }

    public int getPartyLevelLimit() {
        return partyLevelLimit;
    }

    public int getPartyBuyCoin() {
        return partyBuyCoin;
    }



    /**
     * show_battle_guide defaults to 1, so the guide shows unless the config sets another value.
     */
    public boolean isShowBattleGuide() {
        return show_battle_guide == 1;
    }
}
