/*
 * User profile model filled by Gson from a server response, extending BaseUserInfo, whose
 * inherited userId backs several checks here. Most members are plain accessors. The derived ones
 * turn raw flag fields into booleans or normalized values, such as followed, member, VIP,
 * day-first singer, duet and seller status. Several getters smooth over missing or odd data: the
 * works list is never null, a user type of 3 reads as 2, and the action user id falls back to
 * userId.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.utils.NumberParser;
import com.selvivex.ktv.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleUserInfo extends BaseUserInfo implements Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3L;

    /**
     * Shared instance that isFoo compares against. It is created at class load with every field at
     * its default.
     */
    static SimpleUserInfo FOO = new SimpleUserInfo();

    /**
     * Kept as the raw JSON string. getVip parses it and isVip tests its text, so the two can
     * disagree on values that are not plain integers.
     */
    @SerializedName(value = "vip")
    private String vip;
    @SerializedName(value = "isFollowed")
    private int isFollowed;
    private int usertype;
    private int workid;
    private int vote_num;
    @SerializedName(value = "compnum")
    private int compnum;
    @SerializedName(value = "truename")
    private String            truename;
    /**
     * Read from a JSON key spelled differently from the field. Gson matches on the annotation
     * value, so renaming the field leaves parsing intact, but changing the annotation breaks it.
     */
    @SerializedName(value = "coin_bouns_str")
    private String            bonus;
    @SerializedName(value = "sso_type")
    private int                     sso_type;
    @SerializedName(value = "sso_button_str")
    private String                  sso_button_str;
    @SerializedName(value = "sso_clicked_str")
    private String                  sso_clicked_str;
    @SerializedName(value = "realname")
    private int               realname;
    @SerializedName(value = "starlevel")
    private int starLevel;
    @SerializedName(value = "starlevelname")
    private String            starLevelName;
    private int               relation;
    @SerializedName(value = "vipdesc")
    private String            vipdesc;
    @SerializedName(value = "king")
    private String king;                //0--非当日首唱歌手，1--当日首唱歌手
    @SerializedName(value = "richlevel")
    private int richLevel;           //土豪等级
    @SerializedName(value = "richlevelname")
    private String            richLevelName;     //土豪等级名
    private String            reasonStr;
    @SerializedName(value = "signature")
    private String            signature;         //个性签名
    @SerializedName(value = "visit_time")
    private String            visit_time;        //最近访问时间
    @SerializedName(value = "visit_str")
    private String            visit_str;
    @SerializedName(value = "medalinfo")
    private MedalInfo         medalinfo;
    @SerializedName(value = "memberlevel")
    private int               memberlevel;
    @SerializedName(value = "goldproxylevel")
    private String            goldProxyLevel;
    @SerializedName(value = "selluser")
    private int               selluser;
    @SerializedName(value = "spendcoins")
    private String            spendCoins;
    private int                     totaldiamonds;
    private String                  country;
    @SerializedName(value = "playlistsnum")
    private int                     songlistnum;
    private String                  campus;
    private int                     duet;
    @SerializedName(value = "recommend_reason")
    private String                  recommend_reason;
    private boolean                 followRecommend;
    private String                  role;
    private String                  campus_invite_code;
    private int privateworknum;
    private int                     leftdiamonds;
    @SerializedName(value = "onlinelevel")
    private String                  mOnlineLevel;
    @SerializedName(value = "onlinelevelname")
    private String                  joyLevelName;

    private List<HeadPhoto>         contributetop3;   //前三贡献值

    private long lasttime;
    private String backgroundurl;
    private int listen_sumnum;
    @SerializedName(value = "str")
    private String            thirdDesc;
    /**
     * When positive, this value takes precedence over userId in getActionuserid.
     */
    private int               actionuserid;

    /**
     * Null when the JSON lacks "worklist"; read it through getUserWorks to avoid handling null.
     */
    @SerializedName(value = "worklist")
    private List<UserWork> userWorks;

    @SerializedName(value = "driveinfo")
    private DriveInfo driveInfo;
    private int totallistennum;
    private boolean           showVoteAnim;

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getStarLevelName() {
        return starLevelName;
    }

    public void setStarLevelName(String starLevelName) {
        this.starLevelName = starLevelName;
    }

    public int getRichLevel() { return richLevel;}

    public void setRichLevel(int richLevel) { this.richLevel = richLevel;}

    public String getRichLevelName() {
        return richLevelName;
    }

    public void setRichLevelName(String richLevelName) {
        this.richLevelName = richLevelName;
    }

    public String getKing() {
        return king;
    }

    public void setKing(String king) {
        this.king = king;
    }

    public String getGoldProxyLevel() {
        return goldProxyLevel;
    }

    public void setGoldProxyLevel(String goldProxyLevel) {
        this.goldProxyLevel = goldProxyLevel;
    }

    public String getSpendCoins() { return spendCoins; }

    public void setSpendCoins(String spendCoins) { this.spendCoins = spendCoins; }

    public String getmOnlineLevel() { return mOnlineLevel; }

    public void setmOnlineLevel(String mOnlineLevel) { this.mOnlineLevel = mOnlineLevel; }

    public String getJoyLevelName() {
        return joyLevelName;
    }

    public void setJoyLevelName(String joyLevelName) {
        this.joyLevelName = joyLevelName;
    }

    public String getRole() { return role; }

    public void setRole(String role) { this.role = role; }

    public int getRealname() { return realname; }

    public void setRealname(int realname) { this.realname = realname; }

    public String getSso_button_str() { return sso_button_str; }

    public void setSso_button_str(String sso_button_str) { this.sso_button_str = sso_button_str; }

    public String getSso_clicked_str() { return sso_clicked_str; }

    public void setSso_clicked_str(String sso_clicked_str) { this.sso_clicked_str = sso_clicked_str; }

    /**
     * Any nonzero member level, positive or negative, counts as a member. 0, which is also the
     * default when the key is missing, does not.
     */
    public boolean isMember(){
        return memberlevel != 0;
    }

    /**
     * Reads king through its getter. A blank value yields false without parsing; otherwise the
     * parsed number must equal 1, so "1" gives true and "0" or "2" give false.
     */
    public boolean iSDayFirst() {
        if (StringUtils.isBlank(getKing())) {
            return false;
        }
        return NumberParser.parseInt(getKing()) == 1;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    /**
     * Returns the raw follow flag; isFollowed below collapses it to a boolean.
     */
    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * Any nonzero flag reads as followed, so 1 and 2 both return true.
     */
    public boolean isFollowed() {
        return isFollowed != 0;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getMemberlevel() {
        return memberlevel;
    }

    public void setMemberlevel(int memberlevel) {
        this.memberlevel = memberlevel;
    }

    public int getTotaldiamonds() {
        return totaldiamonds;
    }

    public void setTotaldiamonds(int totaldiamonds) {
        this.totaldiamonds = totaldiamonds;
    }

    /**
     * Numeric VIP level, parsed from the string field by StringUtils.parseIntOrDefault with a
     * fallback of 0.
     */
    public int getVip() {
        return StringUtils.parseIntOrDefault(vip, 0);
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * True for any non-blank value except the exact string "0". "2" and "00" both count as VIP,
     * while null, blank and "0" do not.
     */
    public boolean isVip() {
        return StringUtils.isNotBlank(vip) && !vip.equals("0");
    }

    public String getVipdesc() {
        return vipdesc;
    }

    public void setVipdesc(String vipdesc) {
        this.vipdesc = vipdesc;
    }

    public int getWorkid() {
        return workid;
    }

    public void setWorkid(int workid) {
        this.workid = workid;
    }

    public String getThirdDesc() {
        return thirdDesc;
    }

    public void setThirdDesc(String thirdDesc) {
        this.thirdDesc = thirdDesc;
    }

    public int getVote_num() {
        return vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public String getBonus() {
        return bonus;
    }

    /**
     * Returns a fresh empty ArrayList when no works were parsed, so callers can iterate without a
     * null check. Anything added to that empty list is not stored in this object.
     */
    public List<UserWork> getUserWorks() {
        if(null == userWorks){
            return new ArrayList<>();
        }
        return userWorks;
    }

    public void setShowVoteAnim(boolean showVoteAnim) {
        this.showVoteAnim = showVoteAnim;
    }

    public boolean isShowVoteAnim() {
        return showVoteAnim;
    }

    /**
     * Reads totallistennum; listen_sumnum is a separate field with its own getter.
     */
    public int getTotalListen() {
        return totallistennum;
    }

    public String getBackgroundurl() {
        return backgroundurl;
    }

    public int getSonglistnum() {
        return songlistnum;
    }

    public void setSonglistnum(int songlistnum) {
        this.songlistnum = songlistnum;
    }

    /**
     * Delegates to equals against FOO. No equals override appears in this class, so the result
     * depends on the one inherited from BaseUserInfo or Object.
     */
    public boolean isFoo() {
        return this.equals(FOO);
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getCampus_invite_code() {
        return campus_invite_code;
    }

    public void setCampus_invite_code(String campus_invite_code) {
        this.campus_invite_code = campus_invite_code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Only a duet value of exactly 1 allows starting a duet; 0, 2 or any other value returns
     * false.
     */
    public boolean canStartDuet() {
        return duet == 1;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public boolean isFollowRecommend() {
        return followRecommend;
    }

    public void setFollowRecommend(boolean followRecommend) {
        this.followRecommend = followRecommend;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getListen_sumnum() {
        return listen_sumnum;
    }

    /**
     * Maps type 3 onto 2 so callers see both as the same type. Every other value passes through
     * unchanged, including 0 for a missing key. For example, stored 3 returns 2 and stored 1
     * returns 1.
     */
    public int getUsertype() {
        if (usertype == 3) {
            return 2;
        } else {
            return usertype;
        }
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public long getLasttime() {
        return lasttime;
    }

    /**
     * Uses actionuserid when it is above 0, otherwise the inherited userId. For example,
     * actionuserid 0 with userId 42 returns 42, while actionuserid 7 returns 7.
     */
    public int getActionuserid() {
        return actionuserid > 0 ? actionuserid : userId;
    }

    public void setActionuserid(int actionuserid) {
        this.actionuserid = actionuserid;
    }

    public MedalInfo getMedalinfo() {
        return medalinfo;
    }

    public void setMedalinfo(MedalInfo medalinfo) {
        this.medalinfo = medalinfo;
    }

    public DriveInfo getDriveInfo() {
        return driveInfo;
    }

    public void setDriveInfo(DriveInfo driveInfo) {
        this.driveInfo = driveInfo;
    }

    public int getPrivateworknum() {
        return privateworknum;
    }

    public void setPrivateworknum(int privateworknum) {
        this.privateworknum = privateworknum;
    }

    public int getCompnum() {
        return compnum;
    }

    public void setCompnum(int compnum) {
        this.compnum = compnum;
    }

    public int getLeftdiamonds() {
        return leftdiamonds;
    }

    public void setLeftdiamonds(int leftdiamonds) {
        this.leftdiamonds = leftdiamonds;
    }

    /**
     * Only a selluser value equal to 1 gives true.
     */
    public boolean canSellGoods() {
        return selluser == 1;
    }

    /**
     * A user id of 0 or below makes this return true, including the default 0 when no id was
     * parsed.
     */
    public boolean isFake() {
        return userId <= 0;
    }
}
