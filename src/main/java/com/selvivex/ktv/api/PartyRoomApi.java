/*
 * Wraps the party room server routes as RxJava sources. Each method builds a URL from a route name
 * and asks the RequestFactory singleton for a request typed to the expected reply: a class, or a
 * Gson TypeToken for generic lists. Most methods attach the inherited errorHandler, then add
 * parameters and hand the request to toSingle, toObservableList or toCompletable from BaseApi. The
 * class declares no fields, so no method here relies on another having run first. Only
 * getRoomManagers reworks the reply before the caller sees it.
 */
package com.selvivex.ktv.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.liveRoom.models.CreateRoomResult;
import com.selvivex.ktv.liveRoom.models.LiveRoom;
import com.selvivex.ktv.liveRoom.models.LiveRoomAggregateBean;
import com.selvivex.ktv.liveRoom.models.LiveRoomListBean;
import com.selvivex.ktv.liveRoom.models.MicUser;
import com.selvivex.ktv.liveRoom.models.RecommendSongList;
import com.selvivex.ktv.models.BannerBean;
import com.selvivex.ktv.models.CompositeSearchResult;
import com.selvivex.ktv.models.CreateRoomState;
import com.selvivex.ktv.models.DriveCarListBean;
import com.selvivex.ktv.models.HomeRoomBean;
import com.selvivex.ktv.models.OnlineUsers;
import com.selvivex.ktv.models.PagableEntity;
import com.selvivex.ktv.models.SimpleUserInfo;
import com.selvivex.ktv.pages.gift.model.SendGiftResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes errorHandler, the two URL builders and the to* wrappers from BaseApi, and overrides
 * moduleName to return "partyroomapi".
 */
public class PartyRoomApi extends BaseApi {

