/*
 * Models one work as Gson maps it from JSON, using the @SerializedName key or, where there is
 * none, the Java field name. Several getters return fallbacks so views can skip null checks:
 * getSong gives Song.CLEAR, getUser gives SimpleUserInfo.FOO and getWorkphotos gives an empty
 * list. The remark string decides the media kind, and that choice drives getPlayUrl and sharing.
 * generateChorusSong copies this work, or its nested duet, together with its song into a
 * ChorusSong, and generateShareContent builds a ShareContent. Equality and hashing use only
 * workid.
 */
package com.selvivex.ktv.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selvivex.ktv.image.ImageResize;
import com.selvivex.ktv.pages.personal.models.CompInfo;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserWork implements Serializable {

    /**
     * This is the fixed version id for Java serialization; changing it stops previously serialized
     * instances from deserializing.
     */
    private static final long serialVersionUID = -571191088473820511L;

    @SerializedName("workid")
    private String workid;

    @SerializedName("userid")
    private String userid;

    @SerializedName("songid")
    private String songid;

    @SerializedName("songname")
    private String songname;

    @SerializedName("competitionid")
    private String competitionid;

    @SerializedName("compinfo")
    private CompInfo compinfo;

    @SerializedName("duetid")
    private String duetid;

    //入账金币
    private String coin_sum;

    @SerializedName("moneynum")
    private String moneynum;

    //听过的人数
    @SerializedName("listennum")
    private int listennum;

    //分享的人数
    @SerializedName("sharenum")
    private int sharenum;

    @SerializedName("giftnum")
    private int giftnum;

    //评论数
    @SerializedName("commentnum")
    private int commentnum;

    //用户信息
    @SerializedName("user")
    private SimpleUserInfo user;

    @SerializedName("actionuser")
    private SimpleUserInfo actionuser;

    @SerializedName("shareinfo")
    private ShareInfo shareInfo;

    //作品歌曲图片
    @SerializedName("workphotos")
    private List<String> workphotos;

    //歌曲详情信息
    @SerializedName("song")
    private Song song;

    //添加到作品身上的话题信息
    private UserWorkTitle userworktitle;

    //作品私密情况，如果值为1时为私密字段
    @SerializedName("isprivate")
    private int isprivate;

    /**
     * The JSON key playlistComment is stored in this field and exposed through getReason and
     * setReason.
     */
    @SerializedName("playlistComment")
    private String reason;

    //作品发布时间
    @SerializedName("addtime")
    private String addtime;

    //作品封面
    @SerializedName("cover")
    private String cover;

    //作品路径
    @SerializedName("workpath")
    private String workkpath;

    /**
     * With no annotation, Gson uses the field name as the key; generateChorusSong passes the value
     * into ChorusSong unchanged.
     */
    private String segments;

    //文件类型：0-音频，1-视频，3-合唱
    @SerializedName("remark")
    private String remark;

    @SerializedName("invalid")
    private String invalid;   //表示作品是否有效的字段

    @SerializedName("video")
    private Video video;          //视频历史的作品字段

    private int duration;        //视频时长

    /**
     * generateChorusSong uses this nested work in place of this one when it is set; it has only a
     * getter.
     */
    private UserWork duet;

    private int workscount;

    private int coin_bouns;    //表示作品入账或未入账

    /**
     * Shared instance with every field at its default; isFoo relies on its workid staying null
     * (see equals).
     */
    public static UserWork FOO = new UserWork();

    private String vote_num;

    private File localCoverFile;//assign this variable when you want to cache cover.

    private int isFeatured;

    private boolean showVoteAnim;

    private int isTopFeatured;
    private String topic_recmd;

    private boolean isEmptyWork = false;

    private String source;

    private int likestatus; //1 for like
    private int likecnt;
    private int icon_mark; // 1 show, 0 hide

    @SerializedName("shortvideo")
    private ShortVideo shortVideo;

    /**
     * A short clip attached to a work. The JSON keys shortvideopath, duration and start map to the
     * URL, the length and the start offset, the last two held as ints.
     */
    public static class ShortVideo implements Serializable {
        @SerializedName("shortvideopath")
        private String videoUrl;
        @SerializedName("duration")
        private int durationSec;
        @SerializedName("start")
        private int startOffsetSec;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getDurationSec() {
            return durationSec;
        }

        public void setDurationSec(int durationSec) {
            this.durationSec = durationSec;
        }

        public int getStartOffsetSec() {
            return startOffsetSec;
        }

        public void setStartOffsetSec(int startOffsetSec) {
            this.startOffsetSec = startOffsetSec;
        }
    }

    public UserWork(String workid, String songname) {
        super();
        this.workid = workid;
        this.songname = songname;
    }

    public UserWork() {
        super();
    }

    public UserWork(String workid) {
        super();
        this.workid = workid;
    }

    public String getId(){
        return workid;
    }

    public String getName(){
        // Reads through getSong, so a missing song falls back to Song.CLEAR.
        return getSong().getName();
    }

    /**
     * Video works (remark 1 or 3) play video.url through getVideoPath, which is null when no Video
     * object is set. Every other work plays workkpath, including works with no remark.
     */
    public String getPlayUrl(){
        return isVideo() ? getVideoPath() : getWorkkpath();
    }

    public String getAuthor() {
        return user.getNickName();
    }

    /**
     * Returns the cover URL passed through ImageResize.MIDDLE; getRawCover returns it unchanged.
     */
    public String getCover(){
        return ImageResize.MIDDLE.resize(cover);
    }

    public String getAlbumName() {
        return user.getNickName();
    }

    /**
     * getAlbumId, getGif and getTrackNo return fixed values (0, null and 0) whatever the work.
     */
    public int getAlbumId() {
        return 0;
    }

    public String getGif() {
        return null;
    }

    public int getTrackNo() {
        return 0;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }


    public String getDuetid() {
        return duetid;
    }

    public void setDuetid(String duetid) {
        this.duetid = duetid;
    }


    /**
     * Returns the topic title with each newline replaced by a space, or an empty string when there
     * is no title object or its title is null or empty. Example: a title of two lines, Hi and
     * there, becomes "Hi there".
     */
    public String getWorktitle() {
        if (userworktitle == null) {
            return "";
        }

        if (TextUtils.isEmpty(userworktitle.title)) {
            return "";
        }

        return userworktitle.title.replaceAll("\\n", " ");
    }

    /**
     * Unlike getWorktitle, this returns null rather than an empty value when there is no title
     * object.
     */
    public List<Topic> getWorkTopics() {
        if (userworktitle == null) {
            return null;
        }

        return userworktitle.getTopics();
    }

    public String getCompetitionid() {
        return competitionid;
    }

    public void setCompetitionid(String competitionid) {
        this.competitionid = competitionid;
    }

    public int getListennum() {
        return listennum;
    }

    public void setListennum(int listennum) {
        this.listennum = listennum;
    }

    public int getSharenum() {
        return sharenum;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public String getMoneynum() {
        return moneynum;
    }

    public void setMoneynum(String moneynum) {
        this.moneynum = moneynum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public SimpleUserInfo getUser() {
        // SimpleUserInfo.FOO stands in for a missing user, so callers can read its fields without
        // a null check.
        return user == null ? SimpleUserInfo.FOO : user;
    }

    public void setUser(SimpleUserInfo user) {
        this.user = user;
    }


    public Song getSong() {
        // Song.CLEAR stands in for a missing song; generateChorusSong reads the raw field instead
        // and returns null when it is missing.
        return song == null ? Song.CLEAR : song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public CompInfo getCompinfo() {
        return compinfo;
    }

    public void setCompinfo(CompInfo compinfo) {
        this.compinfo = compinfo;
    }

    public String getWorkkpath() {
        return workkpath;
    }

    public void setWorkkpath(String workkpath) {
        this.workkpath = workkpath;
    }

    public int getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(int isprivate) {
        this.isprivate = isprivate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * When no photos were set, each call returns a new empty list that is not stored, so items
     * added to it are lost.
     */
    public List<String> getWorkphotos() {
        if(workphotos == null){
            return new ArrayList<>();
        }
        return workphotos;
    }

    public void setWorkphotos(List<String> workphotos) {
        this.workphotos = workphotos;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * True when no Video object is attached. This test is separate from isVideo, which looks only
     * at remark, so a work can be a video by remark and still common by this test.
     */
    public boolean isCommonWork() {
        return video == null;
    }

    /**
     * Remark 1 and remark 3 (chorus) both count as video, and only 0 is audio, so null or any
     * other value makes isVideo and isAudio both false.
     */
    public boolean isVideo() {
        return "1".equals(remark) || "3".equals(remark);
    }

    public boolean isAudio() {
        return "0".equals(remark);
    }

    public boolean isChorusSong() {
        return "3".equals(remark);
    }

    /**
     * When a duet is nested, the chorus is built from it: the duet's workid becomes the duetId,
     * and its singer, video and song are used in place of this work's.
     */
    public ChorusSong generateChorusSong() {
        if (this.duet != null) {
            return generateChorusSong(duet);
        }
        return generateChorusSong(this);
    }

    /**
     * Copies the work's id, singer, video URL, title and segments, then the song's fields. It
     * returns null when the work has no song, and the result already filled with work fields is
     * then dropped.
     */
    private static ChorusSong generateChorusSong(UserWork workItem) {
        ChorusSong result = new ChorusSong();
        result.setDuetId(workItem.workid);
        result.setSinger(workItem.user);
        result.setVideoUrl(workItem.getVideoPath());
        result.setWorkTitle(workItem.getWorktitle());
        result.setSegments(workItem.segments);

        Song song = workItem.song;
        if (song == null) {
            return null;
        }

        result.setAccompanymax(song.getAccompanymax());
        result.setExid(song.getExid());
        result.setSongid(song.getSongid());
        result.setName(song.getName());
        result.setArtist(song.getArtist());
        result.setMp3(song.getMp3());
        result.setMusic(song.getMusic());
        result.setZrc(song.getZrc());
        result.setUploader(song.getUploader());
        result.setUploader_name(song.getUploader_name());
        result.setUploader_photo(song.getUploader_photo());
        result.setSize(song.getSize());
        result.setIcon(song.getIcon());

        // Picks the cover: the video's first thumbnail when a Video exists and that thumbnail is
        // non-empty, otherwise the raw cover resized to LARGE. Example: with no Video and cover c,
        // the result is ImageResize.LARGE.resize(c).
        String conver = workItem.video != null ? workItem.video.getThumb(0) : null;
        if (TextUtils.isEmpty(conver)) {
            conver = ImageResize.LARGE.resize(workItem.cover);
        }
        result.setConver(conver);

        return result;
    }

    public String getVideoPath() {
        return getVideo() == null ? null : getVideo().getUrl();
    }

    public String getCoin_sum() {
        return coin_sum;
    }

    public void setCoin_sum(String coin_sum) {
        this.coin_sum = coin_sum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCoin_bouns() {
        return coin_bouns;
    }

    public void setCoin_bouns(int coin_bouns) {
        this.coin_bouns = coin_bouns;
    }

    public String getVote_num() {
        return vote_num;
    }

    /**
     * Parses the string vote_num with 0 as the default; getVote_num returns the raw string.
     */
    public int getVoteNum() {
        return StringUtils.parseIntOrDefault(vote_num, 0);
    }

    public void setVote_num(String vote_num) {
        this.vote_num = vote_num;
    }

    public int getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(int isFeatured) {
        this.isFeatured = isFeatured;
    }

    /**
     * Two works are equal only when both have the same non-null workid; a work with a null workid
     * equals only itself, through the identity check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserWork userWork = (UserWork) o;
        return !(workid == null || !workid.equals(userWork.workid));
    }

    /**
     * Matches equals: equal workids give equal hashes, and a null workid hashes to 0.
     */
    @Override
    public int hashCode() {
        return workid == null ? 0 : workid.hashCode();
    }


    public void setShowVoteAnim(boolean showVoteAnim) {
        this.showVoteAnim = showVoteAnim;
    }

    public boolean isShowVoteAnim() {
        return showVoteAnim;
    }

    /**
     * Videos share workkpath as their media. Audio gets a media URL only when the work's user is
     * the current user, and other works carry no media URL. The image is the raw cover resized to
     * MIDDLE, and isprivate 1 marks the content private.
     */
    public ShareContent generateShareContent() {

        // Uses getUser, so a missing user falls back to SimpleUserInfo.FOO.
        ShareContent content = new ShareContent(2, getSongname(), getUser().getNickName());
        if (isVideo()) {
            content.setVideo(true);
            content.setMediaUrl(getWorkkpath());
        } else if(UserSessionManager.isMySelf(getUser())){
            content.setAudio(true);
            content.setMediaUrl(getWorkkpath());
        }
        content.setImageUrl(ImageResize.MIDDLE.resize(getRawCover()));
        content.setUserId(getUser().userId);
        content.setWorkId(workid);
        content.setPrivate(isprivate == 1);

        return content;
    }

    public String getRawCover() {
        return cover;
    }

    public void setLocalCoverFile(File file) {
        this.localCoverFile = file;
    }

    public File getLocalCoverFile() {
        return localCoverFile;
    }

    public int getDuration() {
        return duration;
    }

    public UserWork getDuet() {
        return duet;
    }

    public int getWorkscount() {
        return workscount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * While FOO's workid is null, equals makes this true only when this object is the FOO instance
     * itself.
     */
    public boolean isFoo() {
        return this.equals(FOO);
    }

    public boolean isEmptyWork() {
        return isEmptyWork;
    }

    public void setEmptyWork(boolean emptyWork) {
        isEmptyWork = emptyWork;
    }

    public void setLikestatus(int likestatus) {
        this.likestatus = likestatus;
    }

    /**
     * A likestatus of 1 means liked; any other value, including the default 0, reads as not liked.
     */
    public boolean isLike() {
        return likestatus == 1;
    }

    public void setLikecnt(int likecnt) {
        this.likecnt = likecnt;
    }

    public int getLikecnt() {
        return likecnt;
    }

    public boolean isShowMarkIcon() {
        return icon_mark == 1;
    }

    public void setIcon_mark(int icon_mark) {
        this.icon_mark = icon_mark;
    }

    public ShortVideo getShortVideo() {
        return shortVideo;
    }

    public void setShortVideo(ShortVideo shortVideo) {
        this.shortVideo = shortVideo;
    }

    /**
     * A short video needs both the object and a non-empty URL; an object with an empty URL counts
     * as none.
     */
    public boolean isShortVideo() {
        return shortVideo != null && !TextUtils.isEmpty(shortVideo.getVideoUrl());
    }

    public int getIsTopFeatured() {
        return isTopFeatured;
    }

    public void setIsTopFeatured(int isTopFeatured) {
        this.isTopFeatured = isTopFeatured;
    }

    public String getTopic_recmd() {
        return topic_recmd;
    }

    public void setTopic_recmd(String topic_recmd) {
        this.topic_recmd = topic_recmd;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public SimpleUserInfo getActionuser() {
        return actionuser;
    }

    public void setActionuser(SimpleUserInfo actionuser) {
        this.actionuser = actionuser;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
