/*
 * Routes a chosen share channel, given as an integer type, to its action: a social provider, a
 * clipboard copy, opening a link, email, an open-app prompt or the report page. Each entry point
 * (full dialog, default dialog or direct dispatch) stores the content and the caller's callback,
 * then passes the type to resultCallback. That handler either acts at once or, when the content
 * lacks data for the channel, hands the work to a ShareHelper. Once preparation succeeds, the
 * handler runs again with the same type. The last provider used is kept so activity results can
 * reach it, and release drops the activity and callback references.
 */
package com.selvivex.ktv.social.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.dialog.SpotDialog;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.CopyLinkShareEvent;
import com.selvivex.ktv.event.ShareDialogDismissEvent;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.pages.personal.activities.BrowserActivity;
import com.selvivex.ktv.social.ShareResult;
import com.selvivex.ktv.social.SocialProvider;
import com.selvivex.ktv.social.SocialProviderFactory;
import com.selvivex.ktv.utils.ActivityUtils;
import com.selvivex.ktv.utils.CustomDialog;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;

import java.util.HashMap;
import java.util.Map;

public class ShareManager implements DialogInterface.OnDismissListener {
    private SelvivexBaseActivity activity;
    /**
     * Provider picked by the latest provider-based share; kept so onActivityResult can forward
     * results to it. It stays null until such a share runs and is nulled again by release.
     */
    private SocialProvider currentShare;
    /**
     * Caller's result callback, replaced by every entry point and handed straight to providers;
     * this class never invokes it itself.
     */
    private SocialProvider.ResultCallback<ShareResult> shareCallback;
    /**
     * Content of the current share, overwritten by every entry point and read by the handler, the
     * report page, tracking and the helper, so an entry point must run before any of them.
     */
    private ShareContent content;
    /**
     * Dialog from the latest shareWithDialog or shareSilently; dispatchShare leaves it untouched,
     * which is why dismissDialog checks for null.
     */
    private SpotDialog dialog;
    /**
     * Created lazily on the first share whose channel data is missing, then reused for later
     * preparations.
     */
    private ShareHelper shareHelper;
    private int platformType;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public ShareManager(SelvivexBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Drops the activity, provider and callback references and releases the helper, which holds
     * its own activity reference. Sharing should not be started afterwards, since every path reads
     * the activity.
     */
    public void release() {
        disposables.clear();
        this.currentShare = null;
        this.activity = null;
        this.shareCallback = null;

        if (this.shareHelper != null) {
            this.shareHelper.release();
        }
    }

    /**
     * Callback and content are stored before the dialog is built because the dialog reports the
     * user's pick through resultCallback, which reads both fields; showMore is only passed on to
     * the dialog builder.
     */
    public void shareWithDialog(ShareContent content, boolean showMore,
                                SocialProvider.ResultCallback<ShareResult> callback) {
        shareCallback = callback;
        this.content = content;
        dialog = ShareDialogs.showShareDialog(activity, showMore, resultCallback);
        showShareDialog();
    }

    /**
     * Same flow as shareWithDialog, but it uses the default share dialog, which takes no showMore
     * flag.
     */
    public void shareSilently(ShareContent content,
                              SocialProvider.ResultCallback<ShareResult> callback) {
        shareCallback = callback;
        this.content = content;
        dialog = ShareDialogs.showDefaultShareDialog(activity, resultCallback);
        showShareDialog();
    }

    /**
     * The dismiss callback is set before showing, so every way the dialog closes sends the dismiss
     * event.
     */
    private void showShareDialog() {
        dialog.setDismissListener(() -> postShareStartEvent());
        dialog.show();
    }

    /**
     * Sends a ShareDialogDismissEvent with value 1; it runs as the dismiss callback of every
     * dialog shown by this class.
     */
    private static void postShareStartEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ShareDialogDismissEvent(1));
    }

    /**
     * Skips the dialog and feeds shareType into the same handler the dialog uses. For example,
     * dispatchShare(3, c, cb) copies c's link exactly as tapping Copy would.
     */
    public void dispatchShare(int shareType, ShareContent content,
                              SocialProvider.ResultCallback<ShareResult> callback) {
        this.shareCallback = callback;
        this.content = content;
        resultCallback.onCallback(shareType);
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isDialogShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the share text
     * becomes the body and no recipient is set.
     */
    private void sendEmail(String shareText) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(intent,
                LocaleUtils.getString(R.string.Share_Email_Lab)));
    }

    /**
     * Uses the one-argument openUrl overload, while openLinkInBrowser below calls the overload
     * with a null middle argument.
     */
    private void openLink(String shareText) {
        ActivityUtils.openUrl(activity, shareText);
    }

    private void openLinkInBrowser(String shareText) {
        ActivityUtils.openUrl(activity, null, shareText);
    }

    /**
     * Used for channels shared through another app (5, 6, 7 and 12). It shows a prompt whose
     * button names the target app, and only the button's click does the work: it builds a caption,
     * copies it, stores it on the content, then starts the matching provider.
     */
    private void showOpenAppDialog(final int shareType) {
        String title = LocaleUtils.getString(R.string.Share_OpenApp_Title);
        String message = LocaleUtils.getString(R.string.Share_OpenApp_Content);
        String go;
        // Any type other than 6, 12 and 7, including 5, gets the Instagram label.
        switch (shareType) {
            case 6:
                go = LocaleUtils.getString(R.string.Share_OpenApp_GoSnapchat);
                break;
            case 12:
                go = LocaleUtils.getString(R.string.Share_OpenApp_WhatsApp);
                break;
            case 7:
                go = LocaleUtils.getString(R.string.Share_OpenApp_GoYoutube);
                break;
            default:
                go = LocaleUtils.getString(R.string.Share_OpenApp_GoInstgram);
                break;
        }
        final CustomDialog shareDialog =
                DialogUtils.showAlert(activity,
                        message,
                        title,
                        go,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String shareText;
                                // Picks the caption. Platform 6 content gets the H5 label plus the
                                // channel text; otherwise the self or other template is filled
                                // with title, content and channel text, depending on whether the
                                // content's position is the current user.
                                if (content.getPlatform() == 6) {
                                    shareText =
                                            LocaleUtils.getString(R.string.Share_H5_Label) + " " + content
                                                    .getText(shareType);
                                } else if (UserSessionManager
                                        .isMySelf(content.getPosition())) {
                                    shareText = LocaleUtils.getFormattedString(R.string.user_work_share_self,
                                            content.getTitle(),
                                            content.getContent(),
                                            content.getText(shareType));
                                } else {
                                    shareText = LocaleUtils.getFormattedString(R.string.user_work_share_other,
                                            content.getTitle(),
                                            content.getContent(),
                                            content.getText(shareType));
                                }
                                // The caption is copied so the user can paste it in the target
                                // app, and it is set as the description before the provider's
                                // share reads the content.
                                copyToClipboard(shareText);
                                content.setDescription(shareText);
                                // This mapping must match the label switch above so the app named
                                // on the button is the one whose provider runs.
                                switch (shareType) {
                                    case 6:
                                        currentShare = SocialProviderFactory.forType("snapchat");
                                        break;
                                    case 12:
                                        currentShare = SocialProviderFactory.forType("whatsapp");
                                        break;
                                    case 7:
                                        currentShare = SocialProviderFactory.forType("youtube");
                                        break;
                                    default:
                                        currentShare = SocialProviderFactory.forType("instagram");
                                        break;
                                }
                                currentShare.share(activity, content, shareCallback);
                            }
                        });

        // Back presses and outside taps are disabled, so the prompt closes only through its
        // button.
        if (null != shareDialog) {
            shareDialog.setCancelable(false);
            shareDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Goes through the application instance rather than the activity field, so it does not depend
     * on that reference; the text serves as both the clip label and the clip content.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager =
                (ClipboardManager) LiveApplication.getInstance()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    /**
     * The single handler for a chosen channel type, called by the share dialogs, by dispatchShare
     * and by onPrepareFinished after a successful preparation.
     */
    private SingleCallback<Integer> resultCallback = new SingleCallback<Integer>() {
        @Override
        public void onCallback(Integer integer) {
            handleShareType(integer);
        }

        // Report (4) skips the readiness check entirely. For other types, missing channel data
        // sends the work to the helper and returns, and success re-enters here so availability is
        // checked again. Example: the first tap on Twitter (2) without a link starts a fetch, and
        // the second pass finds the link and shares.
        private void handleShareType(Integer integer) {
            if (integer == 4) {
                openReportPage();
                return;
            }
            platformType = integer;
            if (!content.isChannelAvailable(integer)) {
                startPreparing(integer);
                return;
            }
            // This point is reached only when the channel is available, so any progress dialog and
            // download from an earlier preparation are stopped before the real share.
            if (shareHelper != null) {
                shareHelper.hideProgress();
                shareHelper.stopSharing();
            }
            switch (integer) {
                // Only the Facebook branch closes the share dialog itself.
                case 1:
                    currentShare = SocialProviderFactory.forType("fb");
                    currentShare.share(activity, content, shareCallback);
                    dismissDialog();
                    break;
                case 2:
                    currentShare = SocialProviderFactory.forType("twtr");
                    currentShare.share(activity, content, shareCallback);
                    break;
                // Copy link (3) and type 11 both copy the channel text and show the same toast,
                // but only 3 posts CopyLinkShareEvent and gets a tracking name.
                case 3:
                    copyToClipboard(content.getText(integer));
                    ToastUtils.showShort(LocaleUtils.getString(R.string.Share_Copylink_Success_Msg));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CopyLinkShareEvent());
                    break;
                case 5:
                case 6:
                case 7:
                case 12:
                    showOpenAppDialog(integer);
                    break;
                // Save (8) only shows the success toast here; the download itself happens during
                // the helper's preparation.
                case 8:
                    ToastUtils.showShort(LocaleUtils.getString(R.string.Share_Save_Success_Msg));
                    break;
                case 11:
                    copyToClipboard(content.getText(integer));
                    ToastUtils.showShort(LocaleUtils.getString(R.string.Share_Copylink_Success_Msg));
                    break;
                case 15:
                    openLink(content.getText(integer));
                    break;
                case 9:
                    openLinkInBrowser(content.getText(integer));
                    break;
                case 10:
                    sendEmail(content.getText(integer));
                    break;
                case 13:
                    currentShare = SocialProviderFactory.forType("fans_share");
                    currentShare.share(activity, content, shareCallback);
                    break;
                case 14:
                    currentShare = SocialProviderFactory.forType("feed_share");
                    currentShare.share(activity, content, shareCallback);
                    break;
            }
            // Tracking runs for every type except report, including types with no branch above,
            // since the switch has no default.
            trackShareEvent(integer);
        }
    };

    /**
     * Builds the report URL from the CDN base plus the localized report path. Platform 11 content
     * reports the room (type=9, roomid from the source id), and anything else reports the work
     * (type=1, workid); appendQueryParameter handles the encoding.
     */
    private void openReportPage() {
        dismissDialog();
        String url;
        if (content.getPlatform() == 11) {
            url = Uri.parse(BaseApi.cdnUrl + LocaleUtils.getString(R.string.report_url))
                    .buildUpon()
                    .appendQueryParameter("type", "9")
                    .appendQueryParameter("roomid", String.valueOf(content.getSourceId()))
                    .toString();
        } else {
            url = Uri.parse(BaseApi.cdnUrl + LocaleUtils.getString(R.string.report_url))
                    .buildUpon()
                    .appendQueryParameter("type", "1")
                    .appendQueryParameter("workid", content.getWorkId())
                    .toString();
        }
        BrowserActivity.openBrowser(activity, url);
    }

    /**
     * Maps the content platform to a page name and the channel type to a name attribute, then
     * passes both with 1d to Analytics.logEvent. Unlisted platforms keep the empty page, and types
     * 8, 9, 10 and 11 send an empty attribute map.
     */
    private void trackShareEvent(int integer) {
        String page = "";
        switch (content.getPlatform()) {
            case 3:
                page = "cmp_share";
                break;
            case 5:
                page = "Me_playlist_shareto";
                break;
            case 2:
                // Platform 2 splits on isSelectable and platform 1 on isOwner, giving two page
                // names each.
                page = content.isSelectable() ? "upload_share" : "userwork_play_share";
                break;
            case 1:
                page = content.isOwner() ? "golive_share_details" : "live_share_details";
                break;
            case 4:
                page = "Me_coins_shareto";
                break;
            case 6:
                page = "H5_share";
                break;
        }
        Map<String, String> attr = new HashMap<>();
        if (integer == 1) {
            attr.put("name", "facebook");
        } else if (integer == 2) {
            attr.put("name", "twitter");
        } else if (integer == 3) {
            attr.put("name", "copy");
        } else if (integer == 5) {
            attr.put("name", "instagram");
        } else if (integer == 6) {
            attr.put("name", "snapchat");
        } else if (integer == 7) {
            attr.put("name", "youtube");
        } else if (integer == 13) {
            attr.put("name", "sharetofans");
        } else if (integer == 12) {
            attr.put("name", "sharetowhatsapp");
        } else if (integer == 14) {
            attr.put("name", "sharetofeed");
        } else if (integer == 15) {
            attr.put("name", "more");
        }

        analytics.core.Analytics.logEvent(page, 1d, attr);
    }

    /**
     * On success it re-runs the handler with the same type, which now finds the channel ready. On
     * failure it stops the helper's download and progress and shows the missing-URL toast. The
     * logged text looks like "2 onPrepareFinished true".
     */
    private void onPrepareFinished(int type, boolean result) {
        analytics.core.Analytics.info(type + " onPrepareFinished " + result);
        if (result) {
            resultCallback.onCallback(type);
        } else {
            if (shareHelper != null) {
                shareHelper.stopSharing();
                shareHelper.hideProgress();
            }
            ToastUtils.showShort(LocaleUtils.getString(R.string.Share_Url_Missed_Msg));
        }
    }

    /**
     * Results go only to the provider of the last provider-based share; they are dropped when none
     * has run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentShare != null) {
            currentShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        disposables.clear();
    }

    //region about shareHelper
    private void startPreparing(int type) {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(activity);
        }
        shareHelper.setContent(content);
        shareHelper.share(type, result -> onPrepared(type, result));
    }

    private void onPrepared(int type, Boolean result) {
        onPrepareFinished(type, result);
    }
    //endregion
}
