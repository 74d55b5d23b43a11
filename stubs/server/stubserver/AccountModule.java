package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * accountapi: log-in (phone code, e-mail password, social), registration, bindings, log-out.
 * Log-ins answer TempUser {stat, userdata (with token), recommend_data}.
 */
class AccountModule {
    private final Store st;

    AccountModule(StubServer server) {
        st = server.store;
        server.route("accountapi/getDefaultPhoneCode", r -> new JsonPrimitive(s(st.seed, "phone_code")));
        server.route("accountapi/sendVerifyCode", r -> {
            String phone = digits(r.required("phone"));
            String code = st.newSmsCode();
            st.smsCodes.put(phone, code);
            // The verify code is only printed to this server's console and is never sent by SMS,
            // so a phone log-in needs the code read from that output, while the real service sends
            // the code to the phone.
            System.out.println("stub server: verify code for " + phone + " is " + code);
            return null;
        });
        server.route("accountapi/phoneentry", r -> {
            String phone = checkCode(r);
            JsonObject u = st.findUserBy("phone", phone);
            if (u == null) {
                st.pendingSso.add("phone:" + phone);
                return registerStat(obj("openid", phone, "src_code", "phone", "sso_token", phone), 1);
            }
            return login(u, "phone", 1);
        });
        server.route("accountapi/passwdEntry", r -> {
            String openid = r.required("openid");
            JsonObject u = st.findUserBy("email", openid);
            if (u == null) {
                u = st.findUserBy("phone", digits(openid));
            }
            if (u == null || s(u, "passwd").isEmpty() || !s(u, "passwd").equalsIgnoreCase(r.str("passwd"))) {
                throw new ApiError("ERR_1003", "Wrong account or password");
            }
            return login(u, "email", 0);
        });
        server.route("accountapi/setPasswd", r -> {
            // sso_code names the e-mail account whose password is set (0 set, 1 reset, 2 resume).
            String account = r.required("sso_code");
            String passwd = r.required("passwd");
            JsonObject u = st.findUserBy("email", account);
            // A logged-in user who bound this e-mail (from the edit screen) sets its password
            // within the session it has: the e-mail then logs in to that user.
            String token = r.str("token");
            JsonObject self = st.users.get(st.sessions.get(token));
            if (self != null && (u == self || st.findUserBySso("email", account) == self)) {
                self.addProperty("email", account);
                self.addProperty("passwd", passwd);
                return obj("stat", "login", "loginType", 0, "userdata", st.selfWithToken(i(self, "userid"), token, "email"));
            }
            if (u == null) {
                if (r.integer("type", 0) != 0) {
                    throw ApiError.notFound("Account");
                }
                st.pendingSso.add("email:" + account);
                JsonObject pending = obj("openid", account, "src_code", "email", "sso_token", account);
                st.pendingPasswords.put(account, passwd);
                return registerStat(pending, 0);
            }
            u.addProperty("passwd", passwd);
            return login(u, "email", 0);
        });
        server.route("accountapi/ssoentry", r -> {
            String type = r.required("sso_type");
            String code = r.required("sso_code");
            JsonObject u = st.findUserBySso(type, code);
            if (u == null) {
                st.pendingSso.add(type + ":" + code);
                return registerStat(obj("openid", code, "src_code", type, "sso_token", code,
                        "nickname", "", "headphoto", ""), 0);
            }
            return login(u, type, 0);
        });
        server.route("accountapi/isNeedVerifyCode", r -> new JsonPrimitive(0));
        server.route("accountapi/register", r -> {
            String type = r.required("sso_type");
            String code = r.required("sso_code");
            String nickname = r.required("nickname");
            int gender = r.integer("gender", 1);
            if (!st.pendingSso.remove(type + ":" + code)) {
                throw new ApiError("ERR_1006", "Please log in again before registering");
            }
            int uid = 1001;
            while (st.users.containsKey(uid)) {
                uid++;
            }
            JsonObject u = obj("userid", uid, "nickname", nickname, "headphoto", "", "backgroundurl", "",
                    "userlevel", 1, "gender", gender == 2 ? 2 : 1, "userdesc", "", "country", r.str("country"),
                    "phone", "phone".equals(type) ? code : "", "email", "email".equals(type) ? code : "",
                    "passwd", "email".equals(type) ? st.pendingPasswords.getOrDefault(code, "") : "",
                    "coins", 0, "diamonds", 0, "campus_invite_code", "");
            JsonArray sso = new JsonArray();
            sso.add(obj("type", type, "code", code));
            u.add("sso", sso);
            st.users.put(uid, u);
            for (JsonObject n : st.broadcastNotices) {
                st.addNotice(uid, s(n, "kind"), n.deepCopy());
            }
            String invite = r.str("invitecode");
            JsonObject inviter = st.findUserBy("campus_invite_code", invite);
            if (inviter != null) {
                st.follows.add(uid + ":" + i(inviter, "userid"));
            }
            return login(u, type, "phone".equals(type) ? 1 : 0);
        });
        server.route("accountapi/bind", r -> {
            JsonObject u = r.user();
            if (r.integer("userid", i(u, "userid")) != i(u, "userid")) {
                throw ApiError.forbidden();
            }
            String type = r.required("sso_type");
            String code = r.required("sso_code");
            JsonObject other = st.findUserBySso(type, code);
            if (other != null && other != u) {
                throw new ApiError("ERR_1007", "This account is already bound to another user");
            }
            if (other == null) {
                u.getAsJsonArray("sso").add(obj("type", type, "code", code));
            }
            return st.userView(i(u, "userid"), i(u, "userid"));
        });
        server.route("accountapi/bindPhone", r -> {
            JsonObject u = r.user();
            String phone = checkCode(r);
            JsonObject other = st.findUserBy("phone", phone);
            if (other != null && other != u) {
                throw new ApiError("ERR_1007", "This phone is already bound to another user");
            }
            u.addProperty("phone", phone);
            return st.userView(i(u, "userid"), i(u, "userid"));
        });
        server.route("accountapi/bindCampusAmbUser", r -> {
            JsonObject u = r.user();
            JsonObject amb = st.findUserBy("campus_invite_code", r.required("code"));
            if (amb == null || amb == u) {
                throw new ApiError("ERR_1008", "Invalid invite code");
            }
            u.addProperty("campus", s(amb, "nickname"));
            return null;
        });
        server.route("accountapi/record_channel", r -> {
            int uid = r.optUserId();
            if (uid > 0) {
                st.users.get(uid).addProperty("channel", r.str("sso_type"));
            }
            return null;
        });
        server.route("accountapi/reportClientInfo", r -> {
            int uid = r.optUserId();
            if (uid > 0) {
                st.users.get(uid).addProperty("devicetoken", r.str("devicetoken"));
                st.users.get(uid).addProperty("timezone", r.str("timezone"));
            }
            return null;
        });
        server.route("accountapi/logout", r -> {
            int uid = r.optUserId();
            if (uid > 0) {
                st.sessions.remove(r.str("token"));
            }
            return null;
        });
    }

    private String checkCode(Req r) throws ApiError {
        String phone = digits(r.required("phone"));
        String code = st.smsCodes.get(phone);
        if (code == null || !code.equals(r.str("code").trim())) {
            throw new ApiError("ERR_1011", "Wrong verification code");
        }
        st.smsCodes.remove(phone);
        return phone;
    }

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    private JsonElement login(JsonObject u, String type, int loginType) throws ApiError {
        int uid = i(u, "userid");
        if (i(u, "blocked") == 1) {
            JsonObject user = obj("stat", "forbidden", "loginType", loginType,
                    "forbidden", obj("text", "This account is blocked", "button", "OK", "url", st.webUrl("forbidden")));
            return user;
        }
        String token = st.startSession(uid);
        return obj("stat", "login", "loginType", loginType, "userdata", st.selfWithToken(uid, token, type));
    }

    private static JsonElement registerStat(JsonObject recommend, int loginType) {
        return obj("stat", "register", "loginType", loginType, "recommend_data", recommend);
    }
}
