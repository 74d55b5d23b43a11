/*
 * Posts comments on works and stories through the comment module. Each request carries the shared
 * error handler as its callback and is run lazily by BaseApi's adapters.
 */
package com.selvivex.ktv.api;

import com.selvivex.app.common.request.ApiRequest;
import com.selvivex.ktv.api.request.RequestFactory;
import com.selvivex.ktv.models.CommentInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

public class CommentApi extends BaseApi {
    @Override
    protected String moduleName() {
        return "commentapi";
    }

    /**
     * 添加评论
     *
     * @param workId 作品ID
     * @param content 内容
     * @param replyUserId 被回复的用户id
     */
    public Completable addComment(String workId, String content, int replyUserId) {
        // toCompletable discards the reply, so success only means executeRequest returned without
        // throwing; reply_userid is sent as an int.
        String url = buildApiUrl("addcomment");
        final ApiRequest request = RequestFactory.getInstance().newRequestWithListener(url, null)
                .addParam("workid", workId)
                .addParam("content", content)
                .addParam("reply_userid", replyUserId)
                .setCallback(errorHandler)
                .build();

        return toCompletable(request);
    }

    /**
     * Unlike addComment, this returns the created CommentInfo parsed from the reply, and the
     * replied-to user id is passed as a string.
     */
    public Single<CommentInfo> addStoryComment(String storyId, String content,
                                               String replyUserId) {
        final String requestApi = buildApiUrl("addStoryComment");
        final ApiRequest request = RequestFactory.getInstance()
                .newTypedRequest(requestApi, CommentInfo.class, null)
                .addParam("storyid", storyId)
                .addParam("content", content)
                .setCallback(errorHandler)
                .addParam("reply_userid", replyUserId)
                .build();

        return toSingle(request);
    }
}
