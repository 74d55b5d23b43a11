/*
 * Exposes the sale module's endpoints as RxJava Single or Completable results, covering shipping
 * addresses, session goods, orders, payments, coupons and the shopping cart. Each endpoint method
 * builds one request through the RequestFactory singleton. That request names the endpoint, the
 * type the reply is parsed into (a class, or a Gson TypeToken type for generic lists) and its form
 * parameters, and the built ApiRequest then goes to the inherited toSingle or toCompletable.
 * Endpoint URLs come from buildApiUrl with this class's module name, except in getTestGoodsList.
 * Some calls attach the inherited errorHandler and others do not. Three methods add an optional
 * parameter to the request after build() when a condition holds.
 */
package com.selvivex.ktv.api;

import com.google.gson.reflect.TypeToken;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.Address;
import com.selvivex.ktv.models.GoodsCoupon;
import com.selvivex.ktv.models.GoodsCouponListBean;
import com.selvivex.ktv.models.GoodsListBean;
import com.selvivex.ktv.models.Order;
import com.selvivex.ktv.models.OrderListBean;
import com.selvivex.ktv.models.PaytmParamEntity;
import com.selvivex.ktv.models.SaleItemListBean;
import com.selvivex.ktv.models.SaleMonthItem;
import com.selvivex.ktv.models.ShoppingCartInfo;
import com.selvivex.ktv.models.ShoppingCartListBean;
import com.selvivex.ktv.pages.buy.sku.Sku;
import com.selvivex.ktv.utils.CheckUtils;

import io.reactivex.Single;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售相关api
 */
public class SaleApi extends BaseApi {

    /**
     * Module name given to the base class. Every method except getTestGoodsList passes only an
     * endpoint name, such as addAddress, to buildApiUrl, so this string is where the module is
     * chosen.
     */
    @Override
    protected String moduleName() {
        return "saleapi";
    }

