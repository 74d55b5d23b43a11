/*
 * Loads gift lists and sends gifts through the gift module. Gift lists are parsed into a generic
 * list through a Gson TypeToken. The session and room send methods parse a LiveGiftResult and turn
 * a non-zero result code into an ApiCommonError. Only then do they merge the server's gift and
 * medal info with the caller's own gift into a SendGiftResponse. giveGift instead parses
 * SendGiftResponse directly, with no code check. Every send here asks for one gift.
 */
package com.selvivex.ktv.api;

import com.android.volley.error.ActionError;
import com.google.gson.reflect.TypeToken;
import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.pages.gift.model.Gift;
import com.selvivex.ktv.pages.gift.model.LiveGiftResult;
import com.selvivex.ktv.pages.gift.model.SendGiftResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class GiftApi extends BaseApi {
    @Override
    protected String moduleName() {
        return "giftapi";
    }

    /**
     * @param giftType 礼物类型
     * @param compId   活动ID
     * @param workId   作品ID，为null时发送空串
     */
    public Single<ArrayList<Gift>> getGiftTypes(int giftType, String compId, String workId) {
        // Null becomes the empty string so workid is always present; compId gets no such
        // treatment.
        if (workId == null) workId = "";

        String requestUrl = buildApiUrl("getgifttypeinfo");
        // The anonymous TypeToken subclass keeps the full ArrayList<Gift> type, which a plain
        // class literal would lose to erasure.
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestUrl, new TypeToken<ArrayList<Gift>>() {
                }.getType(), null)
                .addParam("gifttype", giftType)
                .addParam("comp_id", compId)
                .addParam("workid", workId)
                .setCallback(errorHandler)
                .build();

        return toSingle(request);
    }

    /**
     * Sends one gift in a live session; a non-zero result code becomes an error.
     */
    public Single<SendGiftResponse> giveGiftInSession(String sessionId, final Gift gift, final long songId, final int targetUserId) {
        String requestUrl = buildApiUrlForRoute("givegiftinsession");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestUrl, LiveGiftResult.class, null)
                .addParam("sessionid", sessionId)
                .addParam("giftid", gift.getId())
                .addParam("songid", songId)
                .addParam("giftnum", 1)
                .addParam("targetuserid", targetUserId)
                .setCallback(errorHandler)
                .build();

        // The explicit type witness fixes T to LiveGiftResult for the operators that follow. The
        // code check runs in doOnSuccess, downstream of toSingle, so an ApiCommonError thrown
        // there goes straight to onError without passing BaseApi's handleError.
        return this.<LiveGiftResult>toSingle(request)
                .doOnSuccess(new Consumer<LiveGiftResult>() {
                    @Override
                    public void accept(LiveGiftResult result) throws Exception {
                        checkResult(result);
                    }

                    public void checkResult(LiveGiftResult result) throws Exception {
                        // Code 2 maps to the fixed code ERR_7004 with no message; any other
                        // non-zero code, for example 5, becomes ActionError "5" with the server's
                        // message; 0 passes through.
                        if (result.getCode() == 2) {
                            throw new ApiCommonError(new ActionError("ERR_7004", null, null));
                        } else if (result.getCode() != 0) {
                            throw new ApiCommonError(new ActionError("" + result.getCode(), result.getMsg(), null));
                        }
                    }
                })
                .flatMap(new Function<LiveGiftResult, SingleSource<? extends SendGiftResponse>>() {
                    @Override
                    public SingleSource<? extends SendGiftResponse> apply(LiveGiftResult liveGiftResult) throws Exception {
                        // Reached only by results that passed the check, because an exception
                        // thrown in doOnSuccess ends the Single with an error.
                        return toResponse(liveGiftResult);
                    }

                    public SingleSource<SendGiftResponse> toResponse(LiveGiftResult result) throws Exception {
                        SendGiftResponse response = new SendGiftResponse();
                        // The gift, song id and target come from the caller's arguments; only
                        // giftinfo and medalinfo come from the server reply.
                        response.setGift(gift);
                        response.setSongId(songId);
                        // Stored as text: user 42 becomes "42".
                        response.setTargetId(targetUserId + "");
                        response.setGiftinfo(result.getGiftInfo());
                        response.setMedalinfo(result.getMedalinfo());

                        // Single.just wraps a value that is already built, so this flatMap acts as
                        // a synchronous map.
                        return Single.just(response);
                    }
                });

    }

    /**
     * Sends one gift in a room; a non-zero result code becomes an error.
     */
    public Single<SendGiftResponse> giveGiftInRoom(String roomId, int userId, final Gift gift) {
        final String requestApi = buildApiUrlForRoute("givegiftinroom");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, LiveGiftResult.class, null)
                .addParam("roomid", roomId)
                .addParam("giftid", gift.getId())
                .addParam("giftnum", 1)
                .addParam("userid", userId)
                .setCallback(errorHandler)
                .build();

        // Same result-code check as giveGiftInSession, but the response built below gets no song
        // id or target id, leaving those fields unset by this method.
        return this.<LiveGiftResult>toSingle(request)
                .doOnSuccess(new Consumer<LiveGiftResult>() {
                    @Override
                    public void accept(LiveGiftResult result) throws Exception {
                        checkResult(result);
                    }

                    public void checkResult(LiveGiftResult result) throws Exception {
                        if (result.getCode() == 2) {
                            throw new ApiCommonError(new ActionError("ERR_7004", null, null));
                        } else if (result.getCode() != 0) {
                            throw new ApiCommonError(new ActionError("" + result.getCode(), result.getMsg(), null));
                        }
                    }
                })
                .flatMap(new Function<LiveGiftResult, SingleSource<? extends SendGiftResponse>>() {
                    @Override
                    public SingleSource<? extends SendGiftResponse> apply(LiveGiftResult liveGiftResult) throws Exception {
                        return toResponse(liveGiftResult);
                    }

                    public SingleSource<SendGiftResponse> toResponse(LiveGiftResult result) throws Exception {
                        SendGiftResponse response = new SendGiftResponse();
                        response.setGift(gift);
                        response.setGiftinfo(result.getGiftInfo());
                        response.setMedalinfo(result.getMedalinfo());

                        return Single.just(response);
                    }
                });
    }

    /**
     * @param giftid       礼物ID
     * @param targetUserId 接收礼物的用户
     * @param workId       作品ID
     */
    public Single<SendGiftResponse> giveGift(final int giftid, final int targetUserId, final String workId) {
        // The reply is parsed directly as SendGiftResponse, so no result-code check or merge with
        // a local Gift happens, and the gift is identified by an int id.
        String requestApi = buildApiUrl("givegift");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, SendGiftResponse.class, null)
                .addParam("giftid", giftid)
                .addParam("giftnum", 1)
                .addParam("targetuserid", targetUserId)
                .addParam("workid", workId)
                .setCallback(errorHandler)
                .build();

        return toSingle(request);
    }
}
