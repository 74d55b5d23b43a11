package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.Store.f;
import static stubserver.Store.i;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * payapi (the payment host): coin balance and coin packs, Google Play orders (never paid by the
 * server's own billing), diamonds to coins or cash, PayPal binding and earnings.
 */
class PayModule {
    private final Store st;
    private final StubServer server;

    PayModule(StubServer server) {
        this.server = server;
        st = server.store;
        server.route("payapi/getaccountbalance", r -> {
            JsonObject u = r.user();
            return obj("goldcoin", i(u, "coins"));
        });
        server.route("payapi/getgoldcoinprice", r -> {
            JsonObject product = new JsonObject();
            for (JsonElement e : st.seed.getAsJsonArray("gold_products")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                String sku = s(p, "sku");
                p.remove("sku");
                product.add(sku, p);
            }
            JsonArray banner = new JsonArray();
            for (JsonElement e : SocialModule.banners(st, 0)) {
                banner.add(obj("headPhoto", s(e.getAsJsonObject(), "headPhoto")));
            }
            return obj("msgdesc", "Coins are added as soon as Google Play confirms the payment",
                    "inviteRule", "", "banner", banner, "product", product);
        });
        server.route("payapi/creategooglepayorder", r -> {
            int uid = r.userId();
            String sku = r.required("productid");
            JsonObject p = goldProduct(sku);
            if (r.integer("goldcoin", 0) != i(p, "goldcoin") || !s(p, "money").equals(r.str("money"))) {
                throw ApiError.badParam("money");
            }
            String orderid = "GP" + st.nextId();
            st.coinOrders.put(orderid, obj("orderid", orderid, "userid", uid, "sku", sku,
                    "goldcoin", i(p, "goldcoin") + i(p, "give_coins"), "paid", 0));
            return obj("orderid", orderid);
        });
        server.route("payapi/paywithgooglepay", r -> {
            int uid = r.userId();
            JsonObject order = st.coinOrders.get(r.required("orderid"));
            if (order == null || i(order, "userid") != uid) {
                throw ApiError.notFound("Order");
            }
            if (i(order, "paid") == 1) {
                return obj("success", true);
            }
            // With the server's own Billing.UNPAID verifier, every purchase here answers success
            // false unless a test has installed another Billing through StubServer.setBilling,
            // while the real payment host checks the purchase with Google Play and credits the
            // coins once it is confirmed.
            if (r.integer("failthepurchase", 0) != 0 || !server.billing().isPaid("googleplay", s(order, "orderid"),
                    r.str("purchasedata"), r.str("signatrue"))) {
                return obj("success", false);
            }
            order.addProperty("paid", 1);
            st.addCoins(st.users.get(uid), i(order, "goldcoin"));
            return obj("success", true);
        });
        server.route("payapi/getcoinsvaluebydiamonds", r -> {
            r.userId();
            return obj("product", st.seed.getAsJsonArray("diamond_coin_products"));
        });
        server.route("payapi/excoinbydiamonds", r -> {
            JsonObject u = r.user();
            JsonObject p = product("diamond_coin_products", r.required("productid"));
            if (i(u, "diamonds") < i(p, "diamonds")) {
                throw new ApiError("ERR_9012", "Not enough diamonds");
            }
            st.addDiamonds(u, -i(p, "diamonds"));
            st.addCoins(u, i(p, "goldcoin"));
            return null;
        });
        server.route("payapi/getcashvaluebydiamonds", r -> {
            JsonObject u = r.user();
            return obj("product", st.seed.getAsJsonArray("diamond_cash_products"), "paypalaccount", s(u, "paypal"),
                    "currency", "USD", "withdrawed", money(withdrawn(i(u, "userid"))));
        });
        server.route("payapi/exmoneybydiamonds", r -> {
            JsonObject u = r.user();
            JsonObject p = product("diamond_cash_products", r.required("productid"));
            if (s(u, "paypal").isEmpty()) {
                throw new ApiError("ERR_9014", "Bind a PayPal account first");
            }
            if (i(u, "diamonds") < i(p, "diamonds")) {
                throw new ApiError("ERR_9013", "Not enough diamonds to cash out");
            }
            st.addDiamonds(u, -i(p, "diamonds"));
            records(i(u, "userid")).add(0, obj("cash", s(p, "cash"), "time", String.valueOf(System.currentTimeMillis() / 1000),
                    "status", "1", "reason", "To PayPal " + s(u, "paypal")));
            return null;
        });
        server.route("payapi/getdiamondstocashrecords", r -> {
            int uid = r.userId();
            List<JsonObject> l = records(uid);
            return obj("records", Store.slice(l, r.start(), r.num(20)), "withdrawed", money(withdrawn(uid)),
                    "currency", "USD", "records_ver", String.valueOf(l.size()));
        });
        server.route("payapi/getdiamondsbalance", r -> {
            JsonObject u = r.user();
            return obj("totaldiamonds", String.valueOf(i(u, "totaldiamonds")), "leftdiamonds", String.valueOf(i(u, "diamonds")),
                    "money", money(i(u, "diamonds") / 100f));
        });
        server.route("payapi/bindpaypalaccount", r -> {
            JsonObject u = r.user();
            String email = r.required("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw ApiError.badParam("email");
            }
            u.addProperty("paypal", email);
            return null;
        });
        server.route("payapi/getRecDiamonds", r -> {
            int uid = r.userId();
            int type = r.integer("type", 0);
            List<JsonObject> l = new ArrayList<>();
            List<JsonObject> all = st.earnings.get(uid);
            if (all != null) {
                for (JsonObject e : all) {
                    if (type == 0 || i(e, "type") == type) {
                        l.add(e);
                    }
                }
            }
            return Store.page("list", l, r.start(), r.num(20));
        });
    }

    private JsonObject goldProduct(String sku) throws ApiError {
        for (JsonElement e : st.seed.getAsJsonArray("gold_products")) {
            if (sku.equals(s(e.getAsJsonObject(), "sku"))) {
                return e.getAsJsonObject();
            }
        }
        throw ApiError.notFound("Product");
    }

    private JsonObject product(String list, String id) throws ApiError {
        for (JsonElement e : st.seed.getAsJsonArray(list)) {
            if (id.equals(s(e.getAsJsonObject(), "productid"))) {
                return e.getAsJsonObject();
            }
        }
        throw ApiError.notFound("Product");
    }

    private List<JsonObject> records(int uid) {
        List<JsonObject> l = st.cashRecords.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            st.cashRecords.put(uid, l);
        }
        return l;
    }

    private float withdrawn(int uid) {
        float sum = 0;
        for (JsonObject rec : records(uid)) {
            sum += f(rec, "cash");
        }
        return sum;
    }

    static String money(float v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
