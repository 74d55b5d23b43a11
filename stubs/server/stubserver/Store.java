/*
 * Keeps a server's whole state in memory, built from a seed JSON object in which every string
 * holding "$BASE/" is rewritten to point at the given base URL before load() copies the seed's
 * arrays into keyed maps and sets. The seed's rooms become Room objects that also track who is
 * online, the mic queue and the seats. The view methods assemble JSON replies from these maps: a
 * user's view adds follower counts, a viewer's follow and block flags, and private fields only for
 * the user themselves. A notice is queued per user and kind and leaves its queue when it is taken.
 * A new session token replaces any earlier session of the same user.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The server's whole state, in memory, seeded from seed.json. Every handler and every socket
 * event runs under the lock of this object, so the state is always seen whole.
 */
public class Store {
    /** Where the seed is looked for when no path is given: the class path, then the source tree. */
    public static final String SEED_RESOURCE = "/stubserver/seed.json";
    public static final String SEED_FILE = "stubs/server/stubserver/seed.json";

    public final JsonObject seed;
    public final String base;
    public String wsUrl = "";

    public final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Set<String> follows = new LinkedHashSet<>();
    public final Set<String> blacks = new LinkedHashSet<>();
    /** userid -> visitors, newest first: {userid, time}. */
    public final Map<Integer, LinkedList<JsonObject>> visitors = new HashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final Map<Long, JsonObject> songs = new LinkedHashMap<>();
    public final Map<String, JsonObject> works = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> cars = new LinkedHashMap<>();
    /** userid -> owned cars: {giftid, expiretime, starttime, is_using}. */
    public final Map<Integer, List<JsonObject>> userCars = new HashMap<>();
    public final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
    public final Map<Integer, JsonObject> couponTypes = new LinkedHashMap<>();
    /** Issued coupons: {discountid, owner, used, starttime, expiretime}. */
    public final List<JsonObject> userCoupons = new ArrayList<>();
    public final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    public final Map<Long, JsonObject> carts = new LinkedHashMap<>();
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** sessionid -> goods ids offered in that live session, and the one on sale. */
    public final Map<Integer, List<Integer>> sessionGoods = new HashMap<>();
    public final Map<Integer, Integer> sessionSelling = new HashMap<>();
    public final List<JsonObject> reviews = new ArrayList<>();
    public final Map<Integer, Map<String, Deque<JsonObject>>> notices = new HashMap<>();
    public final List<JsonObject> broadcastNotices = new ArrayList<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Set<String> verifiedPhones = new HashSet<>();
    /** Accounts proven by a social log-in or a verified phone, not yet registered: "type:code". */
    public final Set<String> pendingSso = new HashSet<>();
    /** E-mail accounts that set a password before registering: account -> passwd. */
    public final Map<String, String> pendingPasswords = new HashMap<>();
    public final Map<Integer, List<JsonObject>> earnings = new HashMap<>();
    public final Map<Integer, List<JsonObject>> cashRecords = new HashMap<>();
    public final Map<Integer, LinkedList<Integer>> joinedHistory = new HashMap<>();
    public final Map<String, JsonObject> coinOrders = new LinkedHashMap<>();
    /** Uploaded objects (PUT /s3/...), and the user field each pending object key will fill. */
    public final Map<String, byte[]> objects = new HashMap<>();
    public final Map<String, String[]> pendingUploads = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    public final Map<Integer, Integer> bannerClicks = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long seq = 100000;
    private long lastTimestamp;

    /** One party room and what happens in it right now. */
    public static class Room {
        public final JsonObject data;
        public final Set<Integer> online = new LinkedHashSet<>();
        public final List<JsonObject> micQueue = new ArrayList<>();
        /** The MicUser now at the mic (ready or singing), or null. */
        public JsonObject singer;
        public boolean singing;
        public long singerEnd;
        public int micGeneration;
        public boolean micBanned;
        public final Map<Integer, Long> mutedUntil = new HashMap<>();
        /** RTC seats: index -> userid, stream type, reservations; muted seat indexes. */
        public final TreeMap<Integer, Integer> seats = new TreeMap<>();
        public final Map<Integer, Integer> seatStream = new HashMap<>();
        public final Map<Integer, Integer> reserved = new HashMap<>();
        public final Set<Integer> silent = new LinkedHashSet<>();
        public final Map<Integer, Integer> consume = new HashMap<>();