    /**
     * 添加地址
     */
    public Single<List<Address>> addAddress(String consignee, String phone, String gnee_country,
                                       int province, String city, String address, String zipcode, int isdefault) {
        // Sends each field as its own form parameter, unlike editAddress, which packs the fields
        // into one JSON string. The reply is parsed as a list of Address through a TypeToken, so
        // the element type survives erasure. No errorHandler is attached. isdefault goes out as
        // the raw int; setDefaultAddress uses 1 for it.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("addAddress"), new TypeToken<List<Address>>() {
        }.getType(), null).addParam("consignee", consignee)
                .addParam("phone", phone)
                .addParam("gnee_country", gnee_country)
                .addParam("province", province)
                .addParam("city", city)
                .addParam("address", address)
                .addParam("zipcode", zipcode)
                .addParam("isdefault", isdefault)
                .build()
        );
    }

    /**
     * 编辑收货地址
     */
    public io.reactivex.Completable editAddress(int addressId, String consignee, String phone,
                                         int province, String city, String address, String zipcode, int isdefault) {
        // Collects the edited fields into one JSON object whose string form goes out as the datas
        // parameter. Its keys are consignee, phone, province, city, address, zipcode and
        // isdefault. Unlike addAddress, there is no gnee_country.
        JSONObject datajson = new JSONObject();
        try {
            datajson.put("consignee", consignee);
            datajson.put("phone", phone);
            datajson.put("province", province);
            datajson.put("city", city);
            datajson.put("address", address);
            datajson.put("zipcode", zipcode);
            datajson.put("isdefault", isdefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // addressid picks the address to change. A Completable carries no value, so callers see
        // only completion or error, not the parsed Object.
        return toCompletable(RequestFactory.getInstance().newTypedRequest(buildApiUrl("editAddress"), Object.class, null)
                .addParam("addressid", addressId)
                .addParam("datas", datajson.toString())
                .build());
    }

    /**
     * 设置默认地址
     */
    public io.reactivex.Completable setDefaultAddress(int addressId) {
        // Reuses the editAddress endpoint with a datas object holding only isdefault set to 1, so
        // the datas string is {"isdefault":1} and no other field is sent.
        JSONObject datajson = new JSONObject();
        try {
            datajson.put("isdefault", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return toCompletable(RequestFactory.getInstance().newTypedRequest(buildApiUrl("editAddress"), Object.class, null)
                .addParam("addressid", addressId)
                .addParam("datas", datajson.toString())
                .build());
    }

    /**
     * 删除收货地址
     */
    public io.reactivex.Completable deleteAddress(int addressId) {
        // The reply is typed as Integer, but the returned Completable exposes only success or
        // failure.
        return toCompletable(RequestFactory.getInstance().newTypedRequest(buildApiUrl("delAddress"), Integer.class, null)
                .addParam("addressid", addressId)
                .build());
    }

    /**
     * 获取我的收货地址列表
     */
    public Single<List<Address>> getMyAddresses() {
        // Takes no parameters and yields the same List<Address> shape as addAddress; this read
        // attaches errorHandler.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getMyAddress"), new TypeToken<List<Address>>() {
        }.getType(), null).setErrorHandler(errorHandler).build());
    }

    /**
     * 获取直播间的商品列表
     */
    public Single<GoodsListBean> getGoodsList(int sessionId, String start, int num) {
        // Pages through goods for one session: start is sent as a String and num as an int count.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getGoodsList"), GoodsListBean.class, null)
                .addParam("start", start)
                .addParam("sessionid", sessionId)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 从测试服务器获取商品列表
     */
    public Single<GoodsListBean> getTestGoodsList(int sessionId, String start, int num) {
        // Sends to a fixed absolute URL instead of buildApiUrl, so moduleName plays no part here.
        // Otherwise it sends the same three parameters as getGoodsList, plus a debug parameter.
        return toSingle(RequestFactory.getInstance().newTypedRequest("http://test.api.karaoke-sample.example/saleapi/getGoodsList", GoodsListBean.class, null)
                .addParam("start", start)
                .addParam("sessionid", sessionId)
                .addParam("num", num)
                .addParam("debug", "DEBUG_KEY_PLACEHOLDER")
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 选择要销售到商品到直播间
     */
    public io.reactivex.Completable chooseGoodsToSell(int sessionId, int goodsId) {
        // The endpoint string sent is choiceGoodsToSell, which differs from this method's name.
        return toCompletable(RequestFactory.getInstance().newTypedRequest(buildApiUrl("choiceGoodsToSell"), Object.class, null)
                .addParam("sessionid", sessionId)
                .addParam("goodsid", goodsId)
                .build());
    }

    /**
     * 添加商品到直播间
     */
    public Single<GoodsListBean> addGoodsToSession(int sessionId, String goodsIds) {
        // goodsIds is a single String, so the caller must join several ids into it before the
        // call. The reply is parsed as GoodsListBean.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("addGoodsInSession"), GoodsListBean.class, null)
                .addParam("sessionid", sessionId)
                .addParam("goodsids", goodsIds)
                .build());
    }

    /**
     * 获取直播间在售的商品列表
     */
    public Single<GoodsListBean> getSessionSaleGoods(int sessionId, String start, int num) {
        // Same paging parameters as getGoodsList, but sent to getSessionSaleGoodses with
        // errorHandler attached.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getSessionSaleGoodses"), GoodsListBean.class, null)
                .addParam("sessionid", sessionId)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 创建订单
     */
    public Single<Order> createOrder(int sessionId, int anchorId, int addressId,
                                     int goodsId, int nums, long session_saleid, Sku sku, int discountId) {
        // The built ApiRequest is kept in a local so an optional attribute can be added after
        // build(). session_saleid is a long while the other ids are ints, and discountid is sent
        // whatever its value.
        ApiRequest request = RequestFactory.getInstance().newTypedRequest(buildApiUrl("createOrder"), Order.class, null)
                .addParam("sessionid", sessionId)
                .addParam("anchorid", anchorId)
                .addParam("addressid", addressId)
                .addParam("goodsid", goodsId)
                .addParam("nums", nums)
                .addParam("session_saleid", session_saleid)
                .addParam("discountid", discountId)
                .setErrorHandler(errorHandler)
                .build();

        // attributeid is added from the Sku's id only when CheckUtils.isNull reports a Sku is
        // present; otherwise the parameter is left out.
        if (!CheckUtils.isNull(sku)){
            request.addParam("attributeid",sku.getId());
        }

        return toSingle(request);
    }

    /**
     * 调整购买
     *
     * @param attributeid 小于0时不传
     */
    public Single<Order> adjustPurchase(int sessionId, int anchorId, int addressId,
                                        int goodsId, int nums, int attributeid,int discountId) {

        // Same parameters as createOrder except session_saleid, and the attribute arrives as a
        // plain int rather than a Sku.
        ApiRequest request = RequestFactory.getInstance().newTypedRequest(buildApiUrl("adjustPurchase"), Order.class, null)
                .addParam("sessionid", sessionId)
                .addParam("anchorid", anchorId)
                .addParam("addressid", addressId)
                .addParam("goodsid", goodsId)
                .addParam("nums", nums)
                .addParam("discountid", discountId)
                .setErrorHandler(errorHandler)
                .build();

        // A negative attributeid means none: -1 leaves attributeid off the request, while 0 is
        // still sent.
        if (attributeid>=0){
            request.addParam("attributeid",attributeid);
        }

        return toSingle(request);
    }

    /**
     * 使用谷歌支付支付订单。
     *
     * @param orderId      订单ID
     */
    public io.reactivex.Completable payWithGooglePay(String orderId, float payAmount, long decrDiamonds, String purchase_data) {

        // Sends the order id, the amount as a float, decrDiamonds as a long and purchase_data
        // unchanged. The Integer reply type is not visible to callers of the Completable.
        return toCompletable(RequestFactory.getInstance().newTypedRequest(buildApiUrl("paywithgooglepay"), Integer.class, null)
                .addParam("orderid", orderId)
                .addParam("payamount", payAmount)
                .addParam("decrdiamonds", decrDiamonds)
                .addParam("purchasedata", purchase_data)
                .build());
    }

    /**
     * 获取我的订单列表。
     */
    public Single<OrderListBean> getMyOrderList(int type, String start, int num) {
        // Adds type on top of the start and num paging pair used by the other list calls here.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getMyOrderList"), OrderListBean.class, null)
                .addParam("start", start)
                .addParam("num", num)
                .addParam("type", type)
                .setErrorHandler(errorHandler).build());
    }

    /**
     * 获取用户订单流水
     */
    public Single<SaleItemListBean> getSalesAccounts(String start, int num) {
        // Pages by start and num, and the reply is parsed into SaleItemListBean.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getSalesAccounts"), SaleItemListBean.class, null)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler).build());
    }

    /**
     * 获取用户月份订单统计
     */
    public Single<List<SaleMonthItem>> getMonthlySalesAccount(){
        // No parameters. The TypeToken hands the parser the full List<SaleMonthItem> type, so
        // items are built as SaleMonthItem.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getMonthlySalesAccount"), new TypeToken<List<SaleMonthItem>>() {
        }.getType(), null)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取优惠券列表。
     */
    public Single<List<GoodsCoupon>> getMyCoupons() {
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getMyCoupons"), new TypeToken<List<GoodsCoupon>>() {
        }.getType(), null)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取商品的优惠券列表。
     */
    public Single<GoodsCouponListBean> pickCoupons(int goodsId, int num, int attributeid) {
        // Unlike adjustPurchase, this call always sends attributeid, including negative values.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("PickCoupons"), GoodsCouponListBean.class, null)
                .addParam("goodsid", goodsId)
                .addParam("num", num)
                .addParam("attributeid", attributeid)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 加入购物车
     */
    public Single<Integer> addShoppingCart(int goodsId, int nums, int attributeId) {
        // The server's Integer reply is emitted as the Single's value, whereas deleteShoppingCart
        // hides its Integer behind a Completable. attributeId is always sent.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("addShopingCart"), Integer.class, null)
                .addParam("nums", nums)
                .addParam("goodsid", goodsId)
                .addParam("attributeid", attributeId)
                .build());
    }

    /**
     * 获取我的购物车。
     */
    public Single<ShoppingCartListBean> getShoppingCartList(int type, String start, int num) {
        // Same start, num and type parameters as getMyOrderList, sent to getMyShopingCart.
        // Endpoint names in this class are sent exactly as written.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getMyShopingCart"), ShoppingCartListBean.class, null)
                .addParam("start", start)
                .addParam("num", num)
                .addParam("type", type)
                .setErrorHandler(errorHandler).build());
    }

    /**
     * 删除购物车里的商品
     */
    public io.reactivex.Completable deleteShoppingCart(String cartids) {
        // cartids is one String, so removing several items means joining their ids into it first;
        // confirmCartOrder, createCartOrder and pickCartCoupons take the same kind of string.
        return toCompletable(RequestFactory.getInstance().newTypedRequest(buildApiUrl("delShopingCart"), Integer.class, null)
                .addParam("cartids", cartids)
                .build());
    }

    /**
     * 更新购物车的商品属性
     */
    public Single<ShoppingCartInfo> updateCartGoodsAttribute(long cartid, int goodsId, int attributeid) {
        // cartid is a long and goodsId an int, and the reply is parsed as ShoppingCartInfo.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("updCartGoodsAttribute"), ShoppingCartInfo.class, null)
                .addParam("cartid", cartid)
                .addParam("goodsid", goodsId)
                .addParam("attributeid", attributeid)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 更新购物车商品数量
     */
    public Single<ShoppingCartInfo> updateCartGoodsNum(long cartid, int nums) {
        // Changes only the count for one cart row; the reply is parsed as ShoppingCartInfo like
        // updateCartGoodsAttribute.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("updCartGoodsNum"), ShoppingCartInfo.class, null)
                .addParam("cartid", cartid)
                .addParam("nums", nums)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 添加订单评论。
     */
    public io.reactivex.Completable addOrderComment(String orderid, String dataJson) {
        // dataJson is passed through as a ready-made string under datasjson, unlike editAddress,
        // which builds its JSON itself. This write attaches errorHandler.
        return toCompletable(RequestFactory.getInstance().newTypedRequest(buildApiUrl("addOrderComment"), Object.class, null)
                .addParam("orderid", orderid)
                .addParam("datasjson", dataJson)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 确认购物车订单。
     */
    public Single<Order> confirmCartOrder(int addressId, String cartIds, int discountId) {
        // Sends addressid, cartids and discountid to ConfirmCartOrder and parses an Order.
        // createCartOrder sends the same three parameters to a different endpoint.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("ConfirmCartOrder"), Order.class, null)
                .addParam("addressid", addressId)
                .addParam("cartids", cartIds)
                .addParam("discountid", discountId)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 创建购物车订单。
     */
    public Single<Order> createCartOrder(int addressId, String cartIds, int couponId) {
        // couponId goes out under the discountid key, the same key confirmCartOrder uses for its
        // discountId.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("createCartOrder"), Order.class, null)
                .addParam("addressid", addressId)
                .addParam("cartids", cartIds)
                .addParam("discountid", couponId)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * APP查询购物车可用优惠券。
     */
    public Single<GoodsCouponListBean> pickCartCoupons(String cartids) {
        // Takes only the cartids string and parses a GoodsCouponListBean, the same type
        // pickCoupons returns.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("PickCartCoupons"), GoodsCouponListBean.class, null)
                .addParam("cartids", cartids)
                .setErrorHandler(errorHandler)
                .build()
        );
    }

    /**
     * 获取paytm参数
     */
    public Single<PaytmParamEntity> getPaytmParams(String orderId) {
        // Fetches the parameters the Paytm payment flow needs for this order before payOrder
        // is called.
        return toSingle(RequestFactory.getInstance().newTypedRequest(buildApiUrl("getPaytmParams"), PaytmParamEntity.class, null)
                .addParam("orderid", orderId)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 使用paytm支付
     *
     * @param sessionId 大于0时才传
     */
    public io.reactivex.Completable payOrder(String orderId, float payamount, long decrdiamonds, String purchase_data, int sessionId) {
        // Same four payment parameters as payWithGooglePay, but sent to paywithpaytm. The request
        // is kept so sessionid can be added after build().
        ApiRequest request = RequestFactory.getInstance().newTypedRequest(buildApiUrl("paywithpaytm"), Integer.class, null)
                .addParam("orderid", orderId)
                .addParam("payamount", payamount)
                .addParam("decrdiamonds", decrdiamonds)
                .addParam("purchasedata", purchase_data)
                .build();

        // sessionid is sent only when positive: 0 or -1 leave it off, while 12 is sent as given.
        if (sessionId>0){
            request.addParam("sessionid",sessionId);
        }

        return toCompletable(request);
    }
}