    /**
     * Sends no parameters, decodes the reply into the gift package's SendGiftResponse type and
     * delivers it once through a Single.
     */
    public Single<SendGiftResponse> buyPartyRoom() {
        String url = buildApiUrlForRoute("buyPartyRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, SendGiftResponse.class, null)
                .setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * Paging values are forwarded unchanged: start as a string and num as an integer count.
     */
    public Single<LiveRoomAggregateBean> getMixedPartyRooms(final String start, final int num) {
        String url = buildApiUrlForRoute("getMixedPartys");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, LiveRoomAggregateBean.class, null)
                .setErrorHandler(errorHandler)
                .addParam("start", start).addParam("num", num).build();
        return toSingle(request);
    }

    /**
     * The name goes under "partyname", the same key updatePartyRoomInfo writes inside its data
     * object.
     */
    public Single<CreateRoomResult> createPartyRoom(String partyName) {
        String url = buildApiUrlForRoute("createPartyRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, CreateRoomResult.class, null)
                .setErrorHandler(errorHandler)
                .addParam("partyname", partyName)
                .build();
        return toSingle(request);
    }

    public Observable<Object> updatePartyRoomInfo(int roomId, String roomName, String roomTopic) {
        String url = buildApiUrlForRoute("updPartyRoom");
        // Edits travel as one JSON object serialized into the string parameter "data", not as
        // separate request parameters.
        JSONObject data = new JSONObject();
        try {
            // Only non-empty fields are written, so an untouched field is left out. With roomName
            // "Night" and roomTopic "" the data is {"partyname":"Night"}; with both empty it is
            // {}.
            if (!TextUtils.isEmpty(roomName)) { data.put("partyname", roomName); }
            if (!TextUtils.isEmpty(roomTopic)) { data.put("description", roomTopic); }
        } catch (JSONException e) {
            // The exception is only printed, and the request is still built with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }

        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("data", data.toString())
                .build();
        return toObservableList(request);
    }

    /**
     * Uses the same updPartyRoom route and data envelope as updatePartyRoomInfo, but writes the
     * lock fields instead of the name and topic fields.
     */
    public Single<String> updatePartyRoomLock(int roomId, boolean isLock, String password) {
        String url = buildApiUrlForRoute("updPartyRoom");
        JSONObject data = new JSONObject();
        try {
            // Locking with password "1234" sends {"privated":1,"lockcode":"1234"}. Unlocking sends
            // {"privated":0} and ignores password, so the caller may pass null.
            if (isLock) {
                data.put("privated", 1);
                data.put("lockcode", password);
            } else {
                data.put("privated", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, String.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("data", data.toString())
                .build();
        return toSingle(request);
    }

    /**
     * Same roomid, start and num parameter shape as getLineMicShortList, and both decode into
     * OnlineUsers.
     */
    public Observable<OnlineUsers> getOnlineUsers(int roomId, final String start, final int num) {
        String url = buildApiUrlForRoute("getRoomUsers");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, OnlineUsers.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("start", start).addParam("num", num)
                .build();
        return toObservableList(request);
    }

    public Observable<LiveRoom> joinRoom(int roomId) {
        String url = buildApiUrlForRoute("joinRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, LiveRoom.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).build();
        return toObservableList(request);
    }

    /**
     * The song goes under "songid" here, while changeMicSort and cancelMic send the song id under
     * "id". The reply is decoded as a MicUser array.
     */
    public Observable<MicUser[]> lineMic(int roomId, long songId) {
        String url = buildApiUrlForRoute("lineMic");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, MicUser[].class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("songid", songId)
                .build();
        return toObservableList(request);
    }

    public Observable<List<MicUser>> getMicSort(int roomId) {
        String url = buildApiUrlForRoute("getMicSort");
        // The anonymous TypeToken subclass keeps List<MicUser> at runtime, which a plain class
        // literal cannot express because generic arguments are erased.
        Type type = new TypeToken<List<MicUser>>() {
        }.getType();
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, type, null).setErrorHandler(errorHandler)
                .addParam("roomid", roomId)
                .build();
        return toObservableList(request);
    }

    /**
     * The song id is sent under "id" and the new position under "sort". The Completable reports
     * only success or error, so the caller must call getMicSort again to see the new order.
     */
    public Completable changeMicSort(int roomId, long songId, int sort) {
        String url = buildApiUrlForRoute("changeMicSort");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null).setErrorHandler(errorHandler)
                .addParam("roomid", roomId)
                .addParam("id", songId).addParam("sort", sort)
                .build();
        return toCompletable(request);
    }

    public Completable cancelMic(int roomId, long songId) {
        // The route string is sent exactly as spelled, and the parameters match changeMicSort
        // without "sort".
        String url = buildApiUrlForRoute("cancleMic");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null).setErrorHandler(errorHandler)
                .addParam("roomid", roomId)
                .addParam("id", songId)
                .build();
        return toCompletable(request);
    }

    public Single<LiveRoomListBean> getJoinedHistory() {
        String url = buildApiUrlForRoute("getJoinedHistory");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, LiveRoomListBean.class, null).setErrorHandler(errorHandler)
                .build();
        return toSingle(request);
    }

    /**
     * Calls the same searchParty route as searchPartyPaged, but the caller chooses num and the
     * reply decodes into LiveRoomListBean instead of a PagableEntity.
     */
    public Single<LiveRoomListBean> searchParty(String keyWord, final String start, final int num) {
        String url = buildApiUrlForRoute("searchParty");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, LiveRoomListBean.class, null).setErrorHandler(errorHandler)
                .addParam("keyword", keyWord).addParam("start", start).addParam("num", num)
                .build();
        return toSingle(request);
    }

    /**
     * Takes the same roomid and songid parameters as delRcmdSongToRoom; the two differ only in
     * route.
     */
    public Completable addRcmdSongToRoom(int roomId, long songId) {
        String url = buildApiUrlForRoute("addRcmdSongToRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null).setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("songid", songId)
                .build();
        return toCompletable(request);
    }

    public Completable delRcmdSongToRoom(int roomId, long songId) {
        String url = buildApiUrlForRoute("delRcmdSongToRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null).setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("songid", songId)
                .build();
        return toCompletable(request);
    }

    public Single<RecommendSongList> getRoomRcmdSong(int roomId) {
        String url = buildApiUrlForRoute("getRoomRcmdSong");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, RecommendSongList.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId)
                .build();
        return toSingle(request);
    }

    /**
     * Sends no room id, so the server picks the room, and the reply decodes into the same LiveRoom
     * type as joinRoom.
     */
    public Observable<LiveRoom> randJoinRoom() {
        String url = buildApiUrlForRoute("randJoinRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, LiveRoom.class, null).setErrorHandler(errorHandler)
                .build();
        return toObservableList(request);
    }

    public Single<List<SimpleUserInfo>> getRoomManagers(int roomId) {
        String url = buildApiUrlForRoute("getRoomManagers");
        Type type = new TypeToken<List<SimpleUserInfo>>() {
        }.getType();
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, type, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId)
                .build();
        // The raw Function is cast inside apply; the reply must decode into a
        // List<SimpleUserInfo>, as the TypeToken above requests.
        return toSingle(request).flatMap(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return setUserIds((List<SimpleUserInfo>) o);
            }

            public SingleSource<? extends List<SimpleUserInfo>> setUserIds(List<SimpleUserInfo> list) throws Exception {
                // Copies actionuserid into userId on each element in place. An entry with
                // actionuserid 42 comes out with userId 42, and an empty list passes through
                // unchanged.
                for (SimpleUserInfo userInfo : list) {
                    userInfo.setUserId(userInfo.getActionuserid());
                }
                // Wraps the same list instance it was given, not a copy.
                return Single.just(list);
            }
        });
    }

    /**
     * Takes the same roomid and userid parameters as delManagerToRoom; only the route differs.
     */
    public Completable addManagerToRoom(int roomId, int userId) {
        String url = buildApiUrlForRoute("addManagerToRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("userid", userId)
                .build();
        return toCompletable(request);
    }

    public Completable delManagerToRoom(int roomId, int userId) {
        String url = buildApiUrlForRoute("delManagerToRoom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("userid", userId)
                .build();
        return toCompletable(request);
    }


    /**
     * Built with buildApiUrl rather than buildApiUrlForRoute. The error handler is attached after
     * the parameters, which only changes the order of builder calls.
     */
    public Single<String> genPartyShareUrl(int roomId, String utmSource) {
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("genPartyShareUrl"), String.class, null)
                .addParam("roomid", roomId).addParam("utm_source", utmSource)
                .setErrorHandler(errorHandler).build();
        return toSingle(request);
    }

    public Single<LiveRoom> getPartyInfos(int roomId) {
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("getPartyInfos"), LiveRoom.class, null)
                .addParam("roomid", roomId)
                .setErrorHandler(errorHandler).build();
        return toSingle(request);
    }

    /**
     * Like the other drive car calls and the two calls above, the URL comes from buildApiUrl, not
     * buildApiUrlForRoute.
     */
    public Observable<DriveCarListBean> getMixedDriveCars() {
        String url = buildApiUrl("getMixedDriveCars");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, DriveCarListBean.class, null)
                .setErrorHandler(errorHandler).build();
        return toObservableList(request);
    }

