/*
 * Keeps its state as JSON objects in Store and answers each saleapi route by reading or changing
 * that state. An order is built in two steps: quote prices the lines, checks quantity limits and
 * applies a coupon, and place then requires an address, assigns an orderid and stores the order.
 * The pay method then marks the order paid, spends the buyer's diamonds, marks one matching coupon
 * as used and lowers stock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static stubserver.Store.f;
import static stubserver.Store.i;
import static stubserver.Store.l;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * saleapi: goods, live-session sale lists, addresses, cart, coupons, orders, payment (Google Pay
 * and Paytm answer unpaid unless the order costs nothing) and reviews, plus the seller's accounts.
 */
class ShopModule {
    private final Store st;
    private final StubServer server;

    ShopModule(StubServer server) {
        this.server = server;
        st = server.store;

        // ---- goods and live-session sale lists ----
        server.route("saleapi/getGoodsList", r -> {
            int session = r.integer("sessionid", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : st.goods.values()) {
                if (i(g, "selling") == 1) {
                    l.add(goodsView(g, session));
                }
            }
            return goodsBean(l, r.start(), r.num(20));
        });
        server.route("saleapi/addGoodsInSession", r -> {
            r.userId();
            int session = r.integer("sessionid", 0);
            if (session <= 0) {
                throw ApiError.badParam("sessionid");
            }
            List<Integer> ids = new ArrayList<>();
            for (String id : r.str("goodsids").split("[,;| ]+")) {
                if (id.isEmpty()) {
                    continue;
                }
                int gid;
                try {
                    gid = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    throw ApiError.badParam("goodsids");
                }
                if (!st.goods.containsKey(gid)) {
                    throw ApiError.notFound("Goods");
                }
                ids.add(gid);
            }
            st.sessionGoods.put(session, ids);
            List<JsonObject> l = new ArrayList<>();
            for (int gid : ids) {
                l.add(goodsView(st.goods.get(gid), session));
            }
            return goodsBean(l, 0, 100);
        });
        server.route("saleapi/choiceGoodsToSell", r -> {
            r.userId();
            int session = r.integer("sessionid", 0);
            int gid = r.integer("goodsid", 0);
            if (!sessionGoods(session).contains(gid)) {
                throw ApiError.notFound("Goods");
            }
            st.sessionSelling.put(session, gid);
            return null;
        });
        server.route("saleapi/getSessionSaleGoodses", r -> {
            int session = r.integer("sessionid", 0);
            List<JsonObject> l = new ArrayList<>();
            Integer selling = st.sessionSelling.get(session);
            for (int gid : sessionGoods(session)) {
                JsonObject v = goodsView(st.goods.get(gid), session);
                v.addProperty("selling", selling != null && selling == gid ? 1 : 0);
                l.add(v);
            }
            return goodsBean(l, r.start(), r.num(20));
        });

        // ---- addresses ----
        server.route("saleapi/addAddress", r -> {
            int uid = r.userId();
            int id = 1;
            while (st.addresses.containsKey(id)) {
                id++;
            }
            JsonObject a = obj("addressid", id, "userid", uid, "consignee", r.required("consignee"),
                    "phone", r.required("phone"), "gnee_country", r.str("gnee_country"), "province", r.integer("province", 0),
                    "city", r.str("city"), "address", r.required("address"), "zipcode", r.str("zipcode"),
                    "isdefault", r.integer("isdefault", 0) == 1 || myAddresses(uid).isEmpty() ? 1 : 0);
            st.addresses.put(id, a);
            if (i(a, "isdefault") == 1) {
                makeDefault(uid, id);
            }
            return addressList(uid);
        });
        server.route("saleapi/editAddress", r -> {
            int uid = r.userId();
            JsonObject a = address(uid, r.integer("addressid", 0));
            JsonObject datas = json(r, "datas").getAsJsonObject();
            for (String k : new String[] {"consignee", "phone", "city", "address", "zipcode"}) {
                if (datas.has(k)) {
                    a.addProperty(k, datas.get(k).getAsString());
                }
            }
            if (datas.has("province")) {
                a.addProperty("province", datas.get("province").getAsInt());
            }
            if (datas.has("isdefault") && datas.get("isdefault").getAsInt() == 1) {
                makeDefault(uid, i(a, "addressid"));
            }
            return null;
        });
        server.route("saleapi/delAddress", r -> {
            int uid = r.userId();
            JsonObject a = address(uid, r.integer("addressid", 0));
            st.addresses.remove(i(a, "addressid"));
            List<JsonObject> left = myAddresses(uid);
            if (i(a, "isdefault") == 1 && !left.isEmpty()) {
                makeDefault(uid, i(left.get(0), "addressid"));
            }
            return new JsonPrimitive(1);
        });
        server.route("saleapi/getMyAddress", r -> addressList(r.userId()));

        // ---- coupons ----
        server.route("saleapi/getMyCoupons", r -> {
            int uid = r.userId();
            JsonArray a = new JsonArray();
            for (JsonObject c : usableCoupons(uid)) {
                a.add(couponView(c, false));
            }
            return a;
        });
        server.route("saleapi/PickCoupons", r -> {
            int uid = r.userId();
            JsonObject g = goods(r.integer("goodsid", 0));
            float total = price(g, r.integer("attributeid", 0)) * Math.max(1, r.integer("num", 1));
            return pickCoupons(uid, total);
        });
        server.route("saleapi/PickCartCoupons", r -> {
            int uid = r.userId();
            float total = 0;
            for (JsonObject c : carts(uid, r.required("cartids"))) {
                total += f(c, "price") * i(c, "quantity");
            }
            return pickCoupons(uid, total);
        });

        // ---- cart ----
        server.route("saleapi/addShopingCart", r -> {
            int uid = r.userId();
            JsonObject g = goods(r.integer("goodsid", 0));
            int attr = r.integer("attributeid", 0);
            int nums = Math.max(1, r.integer("nums", 1));
            price(g, attr);
            JsonObject cart = null;
            for (JsonObject c : st.carts.values()) {
                if (i(c, "userid") == uid && i(c, "goodsid") == i(g, "goodsid") && i(c, "attributeid") == attr) {
                    cart = c;
                }
            }
            if (cart == null) {
                long id = st.nextId();
                cart = obj("cartid", id, "userid", uid, "goodsid", i(g, "goodsid"), "attributeid", attr, "quantity", 0);
                st.carts.put(id, cart);
            }
            setQuantity(cart, i(cart, "quantity") + nums);
            return new JsonPrimitive(myCarts(uid).size());
        });
        server.route("saleapi/getMyShopingCart", r -> {
            int uid = r.userId();
            // type 0: lines that can be bought; type 1: the invalid ones (off sale or out of stock).
            boolean invalidList = r.integer("type", 0) == 1;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : myCarts(uid)) {
                JsonObject g = st.goods.get(i(c, "goodsid"));
                if ((i(g, "selling") != 1 || stock(g, i(c, "attributeid")) < 1) == invalidList) {
                    l.add(cartView(c));
                }
            }
            JsonObject bean = Store.page("list", l, r.start(), r.num(20));
            bean.addProperty("total", myCarts(uid).size());
            return bean;
        });
        server.route("saleapi/delShopingCart", r -> {
            int uid = r.userId();
            List<JsonObject> l = carts(uid, r.required("cartids"));
            for (JsonObject c : l) {
                st.carts.remove(l(c, "cartid"));
            }
            return new JsonPrimitive(l.size());
        });
        server.route("saleapi/updCartGoodsAttribute", r -> {
            int uid = r.userId();
            JsonObject c = cart(uid, r.lng("cartid", 0));
            if (r.integer("goodsid", i(c, "goodsid")) != i(c, "goodsid")) {
                throw ApiError.badParam("goodsid");
            }
            int attr = r.integer("attributeid", 0);
            price(goods(i(c, "goodsid")), attr);
            c.addProperty("attributeid", attr);
            setQuantity(c, i(c, "quantity"));
            return cartView(c);
        });
        server.route("saleapi/updCartGoodsNum", r -> {
            int uid = r.userId();
            JsonObject c = cart(uid, r.lng("cartid", 0));
            setQuantity(c, r.integer("nums", 1));
            return cartView(c);
        });

