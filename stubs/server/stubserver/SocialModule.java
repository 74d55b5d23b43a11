package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static stubserver.RoomModule.enc;
import static stubserver.Store.contains;
import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * userinfoapi, userrelationapi, commentapi, userworkapi, feedapi, competitionapi, songapi, sysapi
 * and photoapi: profiles, relations, visitors, notices, songs, works, shares, configuration, logs
 * and upload credentials.
 */
class SocialModule {
    private static final int NOTICE_BATCH = 10;
    private final Store st;

    SocialModule(StubServer server) {
        st = server.store;

        // ---- profiles ----
        server.route("userinfoapi/getuserinfo", r -> {
            int viewer = r.optUserId();
            int uid = r.integer("userid", viewer);
            if (!st.users.containsKey(uid)) {
                throw ApiError.notFound("User");
            }
            if (viewer > 0 && viewer != uid && !"1".equals(r.str("islive"))) {
                LinkedList<JsonObject> v = st.visitors.get(uid);
                if (v == null) {
                    v = new LinkedList<>();
                    st.visitors.put(uid, v);
                }
                v.removeIf(x -> i(x, "userid") == viewer);
                v.addFirst(obj("userid", viewer, "time", System.currentTimeMillis() / 1000));
            }
            return st.userView(uid, viewer);
        });
        server.route("userinfoapi/setUserInfo", r -> {
            JsonObject u = r.user();
            String type = r.required("type");
            String value = r.str("value");
            switch (type) {
                case "gender":
                    int g = r.integer("value", 0);
                    if (g != 1 && g != 2) {
                        throw ApiError.badParam("value");
                    }
                    u.addProperty("gender", g);
                    break;
                case "nickname":
                case "nickname_blob":
                    if (value.trim().isEmpty() || value.trim().length() > 30) {
                        throw ApiError.badParam("value");
                    }
                    u.addProperty("nickname", value.trim());
                    break;
                case "userdesc":
                    u.addProperty("userdesc", value.trim());
                    break;
                case "headphoto":
                case "backgroundurl":
                case "country":
                    u.addProperty(type, value.trim());
                    break;
                default:
                    throw ApiError.badParam("type");
            }
            return st.userView(i(u, "userid"), i(u, "userid"));
        });
        server.route("userinfoapi/searchusersbykeyword", r -> {
            int viewer = r.optUserId();
            return Store.page("list", searchUsers(st, r.str("keyword"), viewer), r.start(), r.num(20));
        });
        server.route("userinfoapi/searchUsersByKeyword", r -> {
            int viewer = r.optUserId();
            return Store.page("list", searchUsers(st, r.str("keyword"), viewer), r.start(), r.num(20));
        });
        server.route("userinfoapi/isFbReviewUser", r -> new JsonPrimitive(0));
        server.route("userinfoapi/getSharePersonalUrl", r -> new JsonPrimitive(st.webUrl("share/user/" + r.userId())));
        server.route("userinfoapi/getSharePuzzleUrl", r -> new JsonPrimitive(st.webUrl("share/puzzle/" + r.userId()
                + "?utm_source=" + enc(r.str("utm_source")))));
        server.route("userinfoapi/getCommonH5ShareUrl", r -> {
            int session = r.integer("sessionid", 0);
            return new JsonPrimitive(st.webUrl("share/activity/" + enc(r.required("activityid")) + "?utm_source="
                    + enc(r.str("utm_source")) + (session > 0 ? "&sessionid=" + session : "")));
        });

        // ---- notices: each handed out once; the client asks again while left_nums > 0 ----
        // System notice types are those the client's SystemNoticeAdapter draws: 10 plain text,
        // 14 text with the sender's photo, 17 a shared work, 21 a room (seed.json has 10 and 21).
        // The client's New followers entry reads "sys" (getSysCommonNotices), new fans; its System
        // messages entry reads "common" (getCommonnotices), the rest.
        server.route("userinfoapi/getNoticeCnt", r -> {
            int uid = r.userId();
            return obj("common_num", st.pendingNotices(uid, "gift") + st.pendingNotices(uid, "comment"),
                    "sys_num", st.pendingNotices(uid, "sys") + st.pendingNotices(uid, "common")
                            + st.pendingNotices(uid, "adv"));
        });
        server.route("userinfoapi/getGiftnotices", r -> notices(r.userId(), "gift"));
        server.route("userinfoapi/getCommentnotices", r -> notices(r.userId(), "comment"));
        server.route("userinfoapi/getCommonnotices", r -> notices(r.userId(), "common"));
        server.route("userinfoapi/getSysCommonNotices", r -> notices(r.userId(), "sys"));
        server.route("userinfoapi/getAdvCommonNotices", r -> notices(r.userId(), "adv"));

        // ---- relations ----
        server.route("userrelationapi/followuser", r -> {
            int uid = r.userId();
            int target = otherUser(r, "follow", uid);
            if (st.isBlocking(target, uid)) {
                throw new ApiError("ERR_1301", "You cannot follow this user");
            }
            if (st.follows.add(uid + ":" + target)) {
                JsonObject me = st.users.get(uid);
                st.addNotice(target, "sys", obj("userid", target, "actionuserid", uid, "nickname", s(me, "nickname"),
                        "headphoto", s(me, "headphoto"), "type", 14, "msg_type", 0, "title", "New fan",
                        "content", Store.descBean(s(me, "nickname") + " followed you")));
            }
            return null;
        });
        server.route("userrelationapi/cancelfollow", r -> {
            int uid = r.userId();
            st.follows.remove(uid + ":" + otherUser(r, "follow", uid));
            return null;
        });
        server.route("userrelationapi/blacklist", r -> {
            int uid = r.userId();
            int target = otherUser(r, "userid", uid);
            st.blacks.add(uid + ":" + target);
            st.follows.remove(uid + ":" + target);
            st.follows.remove(target + ":" + uid);
            return null;
        });
        server.route("userrelationapi/removeblacklist", r -> {
            int uid = r.userId();
            st.blacks.remove(uid + ":" + otherUser(r, "userid", uid));
            return null;
        });
        server.route("userrelationapi/getblacklist", r -> {
            int uid = r.userId();
            List<JsonObject> l = new ArrayList<>();
            for (String b : st.blacks) {
                if (b.startsWith(uid + ":")) {
                    l.add(st.userView(Integer.parseInt(b.substring(b.indexOf(':') + 1)), uid));
                }
            }
            return Store.slice(l, r.start(), r.num(20));
        });
        server.route("userrelationapi/getfanlist", r -> {
            int viewer = r.optUserId();
            int uid = r.integer("userid", viewer);
            List<JsonObject> l = new ArrayList<>();
            for (String f : st.follows) {
                if (f.endsWith(":" + uid)) {
                    l.add(st.userView(Integer.parseInt(f.substring(0, f.indexOf(':'))), viewer));
                }
            }
            return Store.page("fans", l, r.start(), r.num(20));
        });
        server.route("userrelationapi/getfollowlist", r -> {
            int viewer = r.optUserId();
            int uid = r.integer("userid", viewer);
            List<JsonObject> l = new ArrayList<>();
            for (String f : st.follows) {
                if (f.startsWith(uid + ":")) {
                    l.add(st.userView(Integer.parseInt(f.substring(f.indexOf(':') + 1)), viewer));
                }
            }
            return Store.page("follows", l, r.start(), r.num(20));
        });
        server.route("userrelationapi/getrecentvisitors", r -> {
            int uid = r.userId();
            List<JsonObject> l = new ArrayList<>();
            LinkedList<JsonObject> v = st.visitors.get(uid);
            if (v != null) {
                for (JsonObject x : v) {
                    JsonObject u = st.userView(i(x, "userid"), uid);
                    u.addProperty("visit_time", Store.dateTime(l(x, "time")));
                    l.add(u);
                }
            }
            return Store.page("vlist", l, r.start(), r.num(20));
        });
        server.route("userrelationapi/removeVisitor", r -> {
            int uid = r.userId();
            int target = r.integer("userid", 0);
            LinkedList<JsonObject> v = st.visitors.get(uid);
            if (v != null) {
                v.removeIf(x -> i(x, "userid") == target);
            }
            return null;
        });
        server.route("userrelationapi/noticeFans", r -> {
            int uid = r.userId();
            JsonObject me = st.users.get(uid);
            String url = st.webUrl("share/work/" + enc(r.str("workid")) + "?utm_source=" + enc(r.str("utm_source")));
            for (String f : st.follows) {
                if (f.endsWith(":" + uid)) {
                    int fan = Integer.parseInt(f.substring(0, f.indexOf(':')));
                    st.addNotice(fan, "common", obj("userid", fan, "actionuserid", uid, "nickname", s(me, "nickname"),
                            "headphoto", s(me, "headphoto"), "type", 17, "msg_type", 1, "title", "Shared with you",
                            "url", url, "content", Store.descBean(r.str("desc"))));
                }
            }
            return new JsonPrimitive(url);
        });

        // ---- comments ----
        server.route("commentapi/addcomment", r -> {
            int uid = r.userId();
            JsonObject work = st.works.get(r.required("workid"));
            if (work == null) {
                throw ApiError.notFound("Work");
            }
            String content = r.required("content");
            int reply = r.integer("reply_userid", 0);
            int to = reply > 0 ? reply : i(work, "userid");
            if (to != uid && st.users.containsKey(to)) {
                JsonObject me = st.users.get(uid);
                st.addNotice(to, "comment", obj("userid", to, "actionuserid", uid, "nickname", s(me, "nickname"),
                        "headphoto", s(me, "headphoto"), "type", 2, "workid", s(work, "workid"),
                        "songname", s(work, "songname"), "is_reply", reply > 0 ? "1" : "0",
                        "content", Store.descBean(content), "is_read", 0));
            }
            return null;
        });
        server.route("commentapi/addStoryComment", r -> {
            int uid = r.userId();
            String storyid = r.required("storyid");
            String content = r.required("content");
            int reply = r.integer("reply_userid", 0);
            JsonObject me = st.users.get(uid);
            if (reply > 0 && reply != uid && st.users.containsKey(reply)) {
                st.addNotice(reply, "comment", obj("userid", reply, "actionuserid", uid, "nickname", s(me, "nickname"),
                        "headphoto", s(me, "headphoto"), "type", 2, "storyid", storyid, "is_reply", "1",
                        "content", Store.descBean(content), "is_read", 0));
            }
            return obj("commentid", String.valueOf(st.nextId()), "storyid", storyid, "content", content,
                    "user", st.userView(uid, uid), "addtime", System.currentTimeMillis() / 1000);
        });

        // ---- works and shares ----
        server.route("userworkapi/recordShare", r -> {
            JsonObject w = work(r);
            w.addProperty("sharenum", i(w, "sharenum") + 1);
            return obj("lottery_url", "", "is_alert", 0);
        });
        server.route("userworkapi/getShareWorkUrl", r -> {
            JsonObject w = work(r);
            JsonObject song = st.songs.get(l(w, "songid"));
            return obj("title", s(w, "songname"), "desc", s(st.users.get(i(w, "userid")), "nickname") + " sings "
                    + s(w, "songname"), "shareurl", st.webUrl("share/work/" + s(w, "workid") + "?utm_source="
                    + enc(r.str("utm_source"))), "songName", s(song, "name"), "workTitle", s(w, "songname"),
                    "workid", s(w, "workid"), "encodeFinished", true);
        });
        server.route("userworkapi/workrank", r -> {
            int viewer = r.optUserId();
            JsonObject w = work(r);
            List<Map.Entry<String, JsonElement>> e = new ArrayList<>(w.getAsJsonObject("gifts").entrySet());
            Collections.sort(e, new Comparator<Map.Entry<String, JsonElement>>() {
                @Override
                public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                    return b.getValue().getAsInt() - a.getValue().getAsInt();
                }
            });
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, JsonElement> x : e) {
                JsonObject u = st.userView(Integer.parseInt(x.getKey()), viewer);
                l.add(obj("userid", i(u, "userid"), "nickname", s(u, "nickname"), "headphoto", s(u, "headphoto"),
                        "userlevel", i(u, "userlevel"), "spent_coins", x.getValue().getAsInt()));
            }
            return Store.page("users", l, r.start(), r.num(20));
        });
        server.route("userworkapi/transcodeToSquare", r -> new JsonPrimitive(st.base + "/media/work"
                + s(work(r), "workid") + "-square.mp4"));
        server.route("userworkapi/recordPlayHistory", r -> {
            JsonObject w = work(r);
            w.addProperty("listennum", i(w, "listennum") + 1);
            return null;
        });
        server.route("userworkapi/genPlaylistShare", r -> new JsonPrimitive(st.webUrl("share/playlist/"
                + r.lng("playlistid", 0))));
        server.route("feedapi/shareToFeed", r -> {
            int uid = r.userId();
            return new JsonPrimitive(st.webUrl("share/feed/" + uid + "/" + enc(r.str("shareid")) + "?utm_source="
                    + enc(r.str("utm_source"))));
        });
        server.route("competitionapi/getShareCompUrl", r -> new JsonPrimitive(st.webUrl("share/competition/"
                + enc(r.required("compid")) + "?utm_source=" + enc(r.str("utm_source")))));

        // ---- songs ----
        server.route("songapi/searchsongsbykeyword", r -> {
            String kw = r.str("keyword").trim();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject song : st.songs.values()) {
                if (!kw.isEmpty() && (contains(s(song, "name"), kw) || contains(s(song, "artist"), kw))) {
                    l.add(st.songView(song));
                }
            }
            return Store.page("list", l, r.start(), r.num(20));
        });
        server.route("songapi/getsongpage", r -> {
            String tag = r.str("tag").isEmpty() ? "HOT" : r.str("tag");
            JsonObject tags = new JsonObject();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject song : st.songs.values()) {
                tags.addProperty(s(song, "tag"), s(song, "tag"));
                if (tag.equals(s(song, "tag"))) {
                    l.add(obj("song", st.songView(song), "type", 0));
                }
            }
            JsonObject list = Store.page("list", l, r.start(), 20);
            list.addProperty("tag", tag);
            JsonArray song = new JsonArray();
            song.add(list);
            return obj("tag_value", tags, "banner", banners(st, 1), "song", song);
        });
        server.route("songapi/getRcmdBanners", r -> banners(st, r.integer("type", 0)));
        server.route("songapi/recordBannerLog", r -> {
            int id = r.integer("bannerid", 0);
            st.bannerClicks.put(id, (st.bannerClicks.containsKey(id) ? st.bannerClicks.get(id) : 0) + 1);
            return null;
        });

        // ---- system ----
        server.route("sysapi/serverconfigs", r -> {
            JsonObject c = st.seed.getAsJsonObject("serverconfig").deepCopy();
            c.addProperty("clientip", r.remoteIp);
            return c;
        });
        server.route("sysapi/record_event", r -> {
            String text = new String(r.body, StandardCharsets.UTF_8);
            if (text.startsWith("message=")) {
                text = text.substring(8);
            }
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    st.events.add(line.trim());
                }
            }
            return obj("count", st.events.size());
        });
        server.route("sysapi/record_clickpush", r -> {
            st.events.add(obj("event", "clickpush", "pushtype", r.str("pushtype"), "pushdate", r.str("pushdate")).toString());
            return obj("count", st.events.size());
        });
        server.route("sysapi/recordAppsflyerData", r -> {
            st.events.add(obj("event", "appsflyer", "data", new String(r.body, StandardCharsets.UTF_8)).toString());
            return obj("count", st.events.size());
        });

        // ---- upload credentials ----
        server.route("photoapi/uploaduserheadphoto", r -> {
            int uid = r.userId();
            return uploadParams(st, "head/" + uid, uid, "headphoto");
        });
        server.route("photoapi/uploadUserBackGroundPhoto", r -> {
            int uid = r.userId();
            return uploadParams(st, "background/" + uid, uid, "backgroundurl");
        });
        server.route("photoapi/uploadReportPic", r -> {
            int uid = r.userId();
            return uploadParams(st, "report/" + uid, uid, "report");
        });
        server.route("photoapi/uploadpartyroomcover", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            if (room.role(uid) == 0) {
                throw ApiError.forbidden();
            }
            return uploadParams(st, "partycover/" + room.id(), uid, "roomcover:" + room.id());
        });
    }

    private JsonElement notices(int uid, String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject n : st.takeNotices(uid, kind, NOTICE_BATCH)) {
            JsonObject v = n.deepCopy();
            v.remove("kind");
            if (v.has("content") && v.get("content").isJsonPrimitive()) {
                v.add("content", Store.descBean(v.get("content").getAsString()));
            }
            if ("adv".equals(kind) || "sys".equals(kind) || "common".equals(kind)) {
                v.addProperty("notice_desc", v.has("content") ? v.getAsJsonObject("content").get("fullstr").getAsString() : "");
            }
            a.add(v);
        }
        return obj("new_notices", a, "left_nums", st.pendingNotices(uid, kind));
    }

    private int otherUser(Req r, String name, int self) throws ApiError {
        int target = r.integer(name, 0);
        if (target == self || !st.users.containsKey(target)) {
            throw ApiError.badParam(name);
        }
        return target;
    }

    private JsonObject work(Req r) throws ApiError {
        JsonObject w = st.works.get(r.required("workid"));
        if (w == null) {
            throw ApiError.notFound("Work");
        }
        return w;
    }

    static List<JsonObject> searchUsers(Store st, String keyword, int viewer) {
        List<JsonObject> l = new ArrayList<>();
        String kw = keyword.trim();
        if (kw.isEmpty()) {
            return l;
        }
        for (JsonObject u : st.users.values()) {
            if (i(u, "blocked") == 1) {
                continue;
            }
            if (contains(s(u, "nickname"), kw) || String.valueOf(i(u, "userid")).equals(kw)) {
                l.add(st.userView(i(u, "userid"), viewer));
            }
        }
        return l;
    }

    static JsonArray banners(Store st, int type) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (i(b, "type") == type) {
                a.add(obj("id", i(b, "id"), "headPhoto", s(b, "headPhoto"), "redirecturl", s(b, "redirecturl")));
            }
        }
        return a;
    }

    /**
     * UploadParams for one object, expiring in an hour (ISO 8601, as the S3 uploader parses it).
     * The credentials are for this stand-in only; the object may be
     * PUT to endpoint + "/" + bucket + "/" + object, and its arrival fills the user's field.
     */
    static JsonObject uploadParams(Store st, String prefix, int uid, String purpose) {
        String object = prefix + "/" + st.nextId() + ".jpg";
        st.pendingUploads.put("uploads/" + object, new String[] {String.valueOf(uid), purpose});
        return obj("AccessKeyId", "stub-" + uid, "AccessKeySecret", st.newToken(), "SecurityToken", st.newToken(),
                "Expiration", java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).plusHours(1)
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")), "bucket", "uploads",
                "object", object, "key", object, "region", "us-east-1", "endpoint", st.base + "/s3",
                "upUrl", st.base + "/s3/uploads/" + object, "pic", st.base + "/s3/uploads/" + object);
    }

    /** An object handed out by {@link #uploadParams} arrived: point the user or room at it. */
    static void uploadArrived(Store st, String[] pending, String url) {
        int uid = Integer.parseInt(pending[0]);
        String purpose = pending[1];
        if (purpose.startsWith("roomcover:")) {
            Store.Room room = st.rooms.get(Integer.parseInt(purpose.substring(10)));
            if (room != null) {
                room.data.addProperty("cover", url);
            }
        } else if (("headphoto".equals(purpose) || "backgroundurl".equals(purpose)) && st.users.containsKey(uid)) {
            st.users.get(uid).addProperty(purpose, url);
        }
    }
}