        Room(JsonObject data) {
            this.data = data;
        }

        public int id() {
            return i(data, "roomid");
        }

        public int owner() {
            return i(data, "userid");
        }

        /** 2 owner, 1 manager, 0 anyone else (LiveRoom.role). */
        public int role(int uid) {
            if (uid > 0 && uid == owner()) {
                return 2;
            }
            for (JsonElement m : data.getAsJsonArray("managers")) {
                if (m.getAsInt() == uid) {
                    return 1;
                }
            }
            return 0;
        }
    }

    public Store(JsonObject seed, String base) {
        this.base = base;
        this.seed = (JsonObject) resolve(seed);
        load();
    }

    /** Reads the seed from path, or else from the class path, or else from the source tree. */
    public static JsonObject readSeed(String path) throws IOException {
        InputStream in;
        if (path != null && !path.isEmpty()) {
            in = new FileInputStream(path);
        } else {
            in = Store.class.getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                in = new FileInputStream(new File(SEED_FILE));
            }
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), resolve(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolve(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("$BASE/")) {
            return new JsonPrimitive(e.getAsString().replace("$BASE/", base + "/"));
        }
        return e;
    }

    private void load() {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("totaldiamonds", i(u, "diamonds"));
            users.put(i(u, "userid"), u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonArray().get(0).getAsInt() + ":" + e.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("blacklist")) {
            blacks.add(e.getAsJsonArray().get(0).getAsInt() + ":" + e.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            Room r = new Room(e.getAsJsonObject().deepCopy());
            rooms.put(r.id(), r);
        }
        for (JsonElement e : seed.getAsJsonArray("songs")) {
            songs.put(e.getAsJsonObject().get("songid").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.add("gifts", new JsonObject());
            works.put(s(w, "workid"), w);
        }
        for (JsonElement e : seed.getAsJsonArray("gifts")) {
            gifts.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("drive_cars")) {
            cars.put(i(e.getAsJsonObject(), "gift_id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            goods.put(i(e.getAsJsonObject(), "goodsid"), e.getAsJsonObject().deepCopy());
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            couponTypes.put(i(c, "discountid"), c);
            if (i(c, "owner") > 0) {
                JsonObject uc = new JsonObject();
                uc.addProperty("discountid", i(c, "discountid"));
                uc.addProperty("owner", i(c, "owner"));
                uc.addProperty("used", 0);
                uc.addProperty("starttime", now);
                uc.addProperty("expiretime", now + 86400L * i(c, "days"));
                userCoupons.add(uc);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            addresses.put(i(e.getAsJsonObject(), "addressid"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (i(n, "userid") == 0) {
                broadcastNotices.add(n);
                for (int uid : users.keySet()) {
                    addNotice(uid, s(n, "kind"), n.deepCopy());
                }
            } else {
                addNotice(i(n, "userid"), s(n, "kind"), n.deepCopy());
            }
        }
    }

    // ---- small JSON helpers ----

    public static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static float f(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            Object v = kv[n + 1];
            String k = (String) kv[n];
            if (v == null) {
                continue;
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    public static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    public static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    // ---- ids, time, tokens ----

    public synchronized long nextId() {
        return ++seq;
    }

    public String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public String newSmsCode() {
        String fixed = s(seed, "sms_code");
        if (!fixed.isEmpty()) {
            return fixed;
        }
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Milliseconds for socket messages: never lower than the last one handed out. */
    public synchronized long timestamp() {
        long now = System.currentTimeMillis();
        if (now <= lastTimestamp) {
            now = lastTimestamp + 1;
        }
        lastTimestamp = now;
        return now;
    }

    // ---- paging ----

    public static JsonObject paging(int start, int num, int total) {
        boolean more = start + num < total;
        return obj("cursor", String.valueOf(more ? start + num : total), "hasnext", more ? 1 : 0);
    }

    public static <T extends JsonElement> JsonArray slice(List<T> items, int start, int num) {
        JsonArray a = new JsonArray();
        for (int n = start; n < items.size() && n < start + num; n++) {
            a.add(items.get(n));
        }
        return a;
    }

    /** {list, paging}: PagableEntity and the list beans shaped like it. */
    public static <T extends JsonElement> JsonObject page(String listKey, List<T> items, int start, int num) {
        return obj(listKey, slice(items, start, num), "paging", paging(start, num, items.size()));
    }

    // ---- users ----

    public boolean isFollowing(int a, int b) {
        return follows.contains(a + ":" + b);
    }

    public boolean isBlocking(int a, int b) {
        return blacks.contains(a + ":" + b);
    }

    public int fansCount(int uid) {
        int n = 0;
        for (String f : follows) {
            if (f.endsWith(":" + uid)) {
                n++;
            }
        }
        return n;
    }

    public int followsCount(int uid) {
        int n = 0;
        for (String f : follows) {
            if (f.startsWith(uid + ":")) {
                n++;
            }
        }
        return n;
    }

    /** The client's sso types in the order of SsoInfo's codes: "fb" is "1" ... "spotify" is "7". */
    private static final List<String> SSO_TYPES = java.util.Arrays.asList("fb", "twtr", "phone", "email", "google",
            "instagram", "spotify");

    /** A user as another user (viewer, 0 = guest) sees it: SimpleUserInfo without the token. */
    public JsonObject userView(int uid, int viewer) {
        JsonObject u = users.get(uid);
        if (u == null) {
            return obj("userid", uid, "nickname", "");
        }
        JsonObject v = obj("userid", uid, "nickname", s(u, "nickname"), "headphoto", s(u, "headphoto"),
                "userlevel", i(u, "userlevel"), "gender", i(u, "gender"), "userdesc", s(u, "userdesc"),
                "backgroundurl", s(u, "backgroundurl"), "country", s(u, "country"),
                "fansnum", fansCount(uid), "followsnum", followsCount(uid), "vip", i(u, "vip"));
        if (viewer > 0 && viewer != uid) {
            v.addProperty("isFollowed", isFollowing(viewer, uid) ? 1 : 0);
            v.addProperty("isblack", isBlocking(viewer, uid) ? 1 : 0);
        }
        if (viewer == uid) {
            v.addProperty("leftdiamonds", i(u, "diamonds"));
            v.addProperty("totaldiamonds", i(u, "totaldiamonds"));
            v.addProperty("campus", s(u, "campus"));
            v.addProperty("campus_invite_code", s(u, "campus_invite_code"));
            JsonArray ssoInfo = new JsonArray();
            Set<String> bound = new HashSet<>();
            for (JsonElement e : u.has("sso") ? u.getAsJsonArray("sso") : new JsonArray()) {
                JsonObject sso = e.getAsJsonObject();
                bound.add(s(sso, "type"));
                ssoInfo.add(obj("userid", uid, "sso_type", String.valueOf(SSO_TYPES.indexOf(s(sso, "type")) + 1),
                        "sso_openid", s(sso, "code")));
            }
            // The phone and e-mail the account logs in with are bound too, once each.
            for (String type : new String[] {"phone", "email"}) {
                if (!s(u, type).isEmpty() && bound.add(type)) {
                    ssoInfo.add(obj("userid", uid, "sso_type", String.valueOf(SSO_TYPES.indexOf(type) + 1),
                            "sso_openid", s(u, type)));
                }
            }
            v.add("sso_info", ssoInfo);
        }
        JsonObject car = usingCar(uid);
        if (car != null) {
            v.add("driveinfo", car);
        }
        return v;
    }

    /** The user as the user itself gets it after a log-in: with the session token. */
    public JsonObject selfWithToken(int uid, String token, String accountType) {
        JsonObject v = userView(uid, uid);
        v.addProperty("token", token);
        v.addProperty("accounttype", accountType);
        return v;
    }

    public String startSession(int uid) {
        // One session per user: a new log-in ends the old one (ERR_1009 there).
        sessions.values().removeIf(x -> x == uid);
        String token = newToken();
        sessions.put(token, uid);
        return token;
    }

    public JsonObject findUserBy(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (value.equalsIgnoreCase(s(u, field))) {
                return u;
            }
        }
        return null;
    }

    public JsonObject findUserBySso(String type, String code) {
        for (JsonObject u : users.values()) {
            JsonArray sso = u.getAsJsonArray("sso");
            if (sso == null) {
                continue;
            }
            for (JsonElement e : sso) {
                if (type.equals(s(e.getAsJsonObject(), "type")) && code.equals(s(e.getAsJsonObject(), "code"))) {
                    return u;
                }
            }
        }
        return null;
    }

    public JsonObject usingCar(int uid) {
        List<JsonObject> owned = userCars.get(uid);
        if (owned == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject c : owned) {
            if (i(c, "is_using") == 1 && l(c, "expiretime") > now) {
                return driveInfo(uid, c);
            }
        }
        return null;
    }

    public JsonObject driveInfo(int uid, JsonObject owned) {
        JsonObject car = cars.get(i(owned, "giftid"));
        return obj("id", i(owned, "giftid"), "userid", String.valueOf(uid), "url", s(car, "gift_svg_url"),
                "expiretime", l(owned, "expiretime"), "starttime", l(owned, "starttime"),
                "is_using", i(owned, "is_using"), "giftinfo", carView(car));
    }

    /** A car with its first price's coins and days, which the client's car list shows for it. */
    public JsonObject carView(JsonObject car) {
        JsonObject first = car.getAsJsonArray("prices").get(0).getAsJsonObject();
        return obj("id", i(car, "id"), "gift_id", i(car, "gift_id"), "name", s(car, "name"),
                "imgurl", s(car, "imgurl"), "gift_svg_url", s(car, "gift_svg_url"),
                "coins", s(first, "coins"), "days", s(first, "days"), "prices", car.get("prices"));
    }

    // ---- rooms ----

    public JsonObject levelInfo(Room r) {
        JsonArray table = seed.getAsJsonArray("level_exp");
        int exp = i(r.data, "exp");
        int level = 1;
        for (int n = 0; n < table.size(); n++) {
            if (exp >= table.get(n).getAsInt()) {
                level = n + 1;
            }
        }
        int up = level < table.size() ? table.get(level).getAsInt() : exp;
        return obj("level", level, "exp", exp, "up_exp", up);
    }

    public JsonObject roomView(Room r, int viewer) {
        JsonObject d = r.data;
        int role = r.role(viewer);
        JsonObject v = obj("roomid", r.id(), "partyname", s(d, "partyname"), "cover", s(d, "cover"),
                "description", s(d, "description"), "rcmd", i(d, "rcmd"), "privated", i(d, "privated"),
                "roomtype", i(d, "roomtype"), "personnum", i(d, "personnum"), "userid", r.owner(),
                "bgimage", s(d, "bgimage"), "userNum", r.online.size(), "lineMicNum", r.micQueue.size(),
                "managercnt", d.getAsJsonArray("managers").size(), "roomowner", userView(r.owner(), viewer),
                "levelinfo", levelInfo(r), "role", role);
        // The password goes only to those who may change it; others are asked for it.
        v.addProperty("lockcode", role > 0 ? s(d, "lockcode") : "");
        if (r.singer != null) {
            v.addProperty("singname", s(songView(songs.get(l(r.singer, "songid"))), "name"));
        }
        return v;
    }

    /** joinRoom / getPartyInfos: the room plus what a member needs to connect and stream. */
    public JsonObject roomDetail(Room r, int viewer) {
        JsonObject v = roomView(r, viewer);
        v.addProperty("ws", wsUrl);
        v.addProperty("timestamp", System.currentTimeMillis());
        String host = base.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "");
        v.addProperty("publish_url", "rtmp://" + host + "/live/room" + r.id() + "?user=" + viewer);
        v.addProperty("subscribe_url", "rtmp://" + host + "/live/room" + r.id());
        v.addProperty("room_token", "room-" + r.id() + "-user-" + viewer);
        if (viewer > 0) {
            v.add("user", userView(viewer, viewer));
        }
        return v;
    }

    public List<Room> visibleRooms() {
        return new ArrayList<>(rooms.values());
    }

    public Room room(int id) throws ApiError {
        Room r = rooms.get(id);
        if (r == null) {
            throw ApiError.notFound("Room");
        }
        return r;
    }

    public Room roomOf(int owner) {
        for (Room r : rooms.values()) {
            if (r.owner() == owner) {
                return r;
            }
        }
        return null;
    }

    public JsonObject songView(JsonObject s) {
        if (s == null) {
            return obj("songid", 0, "name", "");
        }
        return obj("songid", l(s, "songid"), "name", s(s, "name"), "artist", s(s, "artist"), "exid", s(s, "exid"),
                "music", s.get("music"), "zrc", s(s, "zrc"), "icon", s(s, "icon"));
    }

    public JsonObject micUserView(JsonObject m, int viewer) {
        return obj("id", l(m, "id"), "userinfo", userView(i(m, "userid"), viewer),
                "songinfo", songView(songs.get(l(m, "songid"))), "endtimestamp", l(m, "endtimestamp"),
                "usertype", i(m, "usertype"));
    }

    // ---- notices: queues handed out once ----

    public void addNotice(int uid, String kind, JsonObject n) {
        n.addProperty("userid", uid);
        if (!n.has("noticeid")) {
            n.addProperty("noticeid", nextId());
        }
        if (!n.has("addtime")) {
            n.addProperty("addtime", System.currentTimeMillis() / 1000);
        }
        Map<String, Deque<JsonObject>> m = notices.get(uid);
        if (m == null) {
            m = new HashMap<>();
            notices.put(uid, m);
        }
        Deque<JsonObject> q = m.get(kind);
        if (q == null) {
            q = new ArrayDeque<>();
            m.put(kind, q);
        }
        q.add(n);
    }

    public int pendingNotices(int uid, String kind) {
        Map<String, Deque<JsonObject>> m = notices.get(uid);
        if (m == null || m.get(kind) == null) {
            return 0;
        }
        return m.get(kind).size();
    }

    public List<JsonObject> takeNotices(int uid, String kind, int max) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, Deque<JsonObject>> m = notices.get(uid);
        Deque<JsonObject> q = m == null ? null : m.get(kind);
        while (q != null && !q.isEmpty() && out.size() < max) {
            out.add(q.poll());
        }
        return out;
    }

    public static JsonObject descBean(String text) {
        return obj("fullstr", text, "replace", new JsonArray());
    }

    public void addEarning(int uid, String title, String msg, String sender, int diamonds, int type) {
        List<JsonObject> l = earnings.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            earnings.put(uid, l);
        }
        l.add(0, obj("type", type, "title", title, "msg", msg, "sender", sender, "diamonds", diamonds,
                "createtime", dateTime(System.currentTimeMillis() / 1000)));
    }

    /** Epoch seconds as the date and time the client shows as they come, e.g. "2026-12-18 20:30". */
    public static String dateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    public void addCoins(JsonObject u, int delta) {
        u.addProperty("coins", i(u, "coins") + delta);
    }

    public void addDiamonds(JsonObject u, int delta) {
        u.addProperty("diamonds", i(u, "diamonds") + delta);
        if (delta > 0) {
            u.addProperty("totaldiamonds", i(u, "totaldiamonds") + delta);
        }
    }

    public String webUrl(String path) {
        return base + "/web/" + path;
    }
}