        // ---- orders ----
        server.route("saleapi/adjustPurchase", r -> {
            JsonObject u = r.user();
            return quote(u, items(r), r.integer("addressid", 0), r.integer("discountid", 0), r.integer("sessionid", 0),
                    r.integer("anchorid", 0));
        });
        server.route("saleapi/createOrder", r -> {
            JsonObject u = r.user();
            JsonObject order = quote(u, items(r), r.integer("addressid", 0), r.integer("discountid", 0),
                    r.integer("sessionid", 0), r.integer("anchorid", 0));
            return place(order);
        });
        server.route("saleapi/ConfirmCartOrder", r -> {
            JsonObject u = r.user();
            return quote(u, cartItems(i(u, "userid"), r.required("cartids")), r.integer("addressid", 0),
                    r.integer("discountid", 0), 0, 0);
        });
        server.route("saleapi/createCartOrder", r -> {
            JsonObject u = r.user();
            List<JsonObject> carts = carts(i(u, "userid"), r.required("cartids"));
            JsonObject order = quote(u, cartItems(i(u, "userid"), r.required("cartids")), r.integer("addressid", 0),
                    r.integer("discountid", 0), 0, 0);
            place(order);
            for (JsonObject c : carts) {
                st.carts.remove(l(c, "cartid"));
            }
            return order;
        });
        server.route("saleapi/getMyOrderList", r -> {
            int uid = r.userId();
            int type = r.integer("type", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.orders.values()) {
                // type 0: unpaid (the unpaid tab asks for 0), 1: paid, 3: paid and not yet reviewed.
                boolean match = (type == 0 && i(o, "status") == 0) || (type == 1 && i(o, "status") == 1)
                        || (type == 3 && i(o, "status") == 1 && i(o, "addcomment") == 0);
                if (i(o, "userid") == uid && match) {
                    l.add(0, o);
                }
            }
            return Store.page("list", l, r.start(), r.num(20));
        });
        server.route("saleapi/getPaytmParams", r -> {
            JsonObject u = r.user();
            JsonObject o = order(u, r.required("orderid"));
            // MID, WEBSITE, INDUSTRY_TYPE_ID and CHANNEL_ID are fixed strings here, and
            // CHECKSUMHASH is whatever st.newToken() returns rather than a checksum computed over
            // these fields with a merchant key, which Paytm requires.
            return obj("MID", "STUBMERCHANT", "ORDER_ID", s(o, "orderid"), "CUST_ID", "CUST" + i(u, "userid"),
                    "INDUSTRY_TYPE_ID", "Retail", "CHANNEL_ID", "WAP", "TXN_AMOUNT", PayModule.money(f(o, "pay_amount")),
                    "WEBSITE", "STUB", "CALLBACK_URL", st.webUrl("paytm/callback?orderid=" + s(o, "orderid")),
                    "CHECKSUMHASH", st.newToken());
        });
        server.route("saleapi/paywithpaytm", r -> pay(r, "paytm"));
        server.route("saleapi/paywithgooglepay", r -> pay(r, "googlepay"));
        server.route("saleapi/addOrderComment", r -> {
            JsonObject u = r.user();
            JsonObject o = order(u, r.required("orderid"));
            if (i(o, "status") != 1 || i(o, "addcomment") == 1) {
                throw new ApiError("ERR_1402", "This order cannot be reviewed");
            }
            JsonElement datas = json(r, "datasjson");
            if (!datas.isJsonArray() || datas.getAsJsonArray().size() == 0) {
                throw ApiError.badParam("datasjson");
            }
            for (JsonElement e : datas.getAsJsonArray()) {
                JsonObject ev = e.getAsJsonObject();
                JsonObject detail = null;
                for (JsonElement d : o.getAsJsonArray("detail_list")) {
                    if (i(d.getAsJsonObject(), "detailid") == i(ev, "detailId")) {
                        detail = d.getAsJsonObject();
                    }
                }
                int score = i(ev, "score");
                if (detail == null || score < 1 || score > 5) {
                    throw ApiError.badParam("datasjson");
                }
                st.reviews.add(obj("orderid", s(o, "orderid"), "goodsid", i(detail, "goodsid"), "userid", i(u, "userid"),
                        "score", score, "comment", s(ev, "comment")));
            }
            o.addProperty("addcomment", 1);
            return null;
        });

