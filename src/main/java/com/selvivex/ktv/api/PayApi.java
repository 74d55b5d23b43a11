/*
 * Calls the payment server's account endpoints for gold coin prices and purchases, diamond
 * balances and exchanges, PayPal binding and Google Pay orders. Each method builds a request
 * through the RequestFactory singleton and returns it through the BaseApi wrappers.
 * getGoldCoinPriceList instead parses the raw JSON reply by hand into GoldPriceListModel and turns
 * a non-"ok" errorcode into an ApiCommonError. Several calls read the user id from
 * UserSessionManager at call time, so a user session must exist first. A Google Pay purchase takes
 * two calls: createGooglePayOrder creates the order, then payWithGooglePay sends its order id with
 * the purchase data and signature.
 */
package com.selvivex.ktv.api;

import com.android.volley.error.ActionError;
import com.android.volley.error.VolleyError;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.config.ServiceLocator;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.CommonBannerBean;
import com.selvivex.ktv.models.EarningHistoryResult;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.models.DiamondsBalance;
import com.selvivex.ktv.pages.personal.models.DiamondsChangeListModel;
import com.selvivex.ktv.pages.personal.models.GoldPrice;
import com.selvivex.ktv.pages.personal.models.GoldPriceListModel;
import com.selvivex.ktv.pages.personal.models.GooglePayResult;
import com.selvivex.ktv.pages.personal.models.OrderId;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment endpoints. getBaseUrl is overridden, so these URLs are built on the payment URL.
 */
public class PayApi extends BaseApi {
    @Override
    protected String getBaseUrl() {
        return ServiceLocator.getServerUrls().getPaymentUrl();
    }

    /**
     * 获取账户余额
     */
    public Single<GoldPrice> getGoldPrice() {
        // getCurrentUser() is dereferenced without a check, so this must only be called while a
        // user is signed in. getCoinsValueByDiamonds, getCashValueByDiamonds,
        // getDiamondsToCashRecords and getDiamondsBalance have the same requirement.
        String url = buildApiUrl("getaccountbalance");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, GoldPrice.class, null)
                .addParam("userid", UserSessionManager.getCurrentUser().getUserId())
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    public Single<GoldPriceListModel> getGoldCoinPriceList() {
        String url = buildApiUrl("getgoldcoinprice");
        // An untyped request is used because the reply is parsed by hand below. Currency and
        // channel are fixed, so the price list is always for USD and googlepay.
        ApiRequest request = RequestFactory.getInstance()
                .newRequestWithListener(url, null)
                .addParam("currency", "USD")
                .addParam("channel", "googlepay")
                .setErrorHandler(errorHandler)
                .build();

        // Any exception thrown inside apply, including ApiCommonError, becomes the Single's error
        // instead of a value.
        return toSingle(request).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return parseResponse(o);
            }

