/*
 * Accepts websocket upgrades on a free port of the given address and admits each socket only after
 * checking its query parameters against the shared Store. It then reads client frames on a pooled
 * thread and passes each complete message to a handler, with the Store's monitor held. Connection
 * handling and the scheduled mic tasks take that monitor before they touch conns, kicked or room
 * state. Outgoing frames go through each connection's single writer thread, so they leave in the
 * order they were queued. The mic queue moves on through timer tasks, which do nothing once the
 * room's mic generation has changed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * The room websocket (RFC 6455, text frames, on a loopback port of its own). The client connects
 * to LiveRoom.ws + "?curuserid=&token=&roomid=&lockcode=&lang=". Chat, whispers, mic and seat
 * actions are relayed to the room's members as the server messages the client registers.
 */
public class RoomSocketServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Store st;
    private final ServerSocket server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    /** roomid -> open connections. Guarded by the store's lock. */
    private final Map<Integer, List<Conn>> conns = new HashMap<>();
    /** "roomid:userid" -> ms until which the kicked-out user may not come back. */
    private final Map<String, Long> kicked = new HashMap<>();
    private volatile boolean running;

    /** One member's socket. Frames go out on its own writer thread, in order. */
    private class Conn {
        final Socket socket;
        final OutputStream out;
        final ExecutorService writer = Executors.newSingleThreadExecutor();
        int uid;
        Store.Room room;
        volatile boolean closed;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(JsonObject msg) {
            frame(1, msg.toString().getBytes(StandardCharsets.UTF_8));
        }

        void frame(final int opcode, final byte[] payload) {
            if (closed) {
                return;
            }
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeFrame(out, opcode, payload);
                        if (opcode == 8) {
                            socket.close();
                        }
                    } catch (IOException e) {
                        closed = true;
                        closeSocket();
                    }
                }
            });
        }

        void close(int code) {
            frame(8, new byte[] {(byte) (code >> 8), (byte) code});
            closed = true;
            writer.shutdown();
        }

        /** Lets the frames already queued (say err_passwd and the close frame) go out, then closes. */
        void closeQuietly() {
            closed = true;
            writer.shutdown();
            try {
                writer.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            closeSocket();
        }

        void closeSocket() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    public RoomSocketServer(Store store, InetAddress address) throws IOException {
        this.st = store;
        this.server = new ServerSocket(0, 50, address);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        running = true;
        threads.execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Socket s = server.accept();
                        threads.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        });
                    } catch (IOException e) {
                        if (running) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (st) {
            for (List<Conn> l : conns.values()) {
                for (Conn c : l) {
                    c.closeQuietly();
                }
            }
        }
        timer.shutdownNow();
        threads.shutdownNow();
    }

    // ---- connection ----

    private void serve(Socket socket) {
        Conn conn = null;
        try {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String[] request = lines[0].split(" ");
            String key = null;
            for (String line : lines) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            // The handshake only needs a request line with at least two tokens and a
            // Sec-WebSocket-Key header. The method, the Upgrade and Connection headers and
            // Sec-WebSocket-Version are never checked. RFC 6455 expects a GET with those headers
            // and version 13, and it answers an unsupported version with 426.
            if (request.length < 2 || key == null) {
                reject(socket, "400 Bad Request");
                return;
            }
            String target = request[1];
            int q = target.indexOf('?');
            Map<String, String> params = StubServer.parseQuery(q < 0 ? null : target.substring(q + 1));
            conn = new Conn(socket);
            String refusal;
            synchronized (st) {
                refusal = admit(conn, params);
            }
            if (refusal != null) {
                reject(socket, refusal);
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            synchronized (st) {
                joined(conn, params.get("lockcode"));
            }
            readLoop(conn, new DataInputStream(in));
        } catch (IOException | NoSuchAlgorithmException e) {
            // the peer went away
        } finally {
            if (conn != null) {
                synchronized (st) {
                    left(conn);
                }
                conn.closeQuietly();
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }
    }

    /** Checks the session and the room; null when the socket may open, else the HTTP status. */
    private String admit(Conn conn, Map<String, String> params) {
        int uid;
        int roomid;
        try {
            uid = Integer.parseInt(params.get("curuserid"));
            roomid = Integer.parseInt(params.get("roomid"));
        } catch (RuntimeException e) {
            return "400 Bad Request";
        }
        Integer session = st.sessions.get(params.get("token"));
        if (session == null || session != uid || i(st.users.get(uid), "blocked") == 1) {
            return "403 Forbidden";
        }
        Store.Room room = st.rooms.get(roomid);
        if (room == null) {
            return "404 Not Found";
        }
        Long until = kicked.get(roomid + ":" + uid);
        if (until != null && until > System.currentTimeMillis()) {
            return "403 Forbidden";
        }
        conn.uid = uid;
        conn.room = room;
        return null;
    }

    private void joined(Conn conn, String lockcode) {
        Store.Room room = conn.room;
        int uid = conn.uid;
        if (i(room.data, "privated") == 1 && room.role(uid) == 0) {
            if (!s(room.data, "lockcode").equals(lockcode)) {
                conn.send(msg("err_passwd", room, "Wrong room password"));
                conn.close(1000);
                return;
            }
            conn.send(msg("success_passwd", room, "Password accepted"));
        }
        List<Conn> list = conns.get(room.id());
        if (list == null) {
            list = new ArrayList<>();
            conns.put(room.id(), list);
        }
        for (Conn old : new ArrayList<>(list)) {
            if (old.uid == uid) {
                list.remove(old);
                old.close(1000);
            }
        }
        list.add(conn);
        room.online.add(uid);
        // What a newcomer needs to draw the room, then the room hears of the newcomer.
        conn.send(with(msg("s_levelinfo", room, "level"), st.levelInfo(room)));
        conn.send(obj("type", "s_micsort", "msg", "mic", "roomid", room.id(), "sortcnt", room.micQueue.size(),
                "timestamp", st.timestamp()));
        if (room.micBanned) {
            conn.send(msg("banmic", room, "The mic list is closed"));
        }
        if (room.singer != null && room.singing) {
            conn.send(onMic(room));
        }
        if (i(room.data, "roomtype") == 1) {
            conn.send(streamChange(room));
            conn.send(silentMic(room));
        }
        broadcast(room, user(msg("s_come", room, s(st.users.get(uid), "nickname") + " entered the room"), room, uid));
        JsonObject car = st.usingCar(uid);
        if (car != null) {
            JsonObject d = user(msg("s_driver", room, s(st.users.get(uid), "nickname") + " drove in"), room, uid);
            d.addProperty("svga_url", s(car, "url"));
            d.addProperty("rank", 0);
            d.addProperty("rank_msg", "");
            broadcast(room, d);
        }
        onlineCount(room);
    }

    private void left(Conn conn) {
        Store.Room room = conn.room;
        if (room == null) {
            return;
        }
        List<Conn> list = conns.get(room.id());
        if (list == null || !list.remove(conn)) {
            return;
        }
        for (Conn c : list) {
            if (c.uid == conn.uid) {
                return;
            }
        }
        int uid = conn.uid;
        room.online.remove(uid);
        room.reserved.values().remove(uid);
        if (room.seats.values().remove(uid)) {
            broadcast(room, streamChange(room));
        }
        boolean queued = room.micQueue.removeIf(m -> i(m, "userid") == uid);
        if (room.singer != null && i(room.singer, "userid") == uid) {
            finishSong(room);
        } else if (queued) {
            micChanged(room);
        }
        onlineCount(room);
    }

    private void readLoop(Conn conn, DataInputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (!conn.closed) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            // The RSV bits of b0 are ignored, and an unknown opcode falls through without a reply.
            // RFC 6455 requires the connection to be failed when an RSV bit is set without a
            // negotiated extension or when an opcode is unknown.
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) {
                len = in.readUnsignedShort();
            } else if (len == 127) {
                len = in.readLong();
            }
            // Frames over 1 MiB end the connection through the IOException, with no close frame
            // sent. RFC 6455 itself sets no size limit.
            if (len > (1 << 20)) {
                throw new IOException("frame too large");
            }
            byte[] mask = new byte[4];
            // An unmasked client frame is accepted, because the all-zero mask leaves the payload
            // as it is. RFC 6455 requires a server to close the connection when a client frame is
            // not masked.
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            for (int n = 0; n < payload.length; n++) {
                payload[n] ^= mask[n % 4];
            }
            if (opcode == 8) {
                conn.close(1000);
                return;
            } else if (opcode == 9) {
                conn.frame(10, payload);
            } else if (opcode == 1 || opcode == 2 || opcode == 0) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                    message.reset();
                    synchronized (st) {
                        onText(conn, text);
                    }
                }
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                throw new SocketException("closed during handshake");
            }
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (head.size() > 16384) {
                throw new IOException("handshake too long");
            }
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void reject(Socket socket, String status) throws IOException {
        socket.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        socket.close();
    }

    static void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
            f.write(payload.length);
        } else if (payload.length < 65536) {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length);
        } else {
            f.write(127);
            for (int n = 7; n >= 0; n--) {
                f.write((int) ((long) payload.length >> (8 * n)));
            }
        }
        f.write(payload);
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }

    // ---- messages ----

    private JsonObject msg(String type, Store.Room room, String text) {
        return obj("type", type, "msg", text, "roomid", room.id(), "sessionid", 0, "timestamp", st.timestamp());
    }

    private static JsonObject with(JsonObject m, JsonObject extra) {
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            m.add(e.getKey(), e.getValue());
        }
        return m;
    }

    /** Adds the UserMessage fields of uid as the room sees it. */
    private JsonObject user(JsonObject m, Store.Room room, int uid) {
        JsonObject u = st.users.get(uid);
        m.addProperty("userid", uid);
        m.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        m.addProperty("headphoto", u == null ? "" : s(u, "headphoto"));
        m.addProperty("userlevel", u == null ? 0 : i(u, "userlevel"));
        m.addProperty("role", room.role(uid));
        m.add("medalinfo", obj("medaltype", 0, "isexpire", 0, "cost", 0, "userid", uid));
        return m;
    }

    private void broadcast(Store.Room room, JsonObject m) {
        List<Conn> list = conns.get(room.id());
        if (list != null) {
            for (Conn c : list) {
                c.send(m);
            }
        }
    }

    private void sendTo(Store.Room room, int uid, JsonObject m) {
        List<Conn> list = conns.get(room.id());
        if (list != null) {
            for (Conn c : list) {
                if (c.uid == uid) {
                    c.send(m);
                }
            }
        }
    }

    private void onlineCount(Store.Room room) {
        JsonObject m = msg("s_onlineuser", room, "online");
        m.addProperty("total", room.online.size());
        broadcast(room, m);
    }

    private void error(Conn conn, String text) {
        JsonObject m = msg("err_common", conn.room, text);
        m.addProperty("userid", conn.uid);
        conn.send(m);
    }

    // ---- client actions ----

    private void onText(Conn conn, String text) {
        JsonObject in;
        try {
            in = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (conn.closed || conn.room == null || !conn.room.online.contains(conn.uid)) {
            return;
        }
        Store.Room room = conn.room;
        int uid = conn.uid;
        int role = room.role(uid);
        int target = i(in, "userid");
        String action = s(in, "action");
        switch (action) {
            case "c_chat":
                chat(conn, in);
                break;
            case "c_banchat": {
                if (role == 0 || target <= 0 || room.role(target) >= role) {
                    error(conn, "You cannot mute this user");
                    break;
                }
                long until = System.currentTimeMillis() + 60000L * Math.max(1, i(st.seed, "ban_chat_minutes"));
                room.mutedUntil.put(target, until);
                JsonObject m = msg("banchat", room, s(st.users.get(target), "nickname") + " was muted");
                m.addProperty("userid", target);
                m.addProperty("endtimestamp", until);
                broadcast(room, m);
                break;
            }
            case "c_kickoutroom": {
                if (role == 0 || target <= 0 || room.role(target) >= role) {
                    error(conn, "You cannot remove this user");
                    break;
                }
                kicked.put(room.id() + ":" + target, System.currentTimeMillis() + 10 * 60000L);
                JsonObject m = msg("kickoutroom", room, s(st.users.get(target), "nickname") + " was removed from the room");
                m.addProperty("userid", target);
                broadcast(room, m);
                List<Conn> list = conns.get(room.id());
                for (Conn c : new ArrayList<>(list)) {
                    if (c.uid == target) {
                        left(c);
                        c.close(1000);
                    }
                }
                break;
            }
            case "c_invite": {
                if (target <= 0 || !room.online.contains(target)) {
                    error(conn, "This user is not in the room");
                    break;
                }
                JsonObject m = msg("reqonmic", room, s(st.users.get(uid), "nickname") + " invites you to the mic");
                m.addProperty("userid", target);
                m.addProperty("micIndex", in.has("micIndex") ? i(in, "micIndex") : 0);
                sendTo(room, target, m);
                break;
            }
            case "c_room_change": {
                if (role != 2) {
                    error(conn, "Only the owner can change the room");
                    break;
                }
                int type = i(in, "roomtype");
                int persons = i(in, "personnum");
                room.data.addProperty("roomtype", type == 1 ? 1 : 2);
                if (persons > 0) {
                    room.data.addProperty("personnum", persons);
                }
                room.seats.clear();
                room.reserved.clear();
                room.silent.clear();
                JsonObject m = msg("room_type_changed", room, "The room type changed");
                m.addProperty("roomtype", i(room.data, "roomtype"));
                m.addProperty("newroomid", room.id());
                m.addProperty("personnum", i(room.data, "personnum"));
                broadcast(room, m);
                break;
            }
            case "c_bg_change": {
                String url = s(in, "url");
                if (role == 0 || url.isEmpty()) {
                    error(conn, "You cannot change the background");
                    break;
                }
                room.data.addProperty("bgimage", url);
                JsonObject m = msg("roombgchange", room, "The background changed");
                m.addProperty("url", url);
                broadcast(room, m);
                break;
            }
            case "c_pushsuc":
                if (room.singer != null && i(room.singer, "userid") == uid && !room.singing) {
                    startSong(room, "1".equals(s(in, "isvideo")));
                }
                break;
            case "c_stopmic":
                if (room.singer != null && i(room.singer, "userid") == uid) {
                    finishSong(room);
                }
                break;
            case "c_banmic":
            case "c_recovermic":
                if (role == 0) {
                    error(conn, "Only managers can do this");
                    break;
                }
                room.micBanned = "c_banmic".equals(action);
                broadcast(room, msg(room.micBanned ? "banmic" : "recovermic", room,
                        room.micBanned ? "The mic list is closed" : "The mic list is open"));
                break;
            case "c_kickoutmic":
                if (role == 0 || target <= 0) {
                    error(conn, "Only managers can do this");
                    break;
                }
                if (room.singer != null && i(room.singer, "userid") == target) {
                    JsonObject m = msg("kickoutmic", room, s(st.users.get(target), "nickname") + " was taken off the mic");
                    m.addProperty("userid", target);
                    broadcast(room, m);
                    finishSong(room);
                } else if (room.micQueue.removeIf(m -> i(m, "userid") == target)) {
                    micChanged(room);
                }
                break;
            case "c_linkmic_success": {
                int index = i(in, "index");
                if (index == -1 && role != 0) {
                    // The host's stream on the host seat, which its hostchange has announced.
                    break;
                }
                Integer held = room.reserved.get(index);
                Integer taken = room.seats.get(index);
                if (index < 0 || index >= i(room.data, "personnum") || (held != null && held != uid)
                        || (taken != null && taken != uid)) {
                    error(conn, "This seat is taken");
                    break;
                }
                room.reserved.remove(index);
                room.seats.values().remove(uid);
                room.seats.put(index, uid);
                room.seatStream.put(index, i(in, "streamtype") > 0 ? i(in, "streamtype") : 1);
                broadcast(room, streamChange(room));
                break;
            }
            case "c_linkmic_stop":
                if (room.seats.values().remove(uid)) {
                    broadcast(room, streamChange(room));
                }
                break;
            case "c_stoplinkmic_admin":
                if (role == 0 || target <= 0 || room.role(target) > role) {
                    error(conn, "Only managers can do this");
                    break;
                }
                if (room.seats.values().remove(target)) {
                    JsonObject m = msg("stoplinkmic", room, s(st.users.get(target), "nickname") + " left the seat");
                    m.addProperty("userid", target);
                    broadcast(room, m);
                    broadcast(room, streamChange(room));
                }
                break;
            case "c_host": {
                if (role == 0) {
                    error(conn, "Only managers can host");
                    break;
                }
                int status = i(in, "status") == 1 ? 1 : 2;
                JsonObject m = user(msg("hostchange", room, status == 1 ? "Host is on" : "Host is off"), room, uid);
                m.addProperty("status", status);
                broadcast(room, m);
                break;
            }
            case "c_silent":
            case "c_allsilent": {
                if (role == 0) {
                    error(conn, "Only managers can mute seats");
                    break;
                }
                boolean mute = i(in, "status") == 1;
                if ("c_silent".equals(action)) {
                    if (mute) {
                        room.silent.add(i(in, "index"));
                    } else {
                        room.silent.remove(i(in, "index"));
                    }
                } else {
                    room.silent.clear();
                    if (mute) {
                        for (int n = 0; n < i(room.data, "personnum"); n++) {
                            room.silent.add(n);
                        }
                    }
                }
                broadcast(room, silentMic(room));
                break;
            }
            default:
                break;
        }
    }

    private void chat(Conn conn, JsonObject in) {
        Store.Room room = conn.room;
        int uid = conn.uid;
        String text = s(in, "msg");
        if (text.trim().isEmpty()) {
            return;
        }
        Long until = room.mutedUntil.get(uid);
        if (until != null && until > System.currentTimeMillis()) {
            error(conn, "You are muted");
            return;
        }
        JsonObject m = user(msg("s_chat", room, text), room, uid);
        int reply = i(in, "reply_userid");
        if (reply > 0 && st.users.containsKey(reply)) {
            m.addProperty("reply_userid", reply);
            m.addProperty("reply_nickname", s(st.users.get(reply), "nickname"));
        }
        int whisper = i(in, "private_userid");
        if (whisper > 0) {
            if (!room.online.contains(whisper)) {
                error(conn, "This user is not in the room");
                return;
            }
            m.addProperty("private_userid", whisper);
            sendTo(room, whisper, m);
            if (whisper != uid) {
                sendTo(room, uid, m);
            }
            return;
        }
        broadcast(room, m);
    }

    // ---- KTV mic queue ----

    /** The queue changed (REST lineMic, sort, cancel, leave): tell its length, start the next. */
    void micChanged(Store.Room room) {
        JsonObject m = msg("s_micsort", room, "mic");
        m.addProperty("sortcnt", room.micQueue.size());
        broadcast(room, m);
        if (room.singer == null) {
            nextSinger(room);
        }
    }

    private void nextSinger(final Store.Room room) {
        room.singer = null;
        room.singing = false;
        final int gen = ++room.micGeneration;
        if (room.micQueue.isEmpty()) {
            return;
        }
        JsonObject next = room.micQueue.remove(0);
        long start = System.currentTimeMillis() + Math.max(0, i(st.seed, "ready_sing_ms"));
        next.addProperty("endtimestamp", start);
        room.singer = next;
        JsonObject song = st.songs.get(l(next, "songid"));
        JsonObject m = msg("readysingmic", room, "Get ready to sing");
        m.addProperty("userid", i(next, "userid"));
        addSong(m, song);
        m.addProperty("endtimestamp", start);
        broadcast(room, m);
        JsonObject sort = msg("s_micsort", room, "mic");
        sort.addProperty("sortcnt", room.micQueue.size());
        broadcast(room, sort);
        // A singer who never starts streaming loses the turn.
        later(room, gen, start + 30000, new Runnable() {
            @Override
            public void run() {
                if (!room.singing) {
                    finishSong(room);
                }
            }
        });
    }

    private void startSong(final Store.Room room, boolean video) {
        final int gen = room.micGeneration;
        JsonObject song = st.songs.get(l(room.singer, "songid"));
        int seconds = song == null || i(song, "duration") <= 0 ? 240 : i(song, "duration");
        room.singing = true;
        room.singerEnd = System.currentTimeMillis() + seconds * 1000L;
        room.singer.addProperty("isvideo", video ? 1 : 0);
        broadcast(room, onMic(room));
        int uid = i(room.singer, "userid");
        if (song != null) {
            JsonObject m = user(msg("s_startsing", room, s(st.users.get(uid), "nickname") + " is singing "
                    + s(song, "name")), room, uid);
            m.addProperty("songname", s(song, "name"));
            broadcast(room, m);
        }
        final long end = room.singerEnd;
        later(room, gen, end, new Runnable() {
            @Override
            public void run() {
                JsonObject m = msg("readystopmic", room, "The song is over");
                m.addProperty("userid", i(room.singer, "userid"));
                m.addProperty("endtimestamp", System.currentTimeMillis() + 2000);
                broadcast(room, m);
            }
        });
        later(room, gen, end + 15000, new Runnable() {
            @Override
            public void run() {
                finishSong(room);
            }
        });
    }

    private void finishSong(Store.Room room) {
        JsonObject free = msg("s_onmic", room, "The mic is free");
        free.addProperty("userid", 0);
        broadcast(room, free);
        nextSinger(room);
    }

    private JsonObject onMic(Store.Room room) {
        int uid = i(room.singer, "userid");
        JsonObject m = user(msg("s_onmic", room, s(st.users.get(uid), "nickname") + " is on the mic"), room, uid);
        addSong(m, st.songs.get(l(room.singer, "songid")));
        m.addProperty("isvideo", i(room.singer, "isvideo"));
        m.addProperty("endtimestamp", room.singerEnd);
        return m;
    }

    private static void addSong(JsonObject m, JsonObject song) {
        m.addProperty("songid", song == null ? 0 : l(song, "songid"));
        m.addProperty("songname", song == null ? "" : s(song, "name"));
        m.add("music", song == null ? new JsonArray() : song.get("music"));
        m.addProperty("zrc", song == null ? "" : s(song, "zrc"));
        m.addProperty("exid", song == null ? "" : s(song, "exid"));
    }

    /** Runs task under the store lock at time atMs, unless the mic has moved on since. */
    private void later(final Store.Room room, final int gen, long atMs, final Runnable task) {
        long delay = Math.max(0, atMs - System.currentTimeMillis());
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (st) {
                    if (room.micGeneration == gen && room.singer != null) {
                        task.run();
                    }
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    // ---- RTC seats ----

    private JsonObject streamChange(Store.Room room) {
        JsonArray seats = new JsonArray();
        for (int n = 0; n < i(room.data, "personnum"); n++) {
            Integer uid = room.seats.get(n);
            if (uid == null) {
                seats.add(obj("userid", 0, "nickname", "", "headphoto", "", "streamtype", 0));
            } else {
                JsonObject u = user(new JsonObject(), room, uid);
                u.addProperty("streamtype", room.seatStream.containsKey(n) ? room.seatStream.get(n) : 1);
                seats.add(u);
            }
        }
        JsonObject m = msg("streamchange", room, "seats");
        m.add("indexs", seats);
        return m;
    }

    /** silentmic: one 0/1 flag per seat (1 muted), as the client reads its index list. */
    private JsonObject silentMic(Store.Room room) {
        JsonArray a = new JsonArray();
        for (int n = 0; n < i(room.data, "personnum"); n++) {
            a.add(room.silent.contains(n) ? 1 : 0);
        }
        JsonObject m = msg("silentmic", room, "muted seats");
        m.add("index", a);
        return m;
    }

    // ---- gifts (from giftapi) ----

    void giftSent(Store.Room room, int from, int to, JsonObject gift, int num, boolean global) {
        String text = s(st.users.get(from), "nickname") + " sent " + s(gift, "name") + " x" + num + " to "
                + s(st.users.get(to), "nickname");
        for (String type : new String[] {"s_gift", "s_gift_small"}) {
            broadcast(room, giftMsg(type, room, from, to, gift, text));
        }
        if (global) {
            for (Store.Room r : st.rooms.values()) {
                broadcast(r, giftMsg("s_gift_global", room, from, to, gift, text));
            }
        }
        broadcast(room, with(msg("s_levelinfo", room, "level"), st.levelInfo(room)));
    }

    private JsonObject giftMsg(String type, Store.Room room, int from, int to, JsonObject gift, String text) {
        JsonObject m = user(msg(type, room, text), room, from);
        m.addProperty("giftid", i(gift, "id"));
        m.addProperty("giftname", s(gift, "name"));
        m.addProperty("img_url", s(gift, "image"));
        m.addProperty("gift_svg_url", s(gift, "svg"));
        m.addProperty("receive_userid", to);
        m.addProperty("receive_nickname", s(st.users.get(to), "nickname"));
        return m;
    }
}
