/*
 * Client for the server's account module. It covers third-party, phone-code and password login,
 * registration, account binding, logout and verification-code requests. Each method builds a
 * module URL through BaseApi and fills an ApiRequest from RequestFactory with form fields. It then
 * hands the request to toSingle or toCompletable, which send nothing until the returned stream is
 * subscribed. reportLoginType and logout subscribe themselves, while reportClientInfo returns the
 * unsent request so the caller decides how to run it. Errors from the deferred wrappers reach
 * BaseApi's handleError before the subscriber sees them.
 */
package com.selvivex.ktv.api;

import android.text.TextUtils;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.register.models.TempUser;
import com.selvivex.ktv.utils.rx.ApiCompletableObserver;
import com.selvivex.ktv.utils.rx.RxUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.TimeZone;

public class AccountApi extends BaseApi {

    @Override
    protected String moduleName() {
        // Path segment that UrlBuilder places between the base URL and each route, so every URL
        // built in this class falls under this module.
        return "accountapi";
    }

    /**
     * Bind third party account.
     */
    public Single<SimpleUserInfo> bindAccount(int userid, String ssoType, String ssoCode, String ssoTokenSecret) {
        // Nothing is sent here: toSingle only wraps the request, and the network call runs when
        // the returned Single is subscribed, once per subscription.
        String url = buildApiUrlForRoute("bind");
        final ApiRequest request = RequestFactory.getInstance().newTypedRequest(url, SimpleUserInfo.class, null)
                .addParam("userid", userid)
                .addParam("sso_type", ssoType)
                .addParam("sso_code", ssoCode)
                .addParam("sso_token_secret", ssoTokenSecret)
                .build();
        return toSingle(request);
    }

    /**
     * 第三方登录接口
     *
     * @param sso_type :第三方登录类型
     * @return TempUser
     */
    public Single<TempUser> ssoEntry(String sso_type, String sso_code, String sso_token_secret) {
        String url = buildApiUrlForRoute("ssoentry");
        ApiRequest request = RequestFactory.getInstance().newTypedRequest(url, TempUser.class, null)
                .addParam("sso_type", sso_type)
                .addParam("sso_code", sso_code)
                .addParam("sso_token_secret", sso_token_secret)
                .build();
        return toSingle(request);
    }

    /**
     * 注册接口
     *
     * @param inviteCode :邀请码
     * @param verifyCode :验证码，为空时不发送
     * @return TempUser
     */
    public Single<TempUser> register(String nickname, int gender, String sso_type, String sso_code, String inviteCode, String verifyCode) {
        // buildApiUrl and buildApiUrlForRoute pass identical arguments to UrlBuilder.build, so
        // either gives the same URL for the same route.
        String url = buildApiUrl("register");
        ApiRequest request = RequestFactory.getInstance().newTypedRequest(url, TempUser.class, null)
                .addParam("nickname", nickname)
                .addParam("gender", gender)
                .addParam("sso_type", sso_type)
                .addParam("sso_code", sso_code)
                .addParam("invitecode", inviteCode)
                .build();

        // TextUtils.isEmpty is true for both null and "", so verifycode is sent only when a code
        // was entered; it is added to the built request before toSingle wraps it.
        if (!TextUtils.isEmpty(verifyCode)) {
            request.addParam("verifycode", verifyCode);
        }
        return toSingle(request);
    }

    /**
     * 将用户选择的三方类型发给服务器
     *
     * @param sso_type 第三方登录类型
     */
    public void reportLoginType(String sso_type) {
        String url = buildApiUrlForRoute("record_channel");
        // Built with newRequestWithListener and no result type, since toCompletable discards any
        // reply body.
        final ApiRequest request = RequestFactory.getInstance().newRequestWithListener(url, null)
                .addParam("sso_type", sso_type)
                .build();
        // Subscribed here rather than returned, so the report starts as soon as this method is
        // called and the caller gets no result; completion or failure goes to the observer from
        // ApiCompletableObserver.create.
        toCompletable(request)
                .compose(RxUtils.completableSchedulers())
                .subscribe(ApiCompletableObserver.create());
    }

    /**
     * Fire-and-forget like reportLoginType; failures are left to ApiCompletableObserver.
     */
    public void logout() {
        String url = buildApiUrlForRoute("logout");
        final ApiRequest request = RequestFactory.getInstance().newRequestWithListener(url, null).build();
        toCompletable(request)
                .compose(RxUtils.completableSchedulers())
                .subscribe(ApiCompletableObserver.create());
    }