            public GoldPriceListModel parseResponse(Object result) throws Exception {
                JSONObject object = new JSONObject(result.toString());
                // A reply with no errorcode or errormsg key makes getString throw a JSONException.
                // This happens outside the try below, so that exception reaches the subscriber
                // unwrapped. The code check ignores case, so "OK" also passes.
                String errorCode = object.getString("errorcode");
                if (!"ok".equalsIgnoreCase(errorCode)) {
                    String errorMsg = object.getString("errormsg");
                    throw new ApiCommonError(new ActionError(errorCode, errorMsg, url, errorMsg));
                }

                try {
                    GoldPriceListModel goldPriceListModel = new GoldPriceListModel();

                    JSONObject resultObject = object.getJSONObject("result");
                    goldPriceListModel.setMsgdesc(resultObject.optString("msgdesc"));

                    JSONObject goldPriceObject = resultObject.optJSONObject("product");

                    ArrayList<GoldPrice> goldPrices = new ArrayList<GoldPrice>();

                    // The banner list is set only when the array exists and has at least one
                    // entry; otherwise the model's banner is not touched. optString means a
                    // missing headPhoto key does not throw.
                    JSONArray bannerArray = resultObject.optJSONArray("banner");
                    if (null != bannerArray && bannerArray.length() > 0) {
                        List<CommonBannerBean> list = new ArrayList<CommonBannerBean>();
                        for (int i = 0; i < bannerArray.length(); i++) {
                            JSONObject tagObj = bannerArray.optJSONObject(i);
                            String headPhoto = tagObj.optString("headPhoto");
                            CommonBannerBean bean = new CommonBannerBean();
                            bean.setHeadPhoto(headPhoto);
                            list.add(bean);
                        }
                        goldPriceListModel.setBanner(list);
                    }

                    // Each key of the product object is a SKU, and the list follows the key
                    // iteration order of JSONObject. A product
                    // {"p60":{"money":"0.99","goldcoin":60,...}} becomes a GoldPrice with sku
                    // "p60", money "0.99" and goldcoin 60.
                    Iterator<String> itr = goldPriceObject.keys();
                    while (itr.hasNext()) {
                        String sku = itr.next();
                        JSONObject pr = goldPriceObject.getJSONObject(sku);
                        GoldPrice goldPrice = new GoldPrice();
                        goldPrice.setSku(sku);
                        // money, goldcoin, money_showtip and goldcoin_showtip are required and
                        // throw if absent. The opt* fields below fall back to defaults instead.
                        goldPrice.setMoney(pr.getString("money"));
                        goldPrice.setGoldcoin(pr.getInt("goldcoin"));
                        goldPrice.setMoney_showtip(pr.getString("money_showtip"));
                        goldPrice.setGoldcoin_showtip(pr.getString("goldcoin_showtip"));
                        goldPrice.setDiscount_goldcoin(pr.optString("discount_goldcoin"));
                        goldPrice.setMsgdesc(pr.optString("msgdesc"));
                        goldPrice.setGive_coins(pr.optString("give_coins"));
                        goldPrices.add(goldPrice);
                    }

                    goldPriceListModel.setInviteRule(resultObject.optString("inviteRule"));
                    goldPriceListModel.setProduct(goldPrices);

                    return goldPriceListModel;
                } catch (JSONException e) {
                    // A missing required field or malformed product entry is reported as an
                    // ApiCommonError wrapping a VolleyError that carries only the parser's
                    // message.
                    throw new ApiCommonError(new VolleyError(e.getMessage()));
                }
            }
        });
    }

    /**
     * 获取钻石在当前汇率下对应金币价值
     */
    public Single<DiamondsChangeListModel> getCoinsValueByDiamonds() {
        String url = buildApiUrl("getcoinsvaluebydiamonds");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, DiamondsChangeListModel.class, null)
                .addParam("userid", UserSessionManager.getCurrentUser().getUserId())
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * 使用钻石兑换金币
     */
    public Completable exchangeCoinByDiamonds(String diamonds) {
        // Untyped request; the argument is sent under "productid", so the caller passes the
        // exchange option's product id, not a free amount.
        String url = buildApiUrl("excoinbydiamonds");
        ApiRequest request = RequestFactory.getInstance()
                .newRequest(url)
                .addParam("productid", diamonds)
                .setErrorHandler(errorHandler)
                .build();
        return toCompletable(request);
    }

    /**
     * 使用钻石兑换现金
     */
    public Completable exchangeMoneyByDiamonds(String diamonds) {
        // Same request shape as exchangeCoinByDiamonds, sent to the cash exchange route instead.
        String url = buildApiUrl("exmoneybydiamonds");
        ApiRequest request = RequestFactory.getInstance()
                .newRequest(url)
                .addParam("productid", diamonds)
                .setErrorHandler(errorHandler)
                .build();
        return toCompletable(request);
    }

    /**
     * 获取钻石换钞票的价格表
     */
    public Single<DiamondsChangeListModel> getCashValueByDiamonds() {
        // Also fixes currency to USD, matching the price list request.
        String url = buildApiUrl("getcashvaluebydiamonds");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, DiamondsChangeListModel.class, null)
                .addParam("userid", UserSessionManager.getCurrentUser().getUserId())
                .addParam("currency", "USD")
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * 获取历史提现记录
     *
     * @param start 开始下标
     * @param num   每页数量
     */
    public Single<DiamondsChangeListModel> getDiamondsToCashRecords(int start, int num) {
        // start and num are sent as integers here, while getEarningHistory sends its offset as a
        // string.
        String url = buildApiUrl("getdiamondstocashrecords");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, DiamondsChangeListModel.class, null)
                .addParam("userid", UserSessionManager.getCurrentUser().getUserId())
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * 获取钻石余额
     */
    public Single<DiamondsBalance> getDiamondsBalance() {
        String url = buildApiUrl("getdiamondsbalance");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, DiamondsBalance.class, null)
                .addParam("userid", UserSessionManager.getCurrentUser().getUserId())
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * 绑定Paypal账号
     *
     * @param account Paypal账号
     */
    public Completable bindPaypalAccount(String account) {
        String url = buildApiUrl("bindpaypalaccount");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null)
                .addParam("email", account)
                .setErrorHandler(errorHandler)
                .build();
        return toCompletable(request);
    }

    /**
     * userId comes from the caller instead of the session, and failthepurchase is always sent as
     * 0. The signature key is sent exactly as spelled.
     */
    public Single<GooglePayResult> payWithGooglePay(String userId, String orderId, String purchaseData, String signature) {
        String url = buildApiUrl("paywithgooglepay");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, GooglePayResult.class, null)
                .addParam("userid", userId)
                .addParam("orderid", orderId)
                .addParam("purchasedata", purchaseData)
                .addParam("failthepurchase", 0)
                .addParam("signatrue", signature)
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }


    /**
     * Google 创建订单
     */
    public Single<OrderId> createGooglePayOrder(String skuId, String money, int goldCoin) {
        // The reply's OrderId is what payWithGooglePay later sends as orderid.
        String url = buildApiUrl("creategooglepayorder");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, OrderId.class, null)
                .addParam("productid", skuId)
                .addParam("money", money)
                .addParam("goldcoin", goldCoin)
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * 钻石收入
     */
    public Single<EarningHistoryResult> getEarningHistory(String offset, int type) {
        // type is sent as an integer and the page size is fixed at "20". The error handler is
        // attached to the built request rather than during building.
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("getRecDiamonds"), EarningHistoryResult.class, null)
                .addParam("type", type)
                .addParam("start", offset)
                .addParam("num", "20")
                .build().setErrorHandler(errorHandler);
        return toSingle(request);

    }

    @Override
    protected String moduleName() {
        return "payapi";
    }


}
