/*
 * Static helpers that build SimpleUserInfo objects from three kinds of protocol or mic records,
 * copy a mic-song update in place onto an existing UserOnMic, and map a role or level to a
 * drawable resource id. No state is kept beyond the three fixed icon tables. The two level lookups
 * bucket the level so their index stays within 0–4, while the badge lookup indexes its table with
 * whatever UserLevelView.getLevelIndex returns.
 */
package com.selvivex.ktv.liveRoom;

import com.selvivex.ktv.liveRoom.models.UserOnMic;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.ui.widget.UserLevelView;
import com.selvivex.ktv.websocket.Protocol;
import com.selvivex.sing.R;

public class RoomUserHelper {

    /**
     * Six grade drawables, indexed by the value UserLevelView.getLevelIndex gives for a user who
     * is neither role 2 nor role 1.
     */
    private static int[] gradeIcons = new int[]{R.drawable.icon_room_grade_one, R.drawable.icon_room_grade_two, R.drawable.icon_room_grade_three, R.drawable.icon_room_grade_four, R.drawable.icon_room_grade_five, R.drawable.icon_room_grade_six};
    /**
     * levelIcons and largeLevelIcons run in parallel: both hold five entries and are indexed by
     * the same level buckets.
     */
    private static int[] levelIcons = new int[]{R.drawable.icon_room_lv_00, R.drawable.icon_room_lv_01, R.drawable.icon_room_lv_02, R.drawable.icon_room_lv_03, R.drawable.icon_room_lv_04};
    private static int[] largeLevelIcons = new int[]{R.drawable.icon_room_lv_large_00, R.drawable.icon_room_lv_large_01, R.drawable.icon_room_lv_large_02, R.drawable.icon_room_lv_large_03, R.drawable.icon_room_lv_large_04};

    /**
     * Copies six identity fields from a protocol user message; follow state is left at the
     * SimpleUserInfo default.
     */
    public static SimpleUserInfo fromProtocolUser(Protocol.UserMessage rawInfo) {
        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.setUserId(rawInfo.userid);
        userInfo.setNickName(rawInfo.nickname);
        userInfo.setHeadPhoto(rawInfo.headphoto);
        userInfo.setUserLevel(rawInfo.userlevel);
        userInfo.setUsertype(rawInfo.getRole());
        userInfo.setMedalinfo(rawInfo.medalinfo);
        return userInfo;
    }

    /**
     * Unlike fromProtocolUser, this carries follow state but not medalinfo.
     */
    public static SimpleUserInfo fromMicUser(UserOnMic userOnMic) {
        SimpleUserInfo simpleInfo = new SimpleUserInfo();
        simpleInfo.setUserId(userOnMic.userid);
        simpleInfo.setNickName(userOnMic.nickname);
        simpleInfo.setHeadPhoto(userOnMic.headphoto);
        simpleInfo.setUserLevel(userOnMic.userlevel);
        simpleInfo.setUsertype(userOnMic.getRole());
        simpleInfo.setIsFollowed(userOnMic.getFollow());
        return simpleInfo;
    }

    /**
     * Copies only five identity fields; medal and follow state stay unset.
     */
    public static SimpleUserInfo fromMemberInfo(Protocol.MicProtocol.StreamEvents.StreamTrackInfo member) {
        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.setUserId(member.userid);
        userInfo.setNickName(member.nickname);
        userInfo.setHeadPhoto(member.headphoto);
        userInfo.setUserLevel(member.userlevel);
        userInfo.setUsertype(member.getRole());
        return userInfo;
    }

    public static void copyMicUpdate(Protocol.MicProtocol.MicEvents.OnMicSong onMicSong, UserOnMic userOnMic) {
        // A userid of 0 marks an empty mic seat: only the id and medal are cleared, so nickname,
        // song and the other fields from the previous singer stay on the object.
        if (onMicSong.userid == 0) {
            userOnMic.userid = 0;
            userOnMic.medalinfo = null;
        } else {
            userOnMic.userid = onMicSong.userid;
            userOnMic.nickname = onMicSong.nickname;
            userOnMic.headphoto = onMicSong.headphoto;
            userOnMic.userlevel = onMicSong.userlevel;
            userOnMic.setRole(onMicSong.getRole());
            userOnMic.songid = onMicSong.songId;
            userOnMic.songname = onMicSong.songName;
            userOnMic.zrc = onMicSong.zrc;
            // isVideo arrives as an int; only exactly 1 counts as a video push.
            userOnMic.pushVideo = onMicSong.isVideo == 1;
            // Follow state is reset to 0 for each new singer, since the update carries no follow
            // info.
            userOnMic.setFollow(0);
            userOnMic.medalinfo = onMicSong.medalinfo;
        }
    }

    /**
     * Role 2 and role 1 get fixed badges; every other role falls through to a grade icon chosen by
     * level.
     */
    public static int getUserBadgeIcon(int role, int level) {
        if (role == 2) {
            return R.drawable.icon_user_owner;
        } else if (role == 1) {
            return R.drawable.icon_user_manager;
        } else {
            int gradeIndex = UserLevelView.getLevelIndex(level);
            return gradeIcons[gradeIndex];
        }
    }


    public static int getLevelIcon(int level) {
        int index;
        // Buckets: level at most 0 gives 0, 1–5 gives 1, 6–10 gives 2, 11–15 gives 3, above 15
        // gives 4; for example level 7 gives index 2. Negative levels land on 0.
        if (level <= 0) {
            index = 0;
        } else if (level <= 5) {
            index = 1;
        } else if (level <= 10) {
            index = 2;
        } else if (level <= 15) {
            index = 3;
        } else {
            index = 4;
        }
        return levelIcons[index];
    }

    public static int getLargeLevelIcon(int level) {
        int index = 0;
        // Same buckets as getLevelIcon, applied to the large icon set.
        if (level <= 0) {
            index = 0;
        } else if (level <= 5) {
            index = 1;
        } else if (level <= 10) {
            index = 2;
        } else if (level <= 15) {
            index = 3;
        } else {
            index = 4;
        }
        return largeLevelIcons[index];
    }
}
