/*
 * Takes a URI string from the "action" extra, acts on it and mostly closes straight away. onCreate
 * registers the activity on the EventBus and records push parameters. It then hands the URI to
 * handleDeepLink, which accepts only the "selvivex" scheme and picks a branch from the "ac" query
 * parameter. Each branch opens another screen, posts a bus event or starts a share. Some actions
 * leave the page open, and "h5share" closes it later from shareCallback or from the copy-link and
 * share-dialog events. onActivityResult feeds results to the ShareManager, and onDestroy
 * unregisters from the bus and releases the ShareManager.
 */
package com.selvivex.ktv.pages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.event.CopyLinkShareEvent;
import com.selvivex.ktv.event.GenreEvent;
import com.selvivex.ktv.event.H5UploadPicEvent;
import com.selvivex.ktv.event.SearchSongEvent;
import com.selvivex.ktv.event.ShareDialogDismissEvent;
import com.selvivex.ktv.event.ShareResultEvent;
import com.selvivex.ktv.event.UserWorkEvent;
import com.selvivex.ktv.liveRoom.pages.main.LiveRoomMainActivity;
import com.selvivex.ktv.models.ApiCommonError;
import com.selvivex.ktv.models.LeadSingEntity;
import com.selvivex.ktv.models.Topic;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.buy.fragment.GoodsMallFragment;
import com.selvivex.ktv.pages.main.activities.CommonFragmentActivity;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.pages.personal.activities.NoticeListActivity;
import com.selvivex.ktv.pages.personal.activities.NotificationsActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalEarningHistoryActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalEditActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalMessageActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalPageActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalRelationActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalVisitorsActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalWalletActivity;
import com.selvivex.ktv.pages.personal.activities.PersonalWithDrawActivity;
import com.selvivex.ktv.pages.register.auth.AuthHelper;
import com.selvivex.ktv.service.WorkService;
import com.selvivex.ktv.social.ShareResult;
import com.selvivex.ktv.social.SocialProvider;
import com.selvivex.ktv.social.share.ShareContent;
import com.selvivex.ktv.social.share.ShareManager;
import com.selvivex.ktv.ui.widget.LoadingDialog;
import com.selvivex.ktv.utils.NumberParser;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElEventActivity extends SelvivexBaseActivity {
    private LoadingDialog eventLoadingDialog;

    /**
     * Without an enclosing Activity the intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when starting an activity from a non-activity context.
     */
    public static Intent createIntent(Context context, String action) {
        Activity a = ActivityUtils.findActivity(context);
        Intent i;
        if (a == null) {
            i = new Intent(context, ElEventActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            i = new Intent(a, ElEventActivity.class);
        }
        // The string is later parsed with Uri.parse in onCreate, so it is expected to be a full
        // URI.
        i.putExtra("action", action);
        return i;
    }

    public static void start(Context context, String action) {
        context.startActivity(createIntent(context, action));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before handleDeepLink means the subscribers below are active while a share
        // started in that call is running.
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        // A missing or empty action leaves nothing to route, so the page closes at once.
        if (extras != null && !TextUtils.isEmpty(extras.getString("action"))) {
            Uri uri = Uri.parse(extras.getString("action"));
            // Push parameters are recorded first, so they are sent even when handleDeepLink
            // rejects the scheme.
            handlePushParams(uri);
            handleDeepLink(uri);
        } else {
            finish();
        }
    }

    public void handleDeepLink(Uri uri) {
        // Any other scheme, including a null one, closes the page without doing anything.
        if (!TextUtils.equals(uri.getScheme(), "selvivex")) {
            finish();
            return;
        }
        String action = uri.getQueryParameter("ac");
        if ("live".equals(action)) { // 直播间，不处理，也不关闭页面

        } else if ("userinfo".equals(action)) { // 个人Profile页面
            String userid = uri.getQueryParameter("userid");
            PersonalPageActivity.launcher.start(this, NumberParser.parseInt(userid));
            finish();
        } else if ("payment".equals(action)) {
            // The wallet screen opens on goldTab here; "earnmoney" opens the same screen on
            // incomeTab.
            PersonalWalletActivity.start(this, PersonalWalletActivity.goldTab);
            finish();
        } else if ("home".equals(action)) {
            String index = uri.getQueryParameter("index");
            finish();
        } else if ("notice".equals(action)) {
            NotificationsActivity.start(this);
            finish();
        } else if ("fanlist".equals(action)) {
            // The second argument selects the list: 0 here for fans, 1 below for follows.
            PersonalRelationActivity.start(this, 0, NumberParser.parseInt(uri.getQueryParameter("userid")));
            finish();
        } else if ("followlist".equals(action)) {
            PersonalRelationActivity.start(this, 1, NumberParser.parseInt(uri.getQueryParameter("userid")));
            finish();
        } else if ("webview".equals(action)) {
            // Without a url the page still closes; "browser" instead hands the URL to whichever
            // app resolves ACTION_VIEW.
            String url = uri.getQueryParameter("url");
            if (url != null) {
                BrowserActivity.openBrowser(this, url);
            }
            finish();
        } else if ("livepublish".equals(action)) {
            // 不处理，也不关闭页面
        } else if ("lastvistor".equals(action)) {
            PersonalVisitorsActivity.start(this);
            finish();
        } else if ("fans".equals(action)) {
            // Uses the signed-in user's id instead of a query parameter.
            PersonalRelationActivity.start(this, 0, UserSessionManager.getCurrentUser().getUserId());
            finish();
        } else if ("compinfo".equals(action)) {
            String compid = uri.getQueryParameter("comp_id");
            finish();
        } else if ("userwork".equals(action)) {
            String workId = uri.getQueryParameter("workid");
            // Only a non-empty workid posts the event. postSticky keeps it on the bus, so a
            // subscriber that registers later still receives it.
            if (!TextUtils.isEmpty(workId)) {
                String sessionToken = AnalyticsEvents.getSessionToken();
                AnalyticsEvents.setOsVersion(sessionToken);
                EventBus.getDefault().postSticky(new UserWorkEvent());
            }
            finish();
        } else if ("excash".equals(action)) {
            // diamonds is passed on as the raw query string, unparsed and possibly null.
            String diamonds = uri.getQueryParameter("diamonds");
            PersonalWithDrawActivity.start(this, diamonds, 1);
            finish();
        } else if ("authorize".equals(action)) {
            AuthHelper.authorize();
            finish();
        } else if ("singsong".equals(action)) {
            finish();
        } else if ("searchsong".equals(action)) {
            String songname = uri.getQueryParameter("songname");
            // Sticky like UserWorkEvent, so a later subscriber still gets the song name, which is
            // null when songname is absent.
            EventBus.getDefault().postSticky(new SearchSongEvent(songname));
            finish();

        } else if ("giftnotice".equals(action)) {
            NoticeListActivity.start(this);
            finish();
        } else if ("commentnotice".equals(action)) {
            PersonalMessageActivity.start(this);
            finish();
        } else if ("genre".equals(action)) {
            String tag = uri.getQueryParameter("tag");
            EventBus.getDefault().postSticky(new GenreEvent(tag));
            finish();
        } else if ("chorus".equals(action)) {
            // 不处理，也不关闭页面
        } else if ("earnmoney".equals(action)) {
            // Same wallet screen as "payment", opened on incomeTab instead of goldTab.
            PersonalWalletActivity.start(this, PersonalWalletActivity.incomeTab);
            finish();
        } else if ("sing".equals(action)) {
            // 不处理，也不关闭页面
        } else if ("playlist".equals(action)) {
            // Long.parseLong throws for a missing or non-numeric playlistid; any exception is
            // ignored and the page closes either way.
            String playListId = uri.getQueryParameter("playlistid");
            try {
                Long.parseLong(playListId);
            } catch (Exception e) {

            }
            finish();
        } else if ("usertopic".equals(action)) {
            String topic = uri.getQueryParameter("topic");
            String topicPic = uri.getQueryParameter("pic");
            String desc = uri.getQueryParameter("desc");
            String topicId = uri.getQueryParameter("topicid");
            Topic t = new Topic(topic, topicId);
            t.desc = desc;
            t.pic = topicPic;
            finish();
        } else if ("duet".equals(action)) {
            // 不处理，也不关闭页面
        } else if ("h5share".equals(action)) {
            // 分享结束后由回调关闭页面
            if (shareHelper == null) shareHelper = new ShareManager(this);
            String id = uri.getQueryParameter("type");
            String customurl = uri.getQueryParameter("activityid");
            ShareContent shareContent = new ShareContent(6, "", "");
            // A non-empty activityid takes the silent path with a fixed share image; otherwise the
            // type parameter picks the share target.
            if (!TextUtils.isEmpty(customurl)) {
                shareContent.setCustomUrl(customurl);
                shareContent.setImageUrl("https://share.example/web/invite/sharepic.png");
                shareHelper.shareSilently(shareContent, shareCallback);
            } else {
                // A missing or non-numeric type makes parseInt throw. No share starts and no
                // callback will close the page, so it finishes here.
                try {
                    int shareid = Integer.parseInt(id);
                    shareHelper.dispatchShare(shareid, shareContent, shareCallback);
                } catch (Exception ignore) {
                    finish();
                }
            }


        } else if ("h5uploadpic".equals(action)) {
            // A plain post, not sticky, so only subscribers registered at this moment receive it.
            EventBus.getDefault().post(new H5UploadPicEvent());
            finish();
        } else if ("goback".equals(action)) {
            EventBus.getDefault().post(new AboveFinishEvent(BrowserActivity.class.getSimpleName()));
            finish();
        } else if ("playFeature".equals(action)) {
            String fid = uri.getQueryParameter("id");
        } else if ("chatlist".equals(action)) {
            PersonalMessageActivity.start(this, 0);
            finish();

        } else if ("featured".equals(action)) {
            finish();
        } else if ("findFriend".equals(action)) {
            finish();
        } else if ("task".equals(action)) {
            finish();
        } else if ("editProfile".equals(action)) {
            PersonalEditActivity.launch(ElEventActivity.this);
            finish();
        } else if ("partyroom".equals(action)) {
            //直播
            String roomId = uri.getQueryParameter("id");
            String roomType = uri.getQueryParameter("type");
            int id = 0;
            int type = 0;
            // The room id is required: a missing or non-numeric id closes the page without
            // entering. The type falls back to 0, so id=123&type=abc enters room 123 with type 0.
            try {
                id = Integer.parseInt(roomId);
            } catch (Exception e) {
                finish();
                return;
            }
            try {
                type = Integer.parseInt(roomType);
            } catch (Exception e) {
            }
            LiveRoomMainActivity.enterRoomWithType(ElEventActivity.this, id, type);
            finish();
        } else if ("earnmoney_history".equals(action)) {
            PersonalEarningHistoryActivity.start(this);
            finish();
        } else if ("browser".equals(action)) {
            String url = uri.getQueryParameter("url");
            if (url != null) {
                Uri linkPage = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, linkPage));
            }
            finish();
        } else if ("mall".equals(action)) {
            // Shows GoodsMallFragment inside CommonFragmentActivity, titled with a localized
            // string.
            CommonFragmentActivity.start(this, GoodsMallFragment.class.getName(), LocaleUtils.getString(R.string.Me_Goods_Mall));
            finish();
        } else if ("leadsinglist".equals(action)) {
            finish();
        } else if ("battle".equals(action)) {
            finish();
        } else if ("login".equals(action)) {
            AuthHelper.login();
            finish();
        } else if ("leadsingrecord".equals(action)) {
            String segmentId = uri.getQueryParameter("segmentid");
            String songname = uri.getQueryParameter("songname");
            String artist = uri.getQueryParameter("artist");
            String lrc = uri.getQueryParameter("leadlrc");
            new LeadSingEntity(NumberParser.parseInt(segmentId), lrc, songname, artist);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Does nothing unless a dialog exists and is showing, so onBackPressed and onDestroy can both
     * call it.
     */
    private void dismissEventLoadingDialog() {
        if (eventLoadingDialog != null && eventLoadingDialog.isShowing()) {
            eventLoadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        dismissEventLoadingDialog();
        super.onBackPressed();
    }

    private void handlePushParams(Uri uri) {
        try {
            // Recording needs both pushtype and pushdate. The whole body is inside the try, so any
            // exception here is swallowed and routing continues.
            String pushtype = uri.getQueryParameter("pushtype");
            String pushdate = uri.getQueryParameter("pushdate");
            if (!TextUtils.isEmpty(pushtype) && !TextUtils.isEmpty(pushdate)) {
                WorkService.WorkServiceLauncher.from(this).recordPush(pushtype, pushdate).enqueue();
            }
        } catch (Exception e) {
        }
    }

    private ShareManager shareHelper;
    /**
     * Every outcome posts a ShareResultEvent, 1 for success and 0 for cancel or error, then closes
     * the page, which ends the h5share flow.
     */
    SocialProvider.ResultCallback<ShareResult> shareCallback = new SocialProvider.ResultCallback<ShareResult>() {
        @Override
        public void onSuccess(ShareResult shareResult) {
            EventBus.getDefault().post(new ShareResultEvent(1));
            finish();
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new ShareResultEvent(0));
            finish();
        }

        @Override
        public void onError(Exception e) {
            EventBus.getDefault().post(new ShareResultEvent(0));
            // An ApiCommonError handles its own display through defaultTreatError; any other error
            // shows its message in a long toast.
            if (e instanceof ApiCommonError) {
                ((ApiCommonError) e).defaultTreatError();
            } else {
                ToastUtils.showLong(e.getMessage());
            }
            finish();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only when an h5share branch has created the share manager.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissEventLoadingDialog();
        EventBus.getDefault().unregister(this);
        // The share manager exists only if an h5share ran. The callback field is cleared so it no
        // longer refers to this destroyed activity.
        if (shareHelper != null) shareHelper.release();
        shareCallback = null;
    }

    /**
     * Either of these bus events closes the page, separately from shareCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCopyLinkShareResult(CopyLinkShareEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareDialogDismiss(ShareDialogDismissEvent event) {
        finish();
    }

}
