/*
 * Describes a contest: its identity, timing, reward text, songs, rankings and work lists, plus int
 * flags that are read as booleans where exactly 1 means true. The list accessors for the latest,
 * fastest and top-100 data never return null. safeGetUserWorkList and getTop100List put a new
 * empty ArrayList in place of a missing bean or list, and safeGetPaging puts in
 * Paging.createDefault(false). Callers can mark an instance through setFromCache; no other field
 * depends on that mark.
 */
package com.selvivex.ktv.pages.personal.models;

import com.selvivex.ktv.models.CompDetailTopUserBean;
import com.selvivex.ktv.models.CompDetailWorkListBean;
import com.selvivex.ktv.models.DescBean;
import com.selvivex.ktv.models.Paging;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserWork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompInfo implements Serializable {
    /**
     * An id sentinel, kept as a String so it matches the type of the id field returned by getId().
     */
    public static final String ID_NO_CONTEST = "0";
    /**
     * These values can be compared with getSortType(), which returns sortbyln unchanged.
     * isSortByListenNum() tests for 1, the same value as SORT_TYPE_LISTEN_NUM.
     */
    public static final int SORT_TYPE_NORMAL = 0;
    public static final int SORT_TYPE_LISTEN_NUM = 1;
    public static final int SORT_TYPE_LIKE_NUM = 2;
    private static final long serialVersionUID = 1L;
    private String work_num;
    private String vote_num;
    private String id;
    private String title;
    private String location;
    private String location_str;
    private String reward;
    private String desc;
    private String pic;
    private List<SimpleUserInfo> ranklist;
    private String www_rule;
    private String pic2;
    private int type;
    private String songname;
    private long lastJoinCmp;
    private int songid;
    private int coin_sum;
    private DescBean objdesc;
    private String bonus_desc;
    private String genre;
    private String starttime;
    private String endtime;
    private String current_rank;
    private String comp_left_limit;
    /**
     * Returned by getUserWorks() under a different name, with no empty-list fallback.
     */
    private List<UserWork> popularlist;
    /**
     * These three wrappers each hold a list together with paging data. The safe accessors below
     * read them, so a missing wrapper does not reach callers as null.
     */
    private CompDetailWorkListBean upto_date;
    private CompDetailWorkListBean fastest;
    private CompDetailTopUserBean top_100;
    private int votefreenum;
    private String target;
    /**
     * isRankUp() is true only at 1; any other value, such as 0 or -1, reads as not up.
     */
    private int compare_yesterday;

    /**
     * isFinish() is true only at 1, so the default 0 and any other value count as not finished.
     */
    private int isfinish;
    private int is_join;

    /**
     * Starts as false and changes only through setFromCache.
     */
    private boolean fromCache;

    private int voteprice;

    /**
     * Nothing in this class assigns it; getIscanjoin turns it into a boolean that is true only at
     * 1.
     */
    private int iscanjoin;

    private int isshowjoin;
    private String showstr;
    private long end_timestamp;

    private String default_worktitle;
    /**
     * isDiscoverTopic() is true only when this is 1.
     */
    private int discover_type;
    private String coin_sum_str;
    private String listen_sumnum;
    private String duetid;
    private String topicid;
    /**
     * getSortType() returns this value raw, while isSortByListenNum() narrows it to the single
     * case 1.
     */
    private int sortbyln;

    public CompDetailTopUserBean getTop_100() {
        return top_100;
    }

    public CompDetailWorkListBean getUpto_date() {
        return upto_date;
    }

    public void setUpto_date(CompDetailWorkListBean upto_date) {
        this.upto_date = upto_date;
    }

    public CompDetailWorkListBean getFastest() {
        return fastest;
    }

    public void setFastest(CompDetailWorkListBean fastest) {
        this.fastest = fastest;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getIsfinish() {
        return isfinish;
    }

    /**
     * A boolean view of isfinish; for example, isfinish 2 gives false even though it is non-zero.
     */
    public boolean isFinish() {
        return this.isfinish == 1;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public String getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(String current_rank) {
        this.current_rank = current_rank;
    }

    public int getCompare_yesterday() {
        return compare_yesterday;
    }

    public void setCompare_yesterday(int compare_yesterday) {
        this.compare_yesterday = compare_yesterday;
    }

    public int getCoin_sum() {
        return coin_sum;
    }

    public void setCoin_sum(int coin_sum) {
        this.coin_sum = coin_sum;
    }

    public DescBean getObjdesc() {
        return objdesc;
    }

    public void setObjdesc(DescBean objdesc) {
        this.objdesc = objdesc;
    }

    /**
     * The comparison is strict, so isRankUp() is false whenever compare_yesterday is not exactly
     * 1.
     */
    public boolean isRankUp() {
        return compare_yesterday == 1;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation_str() {
        return location_str;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public List<SimpleUserInfo> getRanklist() {
        return ranklist;
    }

    public void setRanklist(List<SimpleUserInfo> ranklist) {
        this.ranklist = ranklist;
    }

    public String getWww_rule() {
        return www_rule;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getBonus_desc() {
        return bonus_desc;
    }

    public void setBonus_desc(String bonus_desc) {
        this.bonus_desc = bonus_desc;
    }

    /**
     * Joins the two raw strings with a spaced dash, for example "start" and "end" give "start -
     * end". Null fields show up as the text "null".
     */
    public String getDuration() {
        return starttime + " - " + endtime;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public int getType() {
        return type;
    }

    /**
     * true only when type is 1; any other type, including the default 0, is not original.
     */
    public boolean isOriginal() {
        return type == 1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVotefreenum() {
        return votefreenum;
    }

    public void setVotefreenum(int votefreenum) {
        this.votefreenum = votefreenum;
    }

    public long getLastJoinCmp() {
        return lastJoinCmp;
    }

    public void setLastJoinCmp(long lastJoinCmp) {
        this.lastJoinCmp = lastJoinCmp;
    }

    public int getSongid() {
        return songid;
    }

    public void setSongid(int songid) {
        this.songid = songid;
    }

    /**
     * May return null, unlike getUptoDateList and getFastestList, because popularlist is returned
     * as stored.
     */
    public List<UserWork> getUserWorks() {
        return popularlist;
    }

    public String getWorkNum() {
        return work_num;
    }

    public String getVoteNum() {
        return vote_num;
    }

    public String getCmpLeftLimit() {
        return comp_left_limit;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    /**
     * Returns the bean's own list, not a copy, when one is present, so callers that edit it change
     * the bean. A null bean or a null list yields a new mutable ArrayList on each call.
     */
    private List<UserWork> safeGetUserWorkList(CompDetailWorkListBean compDetailWorkListBean) {
        if (compDetailWorkListBean == null) {
            return new ArrayList<>();
        } else {
            List<UserWork> userWorks = compDetailWorkListBean.getWorklist();
            if (userWorks == null) {
                return new ArrayList<>();
            } else {
                return userWorks;
            }
        }
    }

    /**
     * A null bean and a bean whose paging is null are handled the same way and both give the
     * default paging.
     */
    private Paging safeGetPaging(CompDetailWorkListBean compDetailWorkListBean) {
        if (compDetailWorkListBean == null || compDetailWorkListBean.getPaging() == null) {
            return Paging.createDefault(false);
        } else {
            return compDetailWorkListBean.getPaging();
        }
    }

    /**
     * Follows the same null pattern as safeGetUserWorkList, but reads the top user list from
     * top_100.
     */
    public List<SimpleUserInfo> getTop100List() {
        if (top_100 == null) {
            return new ArrayList<>();
        } else {
            List<SimpleUserInfo> rankList = top_100.getTopusers();
            if (rankList == null) {
                return new ArrayList<>();
            } else {
                return rankList;
            }
        }
    }

    public List<UserWork> getUptoDateList() {
        return safeGetUserWorkList(getUpto_date());
    }

    public List<UserWork> getFastestList() {
        return safeGetUserWorkList(getFastest());
    }

    /**
     * Only top_100 itself is checked for null; when it exists, its paging is passed through
     * exactly as the bean returns it.
     */
    public Paging getTop100Paging() {
        if (top_100 == null) {
            return Paging.createDefault(false);
        } else {
            return top_100.getPaging();
        }
    }

    public Paging getUptoDatePaging() {
        return safeGetPaging(getUpto_date());
    }

    public Paging getFastestPaging() {
        return safeGetPaging(getFastest());
    }

    public int getVoteprice() {
        return voteprice;
    }

    public void setVoteprice(int voteprice) {
        this.voteprice = voteprice;
    }

    /**
     * Turns the int into a boolean: 1 gives true, and 0 or any other value gives false.
     */
    public boolean getIscanjoin() {
        return iscanjoin == 1;
    }

    public void setFromCache(boolean isFromCache) {
        this.fromCache = isFromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getIsshowjoin() {
        return isshowjoin;
    }

    public String getShowstr() {
        return showstr;
    }

    public String getDefault_worktitle() {
        return default_worktitle;
    }

    public void setDefault_worktitle(String default_worktitle) {
        this.default_worktitle = default_worktitle;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isDiscoverTopic() {
        return this.discover_type == 1;
    }

    public String getCoin_sum_str() {
        return coin_sum_str;
    }

    public String getListen_sumnum() {
        return listen_sumnum;
    }

    public boolean isSortByListenNum() {
        return this.sortbyln == 1;
    }

    /**
     * Callers can compare the result against SORT_TYPE_NORMAL, SORT_TYPE_LISTEN_NUM or
     * SORT_TYPE_LIKE_NUM.
     */
    public int getSortType() {
        return sortbyln;
    }

    public String getDuetid() {
        return duetid;
    }

    public void setDuetid(String duetid) {
        this.duetid = duetid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }
}