    public Completable useDriveCar(int giftId) {
        String url = buildApiUrl("useDriveCar");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, Object.class, null)
                .setErrorHandler(errorHandler)
                .addParam("giftid", giftId).build();
        return toCompletable(request);
    }

    /**
     * The reply is typed as Integer, but a Completable carries no value, so the caller learns only
     * of completion or failure.
     */
    public Completable buyDriveCar(int giftId, int priceType) {
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(buildApiUrl("buyDriveCar"), Integer.class, null)
                .addParam("giftid", giftId).addParam("price_type", priceType)
                .build();
        return toCompletable(request);
    }

    public Observable<OnlineUsers> getLineMicShortList(int roomId, String start, int num) {
        String url = buildApiUrlForRoute("lineMicShortList");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, OnlineUsers.class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId).addParam("start", start).addParam("num", num)
                .build();
        return toObservableList(request);
    }

    /**
     * Decodes the same SimpleUserInfo list shape as getRoomManagers, but the
     * actionuserid-to-userId copy is not applied here.
     */
    public Observable<List<SimpleUserInfo>> getDailyConsumeList(int roomId) {
        String url = buildApiUrlForRoute("dailyConsumeList");
        Type type = new TypeToken<List<SimpleUserInfo>>() {
        }.getType();
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, type, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId)
                .build();
        return toObservableList(request);
    }

    public Observable<String[]> getRoomBgImages(int roomId) {
        String url = buildApiUrlForRoute("getRoomBgImages");
        // An array class literal is enough here because array types, unlike generic lists, keep
        // their element type at runtime.
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, String[].class, null)
                .setErrorHandler(errorHandler)
                .addParam("roomid", roomId)
                .build();
        return toObservableList(request);
    }

    public Observable<ArrayList<BannerBean>> getPartyBanners() {
        String url = buildApiUrlForRoute("getpartybanner");
        Type type = new TypeToken<ArrayList<BannerBean>>() {
        }.getType();
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, type, null)
                .setErrorHandler(errorHandler)
                .build();
        return toObservableList(request);
    }

    /**
     * Called by BaseApi, which the class extends. Each API class in this package returns its own
     * string.
     */
    @Override
    protected String moduleName() {
        return "partyroomapi";
    }

    /**
     * Page size is fixed at 20 and sent as an integer. Only the start offset comes from the
     * caller.
     */
    public Observable<HomeRoomBean> getPartyPage(String start) {
        String url = buildApiUrlForRoute("getPartyPage");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, HomeRoomBean.class, null)
                .addParam("start", start)
                .addParam("num", 20)
                .setErrorHandler(errorHandler)
                .build();
        return toObservableList(request);
    }

    public Observable<CreateRoomState> checkMyPartyRoom() {
        String url = buildApiUrlForRoute("checkmypartyroom");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, CreateRoomState.class, null)
                .setErrorHandler(errorHandler)
                .build();
        return toObservableList(request);
    }

    /**
     * Always asks for the first page with start "0" and num "3", both sent as strings, giving a
     * short preview per search.
     */
    public Observable<CompositeSearchResult> searchAll(String keyword) {
        String url = buildApiUrlForRoute("searchall");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, CompositeSearchResult.class, null)
                .setErrorHandler(errorHandler).addParam("keyword", keyword)
                .addParam("start", "0")
                .addParam("num", "3")
                .build();
        return toObservableList(request);
    }

    /**
     * The offset comes from the caller and the page size is fixed at "20". The generic
     * PagableEntity<LiveRoom> type is captured inline by the TypeToken.
     */
    public Observable<PagableEntity<LiveRoom>> searchPartyPaged(String keyword, String offset) {
        String url = buildApiUrlForRoute("searchParty");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, new TypeToken<PagableEntity<LiveRoom>>() {
                }.getType(), null)
                .setErrorHandler(errorHandler)
                .addParam("keyword", keyword)
                .addParam("start", offset)
                .addParam("num", "20")
                .build();
        return toObservableList(request);
    }

    /**
     * Looks a room up by its owner's user id instead of a room id.
     */
    public Observable<LiveRoom> getPartyRoomByUserId(int userId) {
        String url = buildApiUrlForRoute("getPartyRoomByUserid");
        ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(url, LiveRoom.class, null)
                .setErrorHandler(errorHandler)
                .addParam("userid", userId)
                .build();
        return toObservableList(request);
    }
}
