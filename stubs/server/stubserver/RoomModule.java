package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.contains;
import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * partyroomapi, linkmicapi, liveapi and giftapi: rooms, their members, mic queue and seats,
 * managers, cars and gifts. What happens in a room is also pushed over the room socket.
 */
class RoomModule {
    private final Store st;
    private final RoomSocketServer ws;

    RoomModule(StubServer server) {
        st = server.store;
        ws = server.sockets;

        // ---- rooms: listing, search, create, settings ----
        server.route("partyroomapi/checkmypartyroom", r -> {
            JsonObject u = r.user();
            // isAllowed: no room yet, so "create" shows; below the level limit the client then
            // offers the buy dialog, and createPartyRoom still asks for the level or a bought room.
            return obj("isAllowed", st.roomOf(i(u, "userid")) == null ? 1 : 0, "isbuyroom", i(u, "boughtroom"));
        });
        server.route("partyroomapi/buyPartyRoom", r -> {
            JsonObject u = r.user();
            if (i(u, "boughtroom") == 1) {
                throw new ApiError("INFO_1813", "You have already bought a room");
            }
            int cost = i(st.seed, "buy_party_coin");
            if (i(u, "coins") < cost) {
                throw ApiError.notEnoughCoins();
            }
            st.addCoins(u, -cost);
            u.addProperty("boughtroom", 1);
            return obj("remainnum", String.valueOf(i(u, "coins")), "targetId", String.valueOf(i(u, "userid")));
        });
        server.route("partyroomapi/createPartyRoom", r -> {
            JsonObject u = r.user();
            String name = r.required("partyname");
            if (st.roomOf(i(u, "userid")) != null) {
                throw new ApiError("ERR_1814", "You already have a room");
            }
            if (!mayCreate(u)) {
                throw new ApiError("ERR_1812", "Reach level " + i(st.seed, "party_level_limit")
                        + " or buy a room to create one");
            }
            int id = 2001;
            while (st.rooms.containsKey(id)) {
                id++;
            }
            JsonObject d = obj("roomid", id, "userid", i(u, "userid"), "partyname", name, "description", "",
                    "cover", "", "bgimage", st.seed.getAsJsonArray("room_bg_images").get(0).getAsString(),
                    "roomtype", 2, "personnum", 8, "privated", 0, "lockcode", "", "rcmd", 0,
                    "managers", new JsonArray(), "level", 1, "exp", 0, "rcmd_songs", new JsonArray());
            Store.Room room = new Store.Room(d);
            st.rooms.put(id, room);
            return obj("partyinfo", st.roomDetail(room, i(u, "userid")),
                    "uploadcover", SocialModule.uploadParams(st, "partycover/" + id, i(u, "userid"), "roomcover:" + id));
        });
        server.route("partyroomapi/updPartyRoom", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            if (room.role(uid) == 0) {
                throw ApiError.forbidden();
            }
            JsonObject data;
            try {
                data = new JsonParser().parse(r.required("data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw ApiError.badParam("data");
            }
            for (String k : new String[] {"partyname", "description", "lockcode"}) {
                if (data.has(k)) {
                    room.data.addProperty(k, data.get(k).getAsString());
                }
            }
            if (data.has("privated")) {
                int p = data.get("privated").getAsInt() == 1 ? 1 : 0;
                if (p == 1 && s(room.data, "lockcode").isEmpty()) {
                    throw ApiError.badParam("lockcode");
                }
                room.data.addProperty("privated", p);
                if (p == 0) {
                    room.data.addProperty("lockcode", "");
                }
            }
            return new JsonPrimitive("ok");
        });
        server.route("partyroomapi/getMixedPartys", r -> {
            int uid = r.optUserId();
            int start = r.start();
            int num = r.num(20);
            JsonObject all = listBean(roomsByPopularity(), uid, start, num);
            List<JsonObject> mine = new ArrayList<>();
            for (Store.Room room : st.rooms.values()) {
                if (uid > 0 && room.role(uid) > 0) {
                    mine.add(st.roomView(room, uid));
                }
            }
            JsonObject my = Store.page("list", mine, 0, 100);
            return obj("allpartys", all, "mypartys", my);
        });
        server.route("partyroomapi/getPartyPage", r -> {
            int uid = r.optUserId();
            int start = r.start();
            int num = r.num(20);
            List<Store.Room> sorted = roomsByPopularity();
            JsonArray popular = new JsonArray();
            List<JsonObject> rest = new ArrayList<>();
            for (Store.Room room : sorted) {
                if (popular.size() < 3 && i(room.data, "rcmd") == 1) {
                    popular.add(st.roomView(room, uid));
                } else {
                    rest.add(st.roomView(room, uid));
                }
            }
            JsonObject rec = obj("paging", Store.paging(start, num, rest.size()), "rooms", Store.slice(rest, start, num));
            return obj("popular_rooms", start == 0 ? popular : new JsonArray(), "recmd_rooms", rec);
        });
        server.route("partyroomapi/getpartybanner", r -> SocialModule.banners(st, 0));
        server.route("partyroomapi/searchParty", r -> {
            int uid = r.optUserId();
            List<Store.Room> found = searchRooms(r.str("keyword"));
            return listBean(found, uid, r.start(), r.num(20));
        });
        server.route("partyroomapi/searchall", r -> {
            int uid = r.optUserId();
            String kw = r.str("keyword");
            int start = r.start();
            int num = r.num(3);
            List<JsonObject> rooms = new ArrayList<>();
            for (Store.Room room : searchRooms(kw)) {
                rooms.add(st.roomView(room, uid));
            }
            return obj("users", Store.page("list", SocialModule.searchUsers(st, kw, uid), start, num),
                    "partyroom", Store.page("list", rooms, start, num));
        });
        server.route("partyroomapi/getJoinedHistory", r -> {
            int uid = r.userId();
            List<JsonObject> list = new ArrayList<>();
            LinkedList<Integer> h = st.joinedHistory.get(uid);
            if (h != null) {
                for (int id : h) {
                    if (st.rooms.containsKey(id)) {
                        list.add(st.roomView(st.rooms.get(id), uid));
                    }
                }
            }
            JsonObject bean = Store.page("list", list, 0, 100);
            return bean;
        });
        server.route("partyroomapi/getPartyRoomByUserid", r -> {
            int viewer = r.optUserId();
            Store.Room room = st.roomOf(r.integer("userid", 0));
            return room == null ? obj("roomid", 0) : st.roomView(room, viewer);
        });
        server.route("partyroomapi/randJoinRoom", r -> {
            int uid = r.optUserId();
            for (Store.Room room : roomsByPopularity()) {
                if (i(room.data, "privated") == 0) {
                    return st.roomView(room, uid);
                }
            }
            throw ApiError.notFound("Room");
        });
        server.route("partyroomapi/genPartyShareUrl", r -> {
            Store.Room room = st.room(r.integer("roomid", 0));
            return new JsonPrimitive(st.webUrl("share/room/" + room.id() + "?utm_source=" + enc(r.str("utm_source"))));
        });

        // ---- entering a room ----
        server.route("partyroomapi/joinRoom", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            LinkedList<Integer> h = st.joinedHistory.get(uid);
            if (h == null) {
                h = new LinkedList<>();
                st.joinedHistory.put(uid, h);
            }
            h.remove((Integer) room.id());
            h.addFirst(room.id());
            while (h.size() > 20) {
                h.removeLast();
            }
            return st.roomDetail(room, uid);
        });
        server.route("partyroomapi/getPartyInfos", r -> st.roomDetail(st.room(r.integer("roomid", 0)), r.optUserId()));
        server.route("partyroomapi/getRoomUsers", r -> onlineUsers(r));
        server.route("linkmicapi/getRoomUsers", r -> onlineUsers(r));
        server.route("liveapi/getLiveUsers", r -> {
            Store.Room room = st.rooms.get(r.integer("sessionid", 0));
            if (room == null) {
                return obj("total", 0, "paging", Store.paging(0, 1, 0), "users", new JsonArray());
            }
            return usersBean(members(room), r.optUserId(), r.start(), r.num(20));
        });
        server.route("partyroomapi/dailyConsumeList", r -> {
            int viewer = r.optUserId();
            Store.Room room = st.room(r.integer("roomid", 0));
            List<Map.Entry<Integer, Integer>> e = new ArrayList<>(room.consume.entrySet());
            Collections.sort(e, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> a, Map.Entry<Integer, Integer> b) {
                    return b.getValue() - a.getValue();
                }
            });
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, Integer> x : e) {
                JsonObject v = st.userView(x.getKey(), viewer);
                v.addProperty("spendcoins", String.valueOf(x.getValue()));
                a.add(v);
            }
            return a;
        });
        server.route("partyroomapi/getRoomBgImages", r -> {
            st.room(r.integer("roomid", 0));
            return st.seed.getAsJsonArray("room_bg_images");
        });

        // ---- managers ----
        server.route("partyroomapi/getRoomManagers", r -> {
            int viewer = r.optUserId();
            Store.Room room = st.room(r.integer("roomid", 0));
            JsonArray a = new JsonArray();
            for (JsonElement m : room.data.getAsJsonArray("managers")) {
                JsonObject v = st.userView(m.getAsInt(), viewer);
                v.addProperty("actionuserid", m.getAsInt());
                a.add(v);
            }
            return a;
        });
        server.route("partyroomapi/addManagerToRoom", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            int target = r.integer("userid", 0);
            if (room.role(uid) != 2) {
                throw ApiError.forbidden();
            }
            if (!st.users.containsKey(target) || target == uid) {
                throw ApiError.badParam("userid");
            }
            if (room.role(target) == 0) {
                room.data.getAsJsonArray("managers").add(target);
            }
            return null;
        });
        server.route("partyroomapi/delManagerToRoom", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            int target = r.integer("userid", 0);
            if (room.role(uid) != 2) {
                throw ApiError.forbidden();
            }
            Iterator<JsonElement> it = room.data.getAsJsonArray("managers").iterator();
            while (it.hasNext()) {
                if (it.next().getAsInt() == target) {
                    it.remove();
                }
            }
            return null;
        });

        // ---- KTV mic queue ----
        server.route("partyroomapi/lineMic", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            if (room.micBanned && room.role(uid) == 0) {
                throw new ApiError("ERR_1815", "Queueing for the mic is closed in this room");
            }
            if (inQueue(room, uid) || (room.singer != null && i(room.singer, "userid") == uid)) {
                throw new ApiError("ERR_1816", "You are already on the mic list");
            }
            long songid = r.lng("songid", 0);
            if (songid > 0 && !st.songs.containsKey(songid)) {
                throw ApiError.notFound("Song");
            }
            room.micQueue.add(obj("id", st.nextId(), "userid", uid, "songid", Math.max(songid, 0),
                    "usertype", room.role(uid)));
            ws.micChanged(room);
            return queue(room, uid);
        });
        server.route("partyroomapi/getMicSort", r -> queue(st.room(r.integer("roomid", 0)), r.optUserId()));
        server.route("partyroomapi/lineMicShortList", r -> {
            Store.Room room = st.room(r.integer("roomid", 0));
            List<Integer> ids = new ArrayList<>();
            for (JsonObject m : room.micQueue) {
                ids.add(i(m, "userid"));
            }
            return usersBean(ids, r.optUserId(), r.start(), r.num(20));
        });
        server.route("partyroomapi/changeMicSort", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            if (room.role(uid) == 0) {
                throw ApiError.forbidden();
            }
            JsonObject m = findMic(room, r.lng("id", 0));
            int sort = Math.max(0, Math.min(r.integer("sort", 0), room.micQueue.size() - 1));
            room.micQueue.remove(m);
            room.micQueue.add(sort, m);
            ws.micChanged(room);
            return null;
        });
        server.route("partyroomapi/cancleMic", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            JsonObject m = findMic(room, r.lng("id", 0));
            if (i(m, "userid") != uid && room.role(uid) == 0) {
                throw ApiError.forbidden();
            }
            room.micQueue.remove(m);
            ws.micChanged(room);
            return null;
        });

        // ---- songs the room recommends ----
        server.route("partyroomapi/getRoomRcmdSong", r -> {
            Store.Room room = st.room(r.integer("roomid", 0));
            JsonArray a = new JsonArray();
            for (JsonElement id : room.data.getAsJsonArray("rcmd_songs")) {
                JsonObject song = st.songs.get(id.getAsLong());
                if (song != null) {
                    a.add(obj("song", st.songView(song)));
                }
            }
            return obj("list", a);
        });
        server.route("partyroomapi/addRcmdSongToRoom", r -> {
            Store.Room room = managedRoom(r);
            long id = r.lng("songid", 0);
            if (!st.songs.containsKey(id)) {
                throw ApiError.notFound("Song");
            }
            for (JsonElement e : room.data.getAsJsonArray("rcmd_songs")) {
                if (e.getAsLong() == id) {
                    return null;
                }
            }
            room.data.getAsJsonArray("rcmd_songs").add(id);
            return null;
        });
        server.route("partyroomapi/delRcmdSongToRoom", r -> {
            Store.Room room = managedRoom(r);
            long id = r.lng("songid", 0);
            Iterator<JsonElement> it = room.data.getAsJsonArray("rcmd_songs").iterator();
            while (it.hasNext()) {
                if (it.next().getAsLong() == id) {
                    it.remove();
                }
            }
            return null;
        });

        // ---- RTC seats ----
        server.route("linkmicapi/reqonmic", r -> {
            int uid = r.userId();
            Store.Room room = st.room(r.integer("roomid", 0));
            int index = r.integer("index", -1);
            if (index < 0 || index >= i(room.data, "personnum")) {
                throw ApiError.badParam("index");
            }
            if (room.seats.containsValue(uid)) {
                throw new ApiError("ERR_1817", "You are already on a seat");
            }
            Integer taken = room.seats.get(index);
            Integer held = room.reserved.get(index);
            if ((taken != null && taken != uid) || (held != null && held != uid)) {
                return obj("endtimestamp", 0, "lock", 0, "userid", taken != null ? taken : held);
            }
            room.reserved.values().remove(uid);
            room.reserved.put(index, uid);
            return obj("endtimestamp", System.currentTimeMillis() + 30000, "lock", 1, "userid", uid);
        });
        server.route("linkmicapi/linkMicShortList", r -> {
            Store.Room room = st.room(r.integer("roomid", 0));
            List<Integer> ids = new ArrayList<>();
            for (int u : members(room)) {
                if (!room.seats.containsValue(u)) {
                    ids.add(u);
                }
            }
            return usersBean(ids, r.optUserId(), r.start(), r.num(20));
        });

        // ---- cars ----
        server.route("partyroomapi/getMixedDriveCars", r -> {
            int uid = r.userId();
            JsonArray mine = new JsonArray();
            List<JsonObject> owned = st.userCars.get(uid);
            if (owned != null) {
                for (JsonObject c : owned) {
                    mine.add(st.driveInfo(uid, c));
                }
            }
            JsonArray mall = new JsonArray();
            for (JsonObject c : st.cars.values()) {
                mall.add(st.carView(c));
            }
            return obj("user_drives", mine, "mall_drives", mall);
        });
        server.route("partyroomapi/useDriveCar", r -> {
            int uid = r.userId();
            int giftid = r.integer("giftid", 0);
            List<JsonObject> owned = st.userCars.get(uid);
            boolean found = false;
            if (owned != null) {
                for (JsonObject c : owned) {
                    boolean use = i(c, "giftid") == giftid;
                    found |= use;
                    c.addProperty("is_using", use ? 1 : 0);
                }
            }
            if (!found) {
                throw ApiError.notFound("Car");
            }
            return null;
        });
        server.route("partyroomapi/buyDriveCar", r -> {
            JsonObject u = r.user();
            int uid = i(u, "userid");
            JsonObject car = st.cars.get(r.integer("giftid", 0));
            if (car == null) {
                throw ApiError.notFound("Car");
            }
            JsonObject price = null;
            for (JsonElement p : car.getAsJsonArray("prices")) {
                if (i(p.getAsJsonObject(), "price_type") == r.integer("price_type", 0)) {
                    price = p.getAsJsonObject();
                }
            }
            if (price == null) {
                throw ApiError.badParam("price_type");
            }
            if (i(u, "coins") < i(price, "coins")) {
                throw ApiError.notEnoughCoins();
            }
            st.addCoins(u, -i(price, "coins"));
            List<JsonObject> owned = st.userCars.get(uid);
            if (owned == null) {
                owned = new ArrayList<>();
                st.userCars.put(uid, owned);
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject mine = null;
            for (JsonObject c : owned) {
                if (i(c, "giftid") == i(car, "gift_id")) {
                    mine = c;
                }
            }
            if (mine == null) {
                mine = obj("giftid", i(car, "gift_id"), "starttime", now, "expiretime", now, "is_using", owned.isEmpty() ? 1 : 0);
                owned.add(mine);
            }
            long from = Math.max(now, l(mine, "expiretime"));
            mine.addProperty("expiretime", from + 86400L * i(price, "days"));
            return new JsonPrimitive(i(u, "coins"));
        });

        // ---- gifts ----
        server.route("giftapi/getgifttypeinfo", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : st.gifts.values()) {
                a.add(obj("id", i(g, "id"), "name", s(g, "name"), "coins", i(g, "coins"), "image", s(g, "image"),
                        "freenum", i(g, "freenum"), "songgift", i(g, "songgift"), "superfan", i(g, "superfan")));
            }
            return a;
        });
        server.route("giftapi/givegiftinroom", r -> {
            Store.Room room = st.room(r.integer("roomid", 0));
            return liveGift(r, room, r.integer("userid", 0), 0);
        });
        server.route("giftapi/givegiftinsession", r -> {
            Store.Room room = st.rooms.get(r.integer("sessionid", 0));
            return liveGift(r, room, r.integer("targetuserid", 0), r.lng("songid", 0));
        });
        server.route("giftapi/givegift", r -> {
            JsonObject u = r.user();
            JsonObject g = gift(r);
            int target = r.integer("targetuserid", 0);
            int num = Math.max(1, r.integer("giftnum", 1));
            String workid = r.str("workid");
            JsonObject work = st.works.get(workid);
            if (work == null) {
                throw ApiError.notFound("Work");
            }
            if (!send(u, target, g, num)) {
                throw ApiError.notEnoughCoins();
            }
            JsonObject ranks = work.getAsJsonObject("gifts");
            String key = String.valueOf(i(u, "userid"));
            ranks.addProperty(key, (ranks.has(key) ? ranks.get(key).getAsInt() : 0) + i(g, "coins") * num);
            return obj("gift", obj("id", i(g, "id"), "name", s(g, "name"), "coins", i(g, "coins"), "image", s(g, "image")),
                    "targetId", String.valueOf(target), "remainnum", String.valueOf(i(u, "coins")), "workid", workid,
                    "giftinfo", obj("str", s(g, "name") + " x" + num, "getcoins", 0));
        });
        server.route("liveapi/getShareLiveUrl", r -> new JsonPrimitive(st.webUrl("share/live/" + r.integer("sessionid", 0)
                + "?anchorid=" + r.integer("anchorid", 0) + "&utm_source=" + enc(r.str("utm_source")))));
    }

    private boolean mayCreate(JsonObject u) {
        return st.roomOf(i(u, "userid")) == null
                && (i(u, "userlevel") >= i(st.seed, "party_level_limit") || i(u, "boughtroom") == 1);
    }

    private Store.Room managedRoom(Req r) throws ApiError {
        int uid = r.userId();
        Store.Room room = st.room(r.integer("roomid", 0));
        if (room.role(uid) == 0) {
            throw ApiError.forbidden();
        }
        return room;
    }

    private JsonObject gift(Req r) throws ApiError {
        JsonObject g = st.gifts.get(r.integer("giftid", 0));
        if (g == null) {
            throw ApiError.notFound("Gift");
        }
        return g;
    }

    /** Moves the coins to the receiver as diamonds; false when the sender has too few coins. */
    private boolean send(JsonObject from, int to, JsonObject g, int num) throws ApiError {
        JsonObject target = st.users.get(to);
        if (target == null || target == from) {
            throw ApiError.badParam("userid");
        }
        int cost = i(g, "coins") * num;
        if (i(from, "coins") < cost) {
            return false;
        }
        st.addCoins(from, -cost);
        st.addDiamonds(target, cost);
        st.addEarning(to, s(g, "name"), s(from, "nickname") + " sent " + s(g, "name") + " x" + num,
                s(from, "nickname"), cost, 1);
        // Type 3 is the client's Notice.TYPE_GIFT, the one type its gift list holds.
        st.addNotice(to, "gift", obj("userid", to, "actionuserid", i(from, "userid"), "nickname", s(from, "nickname"),
                "headphoto", s(from, "headphoto"), "type", 3, "gift_id", String.valueOf(i(g, "id")),
                "gift_name", s(g, "name"), "gift_photo", s(g, "image"),
                "content", Store.descBean(s(from, "nickname") + " sent you " + s(g, "name") + " x" + num), "is_read", 0));
        return true;
    }

    private JsonElement liveGift(Req r, Store.Room room, int target, long songId) throws ApiError {
        JsonObject u = r.user();
        JsonObject g = gift(r);
        int num = Math.max(1, r.integer("giftnum", 1));
        if (!send(u, target, g, num)) {
            return obj("code", 2, "msg", "Not enough coins", "songId", songId);
        }
        int cost = i(g, "coins") * num;
        if (room != null) {
            int uid = i(u, "userid");
            room.consume.put(uid, (room.consume.containsKey(uid) ? room.consume.get(uid) : 0) + cost);
            room.data.addProperty("exp", i(room.data, "exp") + cost);
            ws.giftSent(room, uid, target, g, num, cost >= i(st.seed, "global_gift_coins"));
        }
        return obj("code", 0, "msg", "", "songId", songId,
                "giftinfo", obj("str", s(g, "name") + " x" + num, "getcoins", 0),
                "medalinfo", obj("medaltype", 0, "isexpire", 0, "cost", cost, "userid", i(u, "userid")));
    }

    private List<Store.Room> roomsByPopularity() {
        List<Store.Room> l = st.visibleRooms();
        Collections.sort(l, new Comparator<Store.Room>() {
            @Override
            public int compare(Store.Room a, Store.Room b) {
                return b.online.size() - a.online.size();
            }
        });
        return l;
    }

    private List<Store.Room> searchRooms(String kw) {
        List<Store.Room> found = new ArrayList<>();
        if (kw.trim().isEmpty()) {
            return found;
        }
        for (Store.Room room : st.rooms.values()) {
            if (contains(s(room.data, "partyname"), kw.trim()) || contains(s(room.data, "description"), kw.trim())
                    || String.valueOf(room.id()).equals(kw.trim())) {
                found.add(room);
            }
        }
        return found;
    }

    private JsonObject listBean(List<Store.Room> rooms, int viewer, int start, int num) {
        List<JsonObject> views = new ArrayList<>();
        for (Store.Room room : rooms) {
            views.add(st.roomView(room, viewer));
        }
        JsonObject bean = Store.page("list", views, start, num);
        JsonObject u = st.users.get(viewer);
        if (u != null) {
            bean.addProperty("isAllowed", st.roomOf(i(u, "userid")) == null ? 1 : 0);
            bean.addProperty("isbuyroom", i(u, "boughtroom"));
        }
        return bean;
    }

    /** Members online, the owner and managers first. */
    private List<Integer> members(Store.Room room) {
        List<Integer> ids = new ArrayList<>(room.online);
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return room.role(b) - room.role(a);
            }
        });
        return ids;
    }

    private JsonElement onlineUsers(Req r) throws ApiError {
        Store.Room room = st.room(r.integer("roomid", 0));
        return usersBean(members(room), r.optUserId(), r.start(), r.num(20));
    }

    private JsonObject usersBean(List<Integer> ids, int viewer, int start, int num) {
        List<JsonObject> views = new ArrayList<>();
        for (int id : ids) {
            views.add(st.userView(id, viewer));
        }
        return obj("total", ids.size(), "paging", Store.paging(start, num, ids.size()), "users", Store.slice(views, start, num));
    }

    private boolean inQueue(Store.Room room, int uid) {
        for (JsonObject m : room.micQueue) {
            if (i(m, "userid") == uid) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findMic(Store.Room room, long id) throws ApiError {
        for (JsonObject m : room.micQueue) {
            if (l(m, "id") == id) {
                return m;
            }
        }
        throw ApiError.notFound("Mic entry");
    }

    private JsonArray queue(Store.Room room, int viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject m : room.micQueue) {
            a.add(st.micUserView(m, viewer));
        }
        return a;
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
