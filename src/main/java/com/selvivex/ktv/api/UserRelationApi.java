/*
 * Wraps the user-relation module: fan, follow and visitor lists, following and unfollowing, the
 * blacklist, visitor removal and notifying fans. The list calls return a Single parsed into their
 * model types. The five Completable actions are built with the untyped newRequest. Every request
 * here attaches the inherited errorHandler.
 */
package com.selvivex.ktv.api;

import com.google.gson.reflect.TypeToken;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.models.FansListModel;
import com.selvivex.ktv.pages.personal.models.FollowListModel;
import com.selvivex.ktv.pages.personal.models.VisitorListModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class UserRelationApi extends BaseApi {

    @Override

    protected String moduleName() {
        return "userrelationapi";
    }

    /**
     * 获取用户的粉丝列表
     *
     * @param userId 用户id
     * @param start  起始偏移值
     * @param num    查询返回的数量
     */
    public Single<FansListModel> getFanList(int userId, String start, int num) {
        // Fan and follow lists share one shape: userid, a start offset string and num, each parsed
        // into its own list model.
        final String url = buildApiUrl("getfanlist");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, FansListModel.class, null)
                .addParam("userid", userId)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 获取用户的关注列表
     *
     * @param userId 用户id
     * @param start  起始偏移值
     * @param num    查询返回的数量
     */
    public Single<FollowListModel> getFollowList(int userId, String start, int num) {
        // Same parameters as getFanList, sent to getfollowlist.
        final String url = buildApiUrl("getfollowlist");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, FollowListModel.class, null)
                .addParam("userid", userId)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 取消关注用户
     *
     * @param follow 被关注的用户id
     * @return api请求
     */
    public io.reactivex.Completable cancelFollow(int follow) {
        final String url = buildApiUrl("cancelfollow");
        // follow is the target user's id. cancelFollow and followUser differ only in endpoint
        // name.
        return toCompletable(RequestFactory.getInstance()
                .newRequest(url).setErrorHandler(errorHandler).addParam("follow", follow).build());
    }

    /**
     * 关注用户
     *
     * @param follow 被关注的用户id
     * @return api请求
     */
    public io.reactivex.Completable followUser(int follow) {
        final String url = buildApiUrl("followuser");
        return toCompletable(RequestFactory.getInstance()
                .newRequest(url).setErrorHandler(errorHandler).addParam("follow", follow).build());
    }

    /**
     * 返回当前用户最近的访客列表
     *
     * @param start 起始偏移值
     * @param num  数量
     * @return API 请求
     */
    public Single<VisitorListModel> getRecentVisitors(String start, int num) {
        final String url = buildApiUrl("getrecentvisitors");
        // The userid comes from UserSessionManager's current user at call time rather than from a
        // parameter, so this asks only for that user's visitors.
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, VisitorListModel.class, null)
                .addParam("userid", UserSessionManager.getCurrentUser().getUserId())
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 返回用户的黑名单列表
     *
     * @param start pageble查询起始偏移值
     * @param num   pageable数量
     * @return 返回的黑名单用户列表
     */
    public Single<List<SimpleUserInfo>> getBlacklist(int start, int num) {
        final String url = buildApiUrl("getblacklist");
        // start is an int here, while the other paged calls in this class take a String. The
        // TypeToken names ArrayList, so the parsed list is an ArrayList behind the List return
        // type.
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<ArrayList<SimpleUserInfo>>() {
                }.getType(), null)
                .addParam("start", start)
                .addParam("num", num)
                .setErrorHandler(errorHandler)
                .build());
    }

    /**
     * 解除用户的拉黑
     *
     * @param userid  解除拉黑的目标用户id
     * @return api请求
     */
    public io.reactivex.Completable removeFromBlacklist(int userid, String conv_id) {
        final String url = buildApiUrl("removeblacklist");
        // conv_id is sent with userid; addToBlacklist sends the same pair to the blacklist
        // endpoint.
        return toCompletable(RequestFactory.getInstance()
                .newRequest(url).addParam("userid", userid).addParam("conv_id", conv_id).setErrorHandler(errorHandler).build());
    }

    /**
     * 删除访客记录
     *
     * @param userId 用户Id
     */

    public io.reactivex.Completable removeVisitor(int userId) {
        final String url = buildApiUrl("removeVisitor");
        // Only userid is sent; the Completable reports success or failure.
        return toCompletable(RequestFactory.getInstance()
                .newRequest(url).addParam("userid", userId).setErrorHandler(errorHandler).build());
    }

    /**
     * 把用户加入黑名单
     *
     * @param userid  加入黑名单的目标用户id
     * @return api请求
     */
    public io.reactivex.Completable addToBlacklist(int userid, String conv_id) {
        final String url = buildApiUrl("blacklist");
        return toCompletable(RequestFactory.getInstance()
                .newRequest(url).addParam("userid", userid).addParam("conv_id", conv_id).setErrorHandler(errorHandler).build());
    }

    /**
     * 通知粉丝
     * @param workId 作品的id
     * @param shareType 分享类型
     */
    public Single<String> sendFansNotice(String workId, String utmSource, String desc, int shareType) {
        // Adds the device's default time zone ID from TimeZone.getDefault(), for example
        // Asia/Kolkata, alongside the work id, description, share type and utm_source. The reply
        // is a String.
        final String url = buildApiUrl("noticeFans");
        return toSingle(RequestFactory.getInstance()
                .newTypedRequest(url, String.class, null)
                .addParam("workid", workId)
                .addParam("desc", desc)
                .addParam("sharetype", shareType)
                .addParam("utm_source", utmSource)
                .addParam("timezone", TimeZone.getDefault().getID())
                .setErrorHandler(errorHandler)
                .build());
    }
}