        // ---- the seller's accounts ----
        server.route("saleapi/getSalesAccounts", r -> {
            int uid = r.userId();
            Map<Integer, JsonObject> bySession = new LinkedHashMap<>();
            for (JsonObject o : st.orders.values()) {
                for (JsonElement e : o.getAsJsonArray("detail_list")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject g = st.goods.get(i(d, "goodsid"));
                    if (i(o, "status") != 1 || g == null || i(g, "seller") != uid) {
                        continue;
                    }
                    int session = i(o, "sessionid");
                    JsonObject total = bySession.get(session);
                    if (total == null) {
                        total = obj("sessionid", session, "starttime", l(o, "createtime"), "duration", 0,
                                "sell_list", new JsonArray());
                        bySession.put(session, total);
                    }
                    JsonObject item = null;
                    for (JsonElement x : total.getAsJsonArray("sell_list")) {
                        if (i(x.getAsJsonObject(), "goodsid") == i(g, "goodsid")) {
                            item = x.getAsJsonObject();
                        }
                    }
                    if (item == null) {
                        item = obj("goodsid", i(g, "goodsid"), "free_postage", i(g, "free_postage"),
                                "goodsinfo", goodsView(g, session), "paycnt", 0, "price", f(g, "price"), "amount", 0f);
                        total.getAsJsonArray("sell_list").add(item);
                    }
                    item.addProperty("paycnt", i(item, "paycnt") + i(d, "quantity"));
                    item.addProperty("amount", f(item, "amount") + f(d, "subtotal"));
                }
            }
            return Store.page("list", new ArrayList<>(bySession.values()), r.start(), r.num(20));
        });
        server.route("saleapi/getMonthlySalesAccount", r -> {
            int uid = r.userId();
            Map<String, Float> months = new LinkedHashMap<>();
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (JsonObject o : st.orders.values()) {
                for (JsonElement e : o.getAsJsonArray("detail_list")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject g = st.goods.get(i(d, "goodsid"));
                    if (i(o, "status") == 1 && g != null && i(g, "seller") == uid) {
                        String m = fmt.format(new Date(l(o, "createtime") * 1000));
                        months.put(m, (months.containsKey(m) ? months.get(m) : 0f) + f(d, "subtotal"));
                    }
                }
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Float> m : months.entrySet()) {
                a.add(obj("month", m.getKey(), "amount", m.getValue()));
            }
            return a;
        });
    }

    // ---- goods ----

    private List<Integer> sessionGoods(int session) {
        List<Integer> l = st.sessionGoods.get(session);
        return l == null ? new ArrayList<Integer>() : l;
    }

    private JsonObject goods(int id) throws ApiError {
        JsonObject g = st.goods.get(id);
        if (g == null) {
            throw ApiError.notFound("Goods");
        }
        return g;
    }

    private JsonObject goodsView(JsonObject g, int session) {
        JsonObject v = g.deepCopy();
        v.remove("seller");
        v.remove("postage");
        v.addProperty("sessionid", session);
        v.addProperty("session_saleid", session > 0 ? session * 100000L + i(g, "goodsid") : 0);
        v.addProperty("timestamp", System.currentTimeMillis() / 1000);
        v.add("sale_tactic", new JsonArray());
        return v;
    }

    private static JsonObject goodsBean(List<JsonObject> l, int start, int num) {
        JsonObject bean = Store.page("list", l, start, num);
        bean.addProperty("total_goods_num", l.size());
        return bean;
    }

    /** The unit price of a goods item, or of its SKU when attributeid names one. */
    private static float price(JsonObject g, int attributeid) throws ApiError {
        if (attributeid <= 0) {
            return f(g, "price");
        }
        for (JsonElement e : g.getAsJsonArray("attribute")) {
            if (i(e.getAsJsonObject(), "id") == attributeid) {
                return f(e.getAsJsonObject(), "sellingPrice");
            }
        }
        throw ApiError.badParam("attributeid");
    }

    private static int stock(JsonObject g, int attributeid) {
        if (attributeid > 0) {
            for (JsonElement e : g.getAsJsonArray("attribute")) {
                if (i(e.getAsJsonObject(), "id") == attributeid) {
                    return i(e.getAsJsonObject(), "stockQuantity");
                }
            }
        }
        return i(g, "total_stock");
    }

    // ---- addresses ----

    private List<JsonObject> myAddresses(int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : st.addresses.values()) {
            if (i(a, "userid") == uid) {
                l.add(a);
            }
        }
        return l;
    }

    private JsonArray addressList(int uid) {
        JsonArray arr = new JsonArray();
        for (JsonObject a : myAddresses(uid)) {
            JsonObject v = a.deepCopy();
            v.remove("userid");
            v.remove("gnee_country");
            arr.add(v);
        }
        return arr;
    }

    private JsonObject address(int uid, int id) throws ApiError {
        JsonObject a = st.addresses.get(id);
        if (a == null || i(a, "userid") != uid) {
            throw ApiError.notFound("Address");
        }
        return a;
    }

    private void makeDefault(int uid, int id) {
        for (JsonObject a : myAddresses(uid)) {
            a.addProperty("isdefault", i(a, "addressid") == id ? 1 : 0);
        }
    }

    private static JsonElement json(Req r, String name) throws ApiError {
        try {
            return new JsonParser().parse(r.required(name));
        } catch (RuntimeException e) {
            throw ApiError.badParam(name);
        }
    }

    // ---- coupons ----

    private List<JsonObject> usableCoupons(int uid) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.userCoupons) {
            if (i(c, "owner") == uid && i(c, "used") == 0 && l(c, "expiretime") > now) {
                l.add(c);
            }
        }
        return l;
    }

    private JsonObject couponView(JsonObject uc, boolean unavailable) {
        JsonObject t = st.couponTypes.get(i(uc, "discountid"));
        return obj("discountid", i(uc, "discountid"), "title", s(t, "title"), "imgurl", s(t, "imgurl"),
                "kindmsg", s(t, "kindmsg"), "limit_amount", i(t, "limit_amount"), "limit_num", i(t, "limit_num"),
                "type", i(t, "type"), "starttime", l(uc, "starttime"), "expiretime", l(uc, "expiretime"),
                "isUnAvailable", unavailable);
    }

    private JsonObject pickCoupons(int uid, float total) {
        JsonArray usable = new JsonArray();
        JsonArray unusable = new JsonArray();
        for (JsonObject c : usableCoupons(uid)) {
            boolean ok = total >= i(st.couponTypes.get(i(c, "discountid")), "limit_amount");
            (ok ? usable : unusable).add(couponView(c, !ok));
        }
        return obj("usable", usable, "unusable", unusable);
    }

    // ---- cart ----

    private List<JsonObject> myCarts(int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.carts.values()) {
            if (i(c, "userid") == uid) {
                l.add(c);
            }
        }
        return l;
    }

    private JsonObject cart(int uid, long id) throws ApiError {
        JsonObject c = st.carts.get(id);
        if (c == null || i(c, "userid") != uid) {
            throw ApiError.notFound("Cart item");
        }
        return c;
    }

    private List<JsonObject> carts(int uid, String ids) throws ApiError {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids.split("[,;| ]+")) {
            if (id.isEmpty()) {
                continue;
            }
            try {
                l.add(cart(uid, Long.parseLong(id)));
            } catch (NumberFormatException e) {
                throw ApiError.badParam("cartids");
            }
        }
        if (l.isEmpty()) {
            throw ApiError.badParam("cartids");
        }
        return l;
    }

    private void setQuantity(JsonObject cart, int quantity) throws ApiError {
        JsonObject g = goods(i(cart, "goodsid"));
        int max = i(g, "maximum") > 0 ? Math.min(i(g, "maximum"), stock(g, i(cart, "attributeid"))) : stock(g, i(cart, "attributeid"));
        if (quantity < 1 || quantity > max) {
            throw new ApiError("ERR_1401", "You can buy 1 to " + max + " of this item");
        }
        cart.addProperty("quantity", quantity);
        cart.addProperty("price", price(g, i(cart, "attributeid")));
    }

    private JsonObject cartView(JsonObject c) {
        return obj("cartid", l(c, "cartid"), "attributeid", i(c, "attributeid"), "quantity", i(c, "quantity"),
                "price", f(c, "price"), "goodsinfo", goodsView(st.goods.get(i(c, "goodsid")), 0));
    }

    // ---- orders ----

    /** Order lines: {goodsid, attributeid, quantity}. */
    private List<JsonObject> items(Req r) throws ApiError {
        List<JsonObject> l = new ArrayList<>();
        l.add(obj("goodsid", r.integer("goodsid", 0), "attributeid", r.integer("attributeid", 0),
                "quantity", r.integer("nums", 1)));
        return l;
    }

    private List<JsonObject> cartItems(int uid, String ids) throws ApiError {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : carts(uid, ids)) {
            l.add(obj("goodsid", i(c, "goodsid"), "attributeid", i(c, "attributeid"), "quantity", i(c, "quantity")));
        }
        return l;
    }

    /** Prices the lines for u: the Order that adjustPurchase shows and createOrder stores. */
    private JsonObject quote(JsonObject u, List<JsonObject> items, int addressid, int discountid, int session, int anchor)
            throws ApiError {
        int uid = i(u, "userid");
        JsonArray details = new JsonArray();
        float total = 0;
        float postage = 0;
        for (JsonObject it : items) {
            JsonObject g = goods(i(it, "goodsid"));
            int attr = Math.max(0, i(it, "attributeid"));
            int q = i(it, "quantity");
            int max = i(g, "maximum") > 0 ? Math.min(i(g, "maximum"), stock(g, attr)) : stock(g, attr);
            if (q < 1 || q > max) {
                throw new ApiError("ERR_1401", "You can buy 1 to " + max + " of " + s(g, "goodstitle"));
            }
            float unit = price(g, attr);
            total += unit * q;
            if (i(g, "free_postage") != 1) {
                postage = Math.max(postage, f(g, "postage"));
            }
            details.add(obj("detailid", details.size() + 1, "goodsid", i(g, "goodsid"), "attributeid", attr,
                    "quantity", q, "price", unit, "subtotal", unit * q, "total_amount", unit * q,
                    "coupon_amount", 0f, "discount_amount", 0f, "goodsinfo", goodsView(g, session), "detail_status", 0));
        }
        float coupon = 0;
        String couponErr = "";
        if (discountid > 0) {
            JsonObject uc = null;
            for (JsonObject c : usableCoupons(uid)) {
                if (i(c, "discountid") == discountid) {
                    uc = c;
                }
            }
            if (uc == null) {
                couponErr = "This coupon cannot be used";
                discountid = 0;
            } else if (total < i(st.couponTypes.get(discountid), "limit_amount")) {
                couponErr = "The order is below the coupon's minimum";
                discountid = 0;
            } else {
                coupon = Math.min(total, f(st.couponTypes.get(discountid), "amount"));
            }
        }
        JsonObject order = obj("orderid", "", "userid", uid, "total_amount", total, "postage", postage,
                "coupon_amount", coupon, "discount_amount", 0f, "decr_amount", 0f, "discountid", discountid,
                "coupon_err", couponErr, "coupon_num", usableCoupons(uid).size(), "decrdiamonds", 0,
                "totaldiamonds", i(u, "diamonds"), "pay_amount", Math.max(0f, total + postage - coupon),
                "status", 0, "status_msg", "Unpaid", "addcomment", 0, "detail_list", details,
                "createtime", System.currentTimeMillis() / 1000, "sessionid", session, "anchorid", anchor);
        JsonObject a = st.addresses.get(addressid);
        if (a != null && i(a, "userid") == uid) {
            order.addProperty("addressid", addressid);
            order.addProperty("address", s(a, "address") + ", " + s(a, "city"));
            order.addProperty("consignee", s(a, "consignee"));
            order.addProperty("phone", s(a, "phone"));
            order.addProperty("zipcode", s(a, "zipcode"));
        }
        return order;
    }

    private JsonObject place(JsonObject order) throws ApiError {
        if (i(order, "addressid") == 0) {
            throw new ApiError("ERR_1403", "Choose a delivery address");
        }
        String id = "SO" + st.nextId();
        order.addProperty("orderid", id);
        for (JsonElement d : order.getAsJsonArray("detail_list")) {
            d.getAsJsonObject().addProperty("orderid", id);
        }
        st.orders.put(id, order);
        return order;
    }

    private JsonObject order(JsonObject u, String id) throws ApiError {
        JsonObject o = st.orders.get(id);
        if (o == null || i(o, "userid") != i(u, "userid")) {
            throw ApiError.notFound("Order");
        }
        return o;
    }

    private JsonElement pay(Req r, String channel) throws ApiError {
        JsonObject u = r.user();
        JsonObject o = order(u, r.required("orderid"));
        if (i(o, "status") != 0) {
            throw new ApiError("ERR_1404", "This order is already paid");
        }
        long diamonds = r.lng("decrdiamonds", 0);
        if (diamonds < 0 || diamonds > i(u, "diamonds")) {
            throw new ApiError("ERR_9012", "Not enough diamonds");
        }
        float due = Math.max(0f, f(o, "total_amount") + f(o, "postage") - f(o, "coupon_amount") - diamonds / 100f);
        // Nothing left to pay needs no billing; anything else is paid only if billing says so.
        if (due > 0 && !server.billing().isPaid(channel, s(o, "orderid"), r.str("purchasedata"), "")) {
            throw new ApiError("ERR_8001", "The payment was not completed");
        }
        st.addDiamonds(u, (int) -diamonds);
        o.addProperty("decrdiamonds", diamonds);
        o.addProperty("decr_amount", diamonds / 100f);
        o.addProperty("pay_amount", due);
        o.addProperty("status", 1);
        o.addProperty("status_msg", "Paid");
        for (JsonObject c : st.userCoupons) {
            if (i(c, "owner") == i(u, "userid") && i(c, "discountid") == i(o, "discountid") && i(c, "used") == 0) {
                c.addProperty("used", 1);
                break;
            }
        }
        for (JsonElement e : o.getAsJsonArray("detail_list")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject g = st.goods.get(i(d, "goodsid"));
            g.addProperty("total_stock", i(g, "total_stock") - i(d, "quantity"));
            g.addProperty("sale_volume", i(g, "sale_volume") + i(d, "quantity"));
            for (JsonElement sku : g.getAsJsonArray("attribute")) {
                if (i(sku.getAsJsonObject(), "id") == i(d, "attributeid")) {
                    sku.getAsJsonObject().addProperty("stockQuantity", i(sku.getAsJsonObject(), "stockQuantity") - i(d, "quantity"));
                }
            }
            d.addProperty("detail_status", 1);
        }
        return new JsonPrimitive(1);
    }
}