    /**
     * 发送验证码到手机
     *
     * @param phone :手机号
     */
    public Completable sendVerifyCode(String phone) {
        String url = buildApiUrlForRoute("sendVerifyCode");
        final ApiRequest request = RequestFactory.getInstance().newRequestWithListener(url, null)
                .addParam("phone", phone)
                .build();
        // Callers must subscribe to the returned Completable; until then no code is requested.
        return toCompletable(request);
    }

    /**
     * 使用手机登录或者注册
     *
     * @param phone 手机号码
     * @param code  验证码
     */
    public Single<TempUser> phoneEntry(String phone, String code) {
        String requestUrl = buildApiUrl("phoneentry");
        final ApiRequest request = RequestFactory.getInstance().newTypedRequest(requestUrl, TempUser.class, null)
                .addParam("phone", phone)
                .addParam("code", code)
                .build();
        return toSingle(request);
    }

    /**
     * 获取默认区号
     */
    public Single<String> getDefaultPhoneCode() {
        final String requestUrl = buildApiUrl("getDefaultPhoneCode");
        final ApiRequest request = RequestFactory.getInstance().newTypedRequest(requestUrl, String.class, null)
                .build();

        return toSingle(request);
    }

    public Single<SimpleUserInfo> bindPhone(String phone, String code) {
        String url = buildApiUrlForRoute("bindPhone");
        final ApiRequest request = RequestFactory.getInstance().newTypedRequest(url, SimpleUserInfo.class, null)
                .addParam("phone", phone)
                .addParam("code", code)
                .build();

        return toSingle(request);
    }


    /**
     * 上报用户 设备信息
     */
    public ApiRequest reportClientInfo(String device_token) {
        String requestUrl = buildApiUrl("reportClientInfo");
        // Returns the built request instead of wrapping it, so nothing is sent here and the caller
        // chooses how to execute it; the device's time-zone ID, such as "Europe/Paris", is
        // captured now.
        return RequestFactory.getInstance().newRequestWithListener(requestUrl, null)
                .addParam("devicetoken", device_token)
                .addParam("timezone", TimeZone.getDefault().getID())
                .build();
    }

    /**
     * 设置密码
     *
     * @param sso_code   sso的code
     * @param passwd     密码
     * @param modifyType 类型
     */
    public Single<TempUser> setPassword(String sso_code, String passwd, int modifyType) {
        String requestUrl = buildApiUrlForRoute("setPasswd");
        final ApiRequest apiRequest = RequestFactory.getInstance().newTypedRequest(requestUrl, TempUser.class, null)
                .addParam("sso_code", sso_code)
                .addParam("passwd", passwd)
                .addParam("type", modifyType)
                .build();
        return toSingle(apiRequest);
    }

    /**
     * 使用用户名密码登录
     *
     * @param openid 登录的手机号或者用户名
     * @param passwd 密码
     */
    public Single<TempUser> passwordEntry(String openid, String passwd) {
        String url = buildApiUrlForRoute("passwdEntry");
        final ApiRequest request = RequestFactory.getInstance().newTypedRequest(url, TempUser.class, null)
                .addParam("openid", openid)
                .addParam("passwd", passwd)
                .build();
        return toSingle(request);
    }

    /**
     * 绑定校园大使
     *
     * @param code 绑定码
     */
    public Completable bindCampusAmbUser(String code) {
        final String requestApi = buildApiUrlForRoute("bindCampusAmbUser");
        // Typed as Object.class because toCompletable ignores the parsed body; only success or
        // failure reaches the caller.
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, Object.class, null)
                .addParam("code", code)
                .build();

        return toCompletable(request);
    }

    /**
     * 登录或者注册的时候，是否需要输入验证码
     *
     * @param ssoType sso的类型
     * @param ssoCode sso的code
     */
    public Single<Integer> isNeedVerifyCode(String ssoType, String ssoCode) {
        final String requestApi = buildApiUrl("isNeedVerifyCode");
        // The server's answer is parsed as an Integer and passed through; this method does not
        // interpret the value.
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, Integer.class, null)
                .addParam("sso_type", ssoType)
                .addParam("sso_code", ssoCode)
                .build();

        return toSingle(request);
    }
}
