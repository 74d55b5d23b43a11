package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One API call: its decoded query parameters, its body (the two POST calls) and the caller's
 * session, read from the signed common parameters token and curuserid.
 */
public class Req {
    public final String module;
    public final String action;
    public final Map<String, String> params;
    public final byte[] body;
    public final String remoteIp;
    private final Store store;

    public Req(Store store, String module, String action, Map<String, String> params, byte[] body, String remoteIp) {
        this.store = store;
        this.module = module;
        this.action = action;
        this.params = params;
        this.body = body;
        this.remoteIp = remoteIp;
    }

    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String required(String name) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiError.badParam(name);
        }
        return v.trim();
    }

    /** An int parameter; absent, empty or "null" reads as def, as the client's Gson adapters do. */
    public int integer(String name, int def) throws ApiError {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name);
        }
    }

    public long lng(String name, long def) throws ApiError {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name);
        }
    }

    public float flt(String name, float def) throws ApiError {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return def;
        }
        try {
            return Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name);
        }
    }

    /** Paging offset: the opaque cursor this server hands out is the offset as text. */
    public int start() throws ApiError {
        int s = integer("start", 0);
        return Math.max(s, 0);
    }

    public int num(int def) throws ApiError {
        int n = integer("num", def);
        return n <= 0 ? def : Math.min(n, 100);
    }

    /** The caller's user id, or 0 for a guest; a token that no longer matches ends the session. */
    public int optUserId() throws ApiError {
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            return 0;
        }
        Integer uid = store.sessions.get(token);
        if (uid == null || uid != integer("curuserid", 0)) {
            throw ApiError.kickedOut();
        }
        JsonObject u = store.users.get(uid);
        if (u == null) {
            throw ApiError.kickedOut();
        }
        if (Store.i(u, "blocked") == 1) {
            throw ApiError.blocked();
        }
        return uid;
    }

    public int userId() throws ApiError {
        int uid = optUserId();
        if (uid <= 0) {
            throw ApiError.notLoggedIn();
        }
        return uid;
    }

    public JsonObject user() throws ApiError {
        return store.users.get(userId());
    }
}
