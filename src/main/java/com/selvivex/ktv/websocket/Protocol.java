/*
 * Defines the messages pushed over the room websocket as Gson-mapped payload classes whose fields
 * bind to JSON keys through @SerializedName. BaseMessage holds the fields that every push shares
 * and a default valid() check. Subclasses add payload fields and override valid() with their own
 * required-field rules; some build on super.valid() and some replace it outright. The nested
 * interfaces only group related messages: mic queue and stream events, live-room events and the
 * singing battle. A subclass constructor may raise renderOnScreen, while valid() decides whether a
 * parsed message is dispatched at all.
 */
package com.selvivex.ktv.websocket;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.selvivex.ktv.models.MedalInfo;
import com.selvivex.ktv.models.SimpleUserInfo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public interface Protocol {

    /**
     * Root of every message and Serializable, so every subclass is Serializable too. Its fields
     * are public and Gson fills them directly. The default valid() needs a non-empty msg and a
     * positive timestamp. A subclass that overrides valid() without calling super drops both of
     * those requirements.
     */
    abstract class BaseMessage implements Serializable {
        @SerializedName(value = "msg")
        public String msg;

        @SerializedName(value = "roomid")
        public int roomid;

        @SerializedName(value = "sessionid")
        public int sessionid;

        @SerializedName(value = "timestamp")
        public long timestamp;

        /**
         * This field has no annotation, so Gson binds it under its own field name. Display
         * subclasses set it in their no-arg constructor. Gson runs that constructor when it builds
         * the object, so a parsed Chat starts with the flag true.
         */
        public boolean renderOnScreen = false;

        public boolean valid() {
            // TextUtils.isEmpty treats both null and "" as empty. For example, msg "hi" with
            // timestamp 0 fails, and so does msg null with timestamp 100.
            return !TextUtils.isEmpty(msg) && timestamp > 0;
        }
    }

    class UserMessage extends BaseMessage {
        @SerializedName(value = "headphoto")
        public String headphoto;

        @SerializedName(value = "medalinfo")
        public MedalInfo medalinfo;

        @SerializedName(value = "nickname")
        public String nickname;

        /**
         * Unlike its siblings this field is private, so callers read it through getRole(),
         * isOwner() or isManager(). Gson still fills it by reflection.
         */
        @SerializedName(value = "role")
        private int role;

        @SerializedName(value = "userid")
        public int userid;

        @SerializedName(value = "userlevel")
        public int userlevel;

        public boolean isOwner() {
            // This reads the raw field, so role 3 still counts as owner here, even though
            // getRole() never returns 3.
            return role == 2 || role == 3;
        }

        public boolean isManager() {
            return role == 1;
        }

        public int getRole() {
            // role 3 is reported as role 2
            return role == 3 ? 2 : role;
        }

        public void setRole(int role) {
            // Stores the raw value unchanged. After setRole(3), getRole() yields 2 and isOwner()
            // yields true.
            this.role = role;
        }

        @Override
        public boolean valid() {
            // Requires a positive userid and a nickname on top of the base msg/timestamp rule.
            return super.valid() && userid > 0 && !TextUtils.isEmpty(nickname);
        }
    }

    class Chat extends UserMessage {
        @SerializedName(value = "reply_userid")
        public int replyUserId;

        @SerializedName(value = "reply_nickname")
        public String replyNickname;

        @SerializedName(value = "private_userid")
        public int privateUserId;

        public Chat() {
            renderOnScreen = true;
        }

        @Override
        public boolean valid() {
            // A reply (replyUserId > 0) must also name the user being replied to. For example,
            // replyUserId 12 with an empty replyNickname fails, while replyUserId 0 ignores
            // replyNickname entirely. privateUserId is never checked.
            return replyUserId > 0 ? super.valid() && !TextUtils.isEmpty(replyNickname) : super.valid();
        }
    }

    // 直播间推送
    class SysNotice extends BaseMessage {
        public SysNotice() {
            renderOnScreen = true;
        }
    }

    class ActNotice extends BaseMessage {
        public ActNotice() {
            renderOnScreen = true;
        }
    }

    class RoomNotice extends BaseMessage {
        public RoomNotice() {
            renderOnScreen = true;
        }
    }


    class ComeNotice extends UserMessage {
        public ComeNotice() {
            renderOnScreen = true;
        }
    }

    class KickOut extends BaseMessage {
        @SerializedName(value = "userid")
        public int userId;

        @Override
        public boolean valid() {
            // Does not call super, so msg and timestamp are ignored and only a positive userId is
            // required. The handler maps both kickoutroom and kickoutlive to this class.
            return userId > 0;
        }
    }

    class UserTimeout extends BaseMessage {
        @SerializedName(value = "userid")
        public int userId;

        @SerializedName(value = "endtimestamp")
        public long endTimestamp;

        @Override
        public boolean valid() {
            // endTimestamp is not validated, so a timeout with endTimestamp 0 still passes as long
            // as userId is positive.
            return userId > 0;
        }
    }

    class OnlineUser extends BaseMessage {
        @SerializedName(value = "total")
        public int total;

        @Override
        public boolean valid() {
            // A total of 0 is accepted and only a negative count is rejected. msg and timestamp
            // are not required.
            return total >= 0;
        }
    }

    class SystemMessage extends UserMessage {
        public SystemMessage() {
            renderOnScreen = true;
        }
    }

    class StartSing extends UserMessage {
        @SerializedName(value = "songname")
        public String songName;

        public StartSing() {
            renderOnScreen = true;
        }

        @Override
        public boolean valid() {
            // Builds on the user checks, so a start-sing push needs msg, timestamp, userid and
            // nickname as well as a song name.
            return super.valid() && !TextUtils.isEmpty(songName);
        }
    }

    class GiftMessage extends UserMessage {
        @SerializedName(value = "giftid")
        public int giftId;  //礼物id

        @SerializedName(value = "giftname")
        public String giftName; //礼物名称

        @SerializedName(value = "img_url")
        public String imgUrl;

        @SerializedName(value = "gift_svg_url")
        public String giftSvgUrl;

        @SerializedName(value = "receive_userid")
        public int receiveUserId;

        @SerializedName(value = "receive_nickname")
        public String receiveNickname;

        public GiftMessage() {
            renderOnScreen = true;
        }

        @Override
        public boolean valid() {
            // Every display field except giftSvgUrl is required on top of the user checks. For
            // example, a gift with giftId 5 and image and names present but receiveUserId 0 is
            // dropped.
            return super.valid() && giftId > 0 && !TextUtils.isEmpty(giftName) && !TextUtils.isEmpty(imgUrl) && receiveUserId > 0 && !TextUtils.isEmpty(receiveNickname);
        }
    }

    /**
     * Same payload and checks as GiftMessage but not flagged for display.
     */
    class SmallGift extends GiftMessage {
        /**
         * This field has no annotation, so Gson reads it from the JSON key "count". It is kept as
         * text and valid() does not check it.
         */
        public String count;
        public SmallGift() {
            // GiftMessage's constructor runs first as the super constructor and sets the flag to
            // true; this line turns it back to false.
            renderOnScreen = false;
        }
    }

    class GlobalGift extends GiftMessage {
        public GlobalGift() {
            // Resets the true value left by GiftMessage's constructor. Validation is inherited
            // unchanged from GiftMessage.
            renderOnScreen = false;
        }
    }

    class ChargeUser extends BaseMessage {
        @Override
        public boolean valid() {
            // Rejects only a negative roomid, so roomid 0 passes. msg and timestamp are not
            // required.
            return roomid >= 0;
        }
    }

    class Driver extends UserMessage {
        @SerializedName(value = "svga_url")
        public String svgaUrl;

        @SerializedName(value = "rank")
        public int rank;

        @SerializedName(value = "rank_msg")
        public String rankMsg;

        @Override
        public boolean valid() {
            // svgaUrl is checked first, so a missing animation URL short-circuits before the user
            // checks run. rank and rankMsg are optional.
            return !TextUtils.isEmpty(svgaUrl) && super.valid();
        }
    }

    interface MicProtocol {
        class MicNotice extends UserMessage {
            public MicNotice() {
                renderOnScreen = true;
            }
        }

        interface MicEvents {
            class OnMicSong extends UserMessage {
                @SerializedName(value = "songname")
                public String songName;

                @SerializedName(value = "isvideo")
                public int isVideo; //1：是视频 其他非视频

                @SerializedName(value = "zrc")
                public String zrc;   //zrc文件地址

                @SerializedName(value = "exid")
                public String exId;    //快速唱歌的take

                @SerializedName(value = "music")
                public String[] music;

                @SerializedName(value = "endtimestamp")
                public long endTimestamp;

                /**
                 * Defaults to -1 when the key is absent, because Gson keeps the value set at
                 * construction for fields it finds no key for. The same holds for
                 * ReadySingMic.songId.
                 */
                @SerializedName(value = "songid")
                public long songId = -1;

                @Override
                public boolean valid() {
                    // Does not call super. With userid 0, only a positive timestamp is needed, so
                    // nickname and endTimestamp may be missing. With any other userid, a nickname
                    // and a positive endTimestamp are also required. For example, userid 8,
                    // nickname "a", timestamp 100 and endTimestamp 0 fails.
                    return userid == 0 ? timestamp > 0 : !TextUtils.isEmpty(nickname) && timestamp > 0 && endTimestamp > 0;
                }
            }


            class ReadySingMic extends BaseMessage {
                @SerializedName(value = "userid")
                public int userId;

                @SerializedName(value = "songname")
                public String songName;

                @SerializedName(value = "songid")
                public long songId = -1;

                @SerializedName(value = "music")
                public String[] music;

                @SerializedName(value = "zrc")
                public String zrc;

                @SerializedName(value = "exid")
                public String exId;

                @SerializedName(value = "endtimestamp")
                public long endTimestamp;

                @Override
                public boolean valid() {
                    // Only a positive userId matters. Song fields and timestamps are passed
                    // through unchecked, and songId stays -1 when absent.
                    return userId > 0;
                }
            }

            class ReadyStopMic extends BaseMessage {
                @SerializedName(value = "userid")
                public int userId;

                @SerializedName(value = "endtimestamp")
                public long endTimestamp;

                @Override
                public boolean valid() {
                    // The stop notice carries only a user and an end time, and only the user is
                    // checked.
                    return userId > 0;
                }
            }

            class BanMic extends BaseMessage {
                @Override
                public boolean valid() {
                    // Always accepted, so every parsed banmic push reaches onMessage.
                    return true;
                }
            }

            class RecoverMic extends BaseMessage {
                @Override
                public boolean valid() {
                    return true;
                }
            }

            class KickOutMic extends BaseMessage {
                @SerializedName(value = "userid")
                public int userId;

                @Override
                public boolean valid() {
                    // Requires a positive userId; msg and timestamp are ignored.
                    return userId > 0;
                }
            }

            class MicSort extends BaseMessage {
                @SerializedName(value = "sortcnt")
                public int sortCount;

                @Override
                public boolean valid() {
                    // A sortcnt of 0 is accepted and only negative values fail.
                    return sortCount >= 0;
                }
            }
        }

        class ErrCommon extends BaseMessage {
            @SerializedName(value = "userid")
            public int userId;

            @Override
            public boolean valid() {
                // Only msg is needed, so an error with timestamp 0 is still dispatched.
                return !TextUtils.isEmpty(msg);
            }
        }

        class SuccessPasswd extends BaseMessage {
            @Override
            public boolean valid() {
                return true;
            }
        }

        class ErrPasswd extends BaseMessage {
            @Override
            public boolean valid() {
                return true;
            }
        }

        class RoomBgChange extends BaseMessage {
            @SerializedName(value = "url")
            public String url;

            @Override
            public boolean valid() {
                // Valid whenever a background URL is present; msg and timestamp are not required.
                return !TextUtils.isEmpty(url);
            }
        }

        class ReqOnMic extends BaseMessage {
            @SerializedName(value = "userid")
            public int userId;

            @SerializedName(value = "micIndex")
            public int micIndex;

            /**
             * This field has no annotation and is not checked, so Gson binds it only from a key
             * named "micSlot".
             */
            public int micSlot;

            @Override
            public boolean valid() {
                // micIndex 0 is a valid position and only negative indexes fail.
                return userId > 0 && micIndex >= 0;
            }
        }

        interface StreamEvents {
            class StopLinkMic extends BaseMessage {
                @SerializedName(value = "userid")
                public int userId;

                @Override
                public boolean valid() {
                    return userId > 0;
                }
            }

            class HostChange extends UserMessage {
                @SerializedName(value = "status")
                public int status; //1 开启；2：关闭

                public boolean isEnabled() {
                    // Any status other than 1 reads as disabled, including 0 when the key is
                    // absent.
                    return status == 1;
                }

                @Override
                public boolean valid() {
                    // Does not call super, so userid 0 passes and neither msg nor nickname is
                    // required.
                    return userid >= 0;
                }
            }

            class SilentMic extends BaseMessage {
                /**
                 * valid() does not check this field, so a push without the "index" key arrives
                 * with a null list.
                 */
                @SerializedName(value = "index")
                public List<Integer> indexes;

                @Override
                public boolean valid() {
                    return true;
                }
            }

            class StreamChange extends BaseMessage {
                /**
                 * Bound from the JSON key "indexs". Each element is parsed as a StreamTrackInfo,
                 * so it carries the UserMessage fields as well.
                 */
                @SerializedName(value = "indexs")
                public List<StreamTrackInfo> streams;

                @Override
                public boolean valid() {
                    // An empty list passes; only an absent or null list is rejected.
                    return streams != null;
                }
            }

            class StreamTrackInfo extends UserMessage {
                @SerializedName(value = "streamtype")
                public int streamType;// 1：摄像头流 2：屏幕流

                public boolean isScreenShare() {
                    return streamType == 2;
                }

                public boolean hasStreamType() {
                    // streamType stays 0 when the key is absent, so this reports whether the
                    // server sent a type at all.
                    return streamType > 0;
                }

                /**
                 * These tracks have no annotation and are not part of equals(), so two entries
                 * that differ only in their tracks compare equal.
                 */
                public QNTrackInfo audioTrack;

                public QNTrackInfo videoTrack;

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    StreamTrackInfo that = (StreamTrackInfo) o;

                    return streamType == that.streamType && userid == that.userid;
                }
            }
        }

        class RoomTypeChanged extends BaseMessage {
            @SerializedName(value = "roomtype")
            public int roomType;   //1 语音房 2豪华语音房

            @SerializedName(value = "newroomid")
            public int newRoomId;  //新的房间id

            @SerializedName(value = "personnum")
            public int personNum;   //人数要求

            @Override
            public boolean valid() {
                // Needs a positive target room and a message text. roomType and personNum are
                // passed through unchecked.
                return newRoomId > 0 && !TextUtils.isEmpty(msg);
            }
        }

        /**
         * Adds nothing, so it keeps the base rule of a non-empty msg and a positive timestamp.
         */
        class ForbidRoom extends BaseMessage {
        }

        class LevelInfo extends BaseMessage {
            @SerializedName(value = "level")
            public int level;

            @SerializedName(value = "exp")
            public int exp;

            @SerializedName(value = "up_exp")
            public int upExp;

            @Override
            public boolean valid() {
                // Only a positive roomid is checked; level, exp and upExp may all be 0.
                return roomid > 0;
            }
        }

        class GiftTotal extends UserMessage {
            @SerializedName(value = "gift_info")
            public String giftInfo;

            public GiftTotal() {
                renderOnScreen = true;
            }

            @Override
            public boolean valid() {
                // giftInfo is kept as one raw string and must be non-empty, on top of the user
                // checks.
                return super.valid() && !TextUtils.isEmpty(giftInfo);
            }
        }
    }


    interface LiveEvents {
        class StarNotice extends UserMessage {
            public StarNotice() {
                renderOnScreen = true;
            }

            @Override
            public boolean valid() {
                // Skips every UserMessage check, so a star notice without a userid or nickname is
                // still accepted and flagged for display.
                return true;
            }
        }

        class FinishLive extends BaseMessage {
            @Override
            public boolean valid() {
                return true;
            }
        }

        class SessionChange extends BaseMessage {
            @SerializedName(value = "anchorid")
            public int anchorId;

            @Override
            public boolean valid() {
                // The new session id arrives in the shared sessionid field and must be positive,
                // along with anchorId. msg and timestamp are not required.
                return sessionid > 0 && anchorId > 0;
            }
        }

        class GoodsNotice extends BaseMessage {
            @Override
            public boolean valid() {
                return true;
            }
        }

        class SaleNotice extends BaseMessage {
            @Override
            public boolean valid() {
                return true;
            }
        }
    }

    interface Battle {
        /**
         * Re-declaring Serializable has no effect, because BaseMessage already implements it.
         */
        class Sessioninfo extends BaseMessage implements Serializable {
            @SerializedName(value = "mp3")
            public String[] mp3;

            @SerializedName(value = "fakemp3")
            public String[] fakemp3;

            @SerializedName(value = "users")
            public SimpleUserInfo[] users;

            @SerializedName(value = "life")
            public int life;

            @SerializedName(value = "req_mic_cd")
            public int req_mic_cd;      //上麦倒计时

            @SerializedName(value = "check_length")
            public int check_length_sec;   //一句歌曲长度的秒数

            @SerializedName(value = "one_round_sec")
            public int one_round_sec;  //每轮总时间

            @SerializedName(value = "clap_count")
            public int clapping; //连续鼓掌的次数

            @SerializedName(value = "publish_url")
            public String publish_url;

            @SerializedName(value = "receive_url")
            public String receive_url;


            @Override
            public String toString() {
                // Arrays.toString prints "null" for a missing array instead of throwing, so this
                // is usable before valid() has been checked.
                return "Sessioninfo{" +
                        "sessionid=" + sessionid +
                        ", mp3=" + Arrays.toString(mp3) +
                        ", users=" + Arrays.toString(users) +
                        ", life=" + life +
                        ", req_mic_cd=" + req_mic_cd +
                        ", one_round_sec=" + one_round_sec +
                        ", publish_url='" + publish_url + '\'' +
                        ", receive_url='" + receive_url + '\'' +
                        '}';
            }

            @Override
            public boolean valid() {
                // Needs a session, at least one mp3 entry, at least one user and both stream URLs.
                // For example, users as an empty array fails. fakemp3 and the timing fields are
                // not checked and may be 0.
                return sessionid > 0 && mp3 != null && mp3.length > 0 && users != null && users.length > 0 && !TextUtils.isEmpty(publish_url) && !TextUtils.isEmpty(receive_url);
            }
        }

        class LeadSing extends UserMessage implements Serializable {
            @SerializedName(value = "leadmp3")
            public String leadmp3;  //主唱音频

            /**
             * This field has no annotation, so Gson binds it only from the key "totalRound".
             * valid() ignores it.
             */
            public int totalRound;

            @SerializedName(value = "leadlrc")
            public String leadlrc;  //主唱的歌词

            @SerializedName(value = "followlrc")
            public String followlrc; //跟唱的歌词

            @SerializedName(value = "starttimestamp")
            public long starttimestamp;

            @SerializedName(value = "round")
            public int round;

            @SerializedName(value = "songname")
            public String songname;

            @SerializedName(value = "artist")
            public String artist;

            @SerializedName(value = "tips")
            public String tips;

            @SerializedName(value = "show_tips_uids")
            public int[] showTipsUids;

            @SerializedName(value = "singid")
            public int singId;

            public boolean needShowTips(int userId) {
                // Does a linear scan of showTipsUids; a null array means no user gets tips. For
                // example, [3, 9] with userId 9 returns true and with userId 4 returns false.
                if (showTipsUids == null) return false;
                for (int uid : showTipsUids) {
                    if (uid == userId) return true;
                }

                return false;
            }

            @Override
            public boolean valid() {
                // Does not call super, so msg and nickname are not required. round must be at
                // least 1, and tips and singId are optional.
                return userid > 0 && sessionid > 0 && !TextUtils.isEmpty(leadmp3) && !TextUtils.isEmpty(leadlrc) && !TextUtils.isEmpty(followlrc) && !TextUtils.isEmpty(songname) && !TextUtils.isEmpty(artist) && starttimestamp > 0 && round > 0;
            }
        }

        class OnMic extends UserMessage implements Serializable {
            @SerializedName(value = "grab_users")
            public int[] grab_users;

            @SerializedName(value = "fakemp3")
            public String fakemp3;


            public boolean isGrab(int userid) {
                // Same scan as needShowTips. A null grab_users means no one grabbed, so every user
                // id yields false.
                if (grab_users != null) {
                    for (int uid : grab_users) {
                        if (uid == userid) {
                            return true;
                        }
                    }

                }

                return false;
            }

            @Override
            public boolean valid() {
                // Only the session is checked; the user fields and grab_users may be absent.
                return sessionid > 0;
            }
        }

        class AiCheck extends BaseMessage {
            @Override
            public boolean valid() {
                // Needs the verdict text and a session, but not a timestamp.
                return !TextUtils.isEmpty(msg) && sessionid > 0;
            }
        }

        class RoundResult extends BaseMessage {
            @Override
            public boolean valid() {
                return sessionid > 0;
            }
        }

        class UserExit extends BaseMessage {
            @SerializedName(value = "userid")
            public int userId;

            @Override
            public boolean valid() {
                return sessionid > 0 && userId > 0;
            }
        }

        class LifeChange extends BaseMessage {
            @SerializedName(value = "userid")
            public int userId;

            @Override
            public boolean valid() {
                return sessionid > 0 && userId > 0;
            }
        }

        class UserOut extends BaseMessage {
            @SerializedName(value = "userid")
            public int userId;

            @Override
            public boolean valid() {
                return sessionid > 0 && userId > 0;
            }
        }

        class UserClap extends BaseMessage {
            @SerializedName(value = "userid")
            public int userId;

            @SerializedName(value = "count")
            public int clapCount; //连续鼓掌的次数

            @Override
            public boolean valid() {
                // A clap event with clapCount 0 is rejected, along with a missing session or user.
                return sessionid > 0 && userId > 0 && clapCount > 0;
            }
        }

    }
}
