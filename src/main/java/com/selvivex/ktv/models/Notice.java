/*
 * Holds one notification that arrives as JSON and is also kept as a row of the t_notices table.
 * Nested objects the table cannot hold are the content bean and the work info. prepareToDB
 * flattens them into plain columns before a save, and restoreFromDB rebuilds them from those
 * columns after a load, so each side must call its matching method. Story notices carry their
 * story id through the workid column. Identity rests on the notice id alone.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.utils.StringUtils;

import java.util.List;

@DatabaseTable(tableName = "t_notices")
public class Notice {
    /**
     * Values of type; isUserwork, isGift and isStory each compare against one of these.
     */
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_GIFT = 3;
    public static final int TYPE_STORY = 4;

    @DatabaseField
    private int userid;//用户id
    @DatabaseField
    private int actionuserid;//回复者id
    @DatabaseField
    private String nickname;//用户昵称
    @DatabaseField
    private String headphoto;//用户头像
    @DatabaseField
    private String vip;//用户vip等级
    @DatabaseField
    private int type;//通知消息类型：2表示评论；3表示礼物
    @DatabaseField
    private String gift_id;//礼物ID
    @DatabaseField
    private String gift_name;//礼物名
    @DatabaseField
    private String gift_photo;//礼物图片
    @DatabaseField
    private long addtime;//通知添加时间
    @DatabaseField
    private String is_reply;//是否回复
    /**
     * Primary key of the table. equals and hashCode also use only this value, so two objects with
     * the same id are equal whatever their other fields hold.
     */
    @DatabaseField(id = true)
    private long noticeid;//消息ID
    @DatabaseField
    private String workid;//作品ID
    /**
     * Gson fills this from the JSON content key. It has no column, so it survives a database round
     * trip only as the JSON text in content.
     */
    @SerializedName(value = "content")
    private DescBean descBean;
    /**
     * Being transient, Gson skips it. It holds the JSON text of descBean for the database only,
     * and prepareToDB sets it.
     */
    @DatabaseField
    private transient String content;
    @DatabaseField
    private String songname;//歌曲名
    @DatabaseField
    private int superfanslevel;//超级粉丝等级
    @DatabaseField
    private int is_read;
    /**
     * Read from JSON but has no column, so prepareToDB copies its work id and song name into
     * workid and songname.
     */
    @SerializedName(value = "workinfo")
    private UserWork workinfo;
    /**
     * Has neither a column nor a JSON name annotation; for story notices it is stored through
     * workid.
     */
    private String storyid;


    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getActionuserid() {
        return actionuserid;
    }

    public void setActionuserid(int actionuserid) {
        this.actionuserid = actionuserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_photo() {
        return gift_photo;
    }

    public void setGift_photo(String gift_photo) {
        this.gift_photo = gift_photo;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public long getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(long noticeid) {
        this.noticeid = noticeid;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public int getSuperfanslevel() {
        return superfanslevel;
    }

    public void setSuperfanslevel(int superfanslevel) {
        this.superfanslevel = superfanslevel;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public DescBean getDescBean() {
        return descBean;
    }

    public void setDescBean(DescBean descBean) {
        this.descBean = descBean;
    }

    public UserWork getWorkinfo() {
        return workinfo;
    }

    public void setWorkinfo(UserWork workinfo) {
        this.workinfo = workinfo;
    }

    /**
     * Call before saving. The story step runs last, so for a story notice workid ends up as
     * storyid, even when storyid is null, and not as the work id copied from workinfo.
     */
    public void prepareToDB() {
        if (workinfo != null) {
            workid = workinfo.getWorkid();
            songname = workinfo.getSongname();
        }
        if (descBean != null) {
            this.content = new Gson().toJson(descBean);
        }

        if (type == TYPE_STORY) {
            workid = storyid;
        }
    }

    /**
     * Call after loading; it reverses prepareToDB. workinfo is rebuilt only when both workid and
     * songname are non-empty, and descBean only when content is non-empty; otherwise both keep
     * their loaded values.
     */
    public void restoreFromDB() {
        if (!TextUtils.isEmpty(workid) && !TextUtils.isEmpty(songname)) {
            workinfo = new UserWork(workid, songname);
        }
        if (!TextUtils.isEmpty(content)) {
            descBean = ServiceLocator.getGson().fromJson(content, DescBean.class);
            // For gift notices the first replacement entry takes the notice nickname, so that
            // entry shows the stored nickname of this notice.
            if (type == TYPE_GIFT) {
                List<DescBean.ReplaceBean> replaceBeen = descBean.getReplace();
                if (replaceBeen != null && replaceBeen.size() > 0) {
                    replaceBeen.get(0).setReplace_str(nickname);
                }
            }
        }
        // Puts back the story id that prepareToDB moved into workid.
        if (type == TYPE_STORY) {
            storyid = this.workid;
        }
    }

    public boolean isVip() {
        // VIP when the level text is not blank and is not "0": "2" gives true, while "0" or ""
        // gives false.
        return StringUtils.isNotBlank(vip) && !"0".equals(vip);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notice notice = (Notice) o;

        return noticeid == notice.noticeid;

    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves, which keeps it
     * consistent with equals on noticeid.
     */
    @Override
    public int hashCode() {
        return (int) (noticeid ^ (noticeid >>> 32));
    }

    public String getStoryid() {
        return storyid;
    }

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }

    public boolean isGift() {
        return type == TYPE_GIFT;
    }

    /**
     * A comment notice counts as being about a user work.
     */
    public boolean isUserwork() {
        return type == TYPE_COMMENT;
    }

    public boolean isStory() {
        return type == TYPE_STORY;
    }
}
