/*
 * Hosts a pull-to-refresh WebView that opens a URL passed in the intent extras and sends every
 * navigation through loadUrl. loadUrl hands app-scheme, .apk and other non-http links to
 * EventActivityLauncher, and adds an ac=android marker plus common query parameters to links on
 * the listed domains. WebView callbacks post messages 630 and 631 to a weakly referenced handler,
 * which shows the loading view and later hides it, showing the empty layout instead when
 * loadFailed was set. EventBus events link the page with native code: an upload request opens the
 * image picker, the picked file is uploaded, and the resulting picture URL is passed back to the
 * page's JavaScript. The static openBrowser entry point appends device, locale and user parameters
 * before starting the activity, and finish opens the stored ad URL afterwards.
 */
package com.selvivex.ktv.pages.personal.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.event.AboveFinishEvent;
import com.selvivex.ktv.event.H5UploadPicEvent;
import com.selvivex.ktv.event.NameEvent;
import com.selvivex.ktv.event.ShareResultEvent;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.net.ImagePicker;
import com.selvivex.ktv.ui.widget.MyTitleBar;
import com.selvivex.ktv.ui.widget.pulltorefresh.PullToRefreshWebView;
import com.selvivex.ktv.ui.widget.pulltorefresh.base.PullToRefreshBase;
import com.selvivex.ktv.upload.amazon.AmazonS3Task;
import com.selvivex.ktv.upload.amazon.UploadArgsFactory;
import com.selvivex.ktv.upload.controller.UploadProgressDialog;
import com.selvivex.ktv.upload.model.AmzUploadArgs;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.CheckUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.SingleCallback;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.ktv.utils.rx.ApiObserver;
import com.selvivex.ktv.utils.rx.RxUtils;
import com.selvivex.sing.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import analytics.core.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends SelvivexBaseActivity {
    /**
     * Last title shown in the title bar; updateTitle compares against it to skip repeats, and
     * subclasses can read it.
     */
    protected String title;

    private PullToRefreshWebView refreshLayout;
    private WebView webView;

    /**
     * URL of the current page load; set from the "intenturl" extra and overwritten by every
     * non-blank loadUrl call.
     */
    private String url;
    /**
     * Optional URL from the "bundle_extra_ad" extra that finish launches after the page closes;
     * null or empty means nothing is launched.
     */
    private String adUrl;
    private String lastUrl;
    private String pageTitle;

    private Dialog dialog;
    private ImagePicker imagePicker;
    private UploadProgressDialog uploadController;

    /**
     * Set by onReceivedError and cleared by loadUrl and pull-to-refresh; message 631 reads it to
     * choose between the empty layout and the page.
     */
    private boolean loadFailed = false;
    private View loadMoreView = null;
    private View emptyLayout = null;

    /**
     * Created along with the instance, so WebView callbacks can post to it at any time;
     * handleMessage checks that the activity is still usable first.
     */
    protected Handler handler = new BrowserHandler(this);

    /**
     * Applies the loading and empty-state changes on the main looper; holding the activity weakly
     * lets a finished activity be collected while messages are still queued.
     */
    static class BrowserHandler extends Handler {

        WeakReference<BrowserActivity> activityRef;

        BrowserHandler(BrowserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * True when the reference is missing, has been cleared by garbage collection, or the
         * activity is finishing, so queued messages do not touch dismantled views.
         */
        boolean isActivityGone() {
            return activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();
        }

        @Override
        public void handleMessage(Message msg) {
            BrowserActivity activity = activityRef.get();
            if (isActivityGone()) {
                return;
            }
            switch (msg.what) {
                // 630 comes from onPageStarted and shows the loading view above the page.
                case 630:
                    activity.loadMoreView.setVisibility(View.VISIBLE);
                    activity.loadMoreView.bringToFront();
                    break;
                // 631 comes from both onPageFinished and onReceivedError. WebView callbacks and
                // this handler share the main thread, so onReceivedError has already set
                // loadFailed by the time this runs, and a failed load shows the no-network tip
                // instead of the page.
                case 631:
                    activity.loadMoreView.setVisibility(View.GONE);

                    if (activity.loadFailed) {
                        activity.emptyLayout.setBackgroundColor(activity.getResources().getColor(R.color.base_txt_white3));
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) activity.emptyLayout.findViewById(R.id.empty_tips);
                        textView.setText(LocaleUtils.getString(R.string.Record_Upload_NoNetwork_Tip));
                        textView.setVisibility(View.VISIBLE);
                        activity.emptyLayout.bringToFront();
                    } else if (null != activity.emptyLayout) {
                        activity.emptyLayout.setVisibility(View.GONE);
                    }
                    // Ends the pull-to-refresh animation whether the load succeeded or failed.
                    activity.refreshLayout.onRefreshComplete();

                    // Scrolls the WebView back to the top 30 ms after the load completes.
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WebView refreshableView = activity.refreshLayout.getRefreshableView();
                            refreshableView.scrollTo(0, 0);
                        }
                    }, 30L);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * When false, loadUrl loads http links exactly as given, without the ac=android marker and
     * common query parameters.
     */
    boolean rewriteEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_browser, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Without extras there is no URL, so the views, the WebView setup and the EventBus
        // registration are all skipped.
        if (CheckUtils.isNull(getIntent().getExtras()))
            return;

        url = getIntent().getStringExtra("intenturl");
        adUrl = getIntent().getStringExtra("bundle_extra_ad");
        initViews();
        initWebView();
        // initViews must run before initWebView and loadUrl, because both use the webView taken
        // from the refresh layout.
        loadUrl(url);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras that are absent keep their previous values, so a new intent without "intenturl"
        // reloads the current page.
        if (intent.hasExtra("intenturl")) {
            url = intent.getStringExtra("intenturl");
        }
        if (intent.hasExtra("bundle_extra_ad")) {
            adUrl = intent.getStringExtra("bundle_extra_ad");
        }

        loadUrl(url);
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (webSettings != null) {
            // JavaScript must stay on for the scripts this activity injects in onPageFinished and
            // in the EventBus handlers.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(false);// 设置是否可缩放
            webSettings.setSupportMultipleWindows(false);
            webSettings.setSupportZoom(false);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " EasyLive/" + AppUtils.getVersionName());
            webSettings.setDomStorageEnabled(true);
        }
        webView.requestFocus(View.FOCUS_DOWN);
        webView.clearView();
        // Uses the normal cache mode; passing false would instead bypass the cache and clear it.
        setCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            // Every link the page follows goes through loadUrl, so scheme routing and query
            // rewriting apply to clicks too; returning true stops the WebView from loading the
            // original URL itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For URLs containing the login marker, the user agent is replaced by a desktop
                // browser string plus the version token, and this change stays in place for all
                // later pages in this WebView.
                if (url.contains("youtube_login")) {
                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36 EasyLive/" + AppUtils.getVersionName());
                }
                loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                                        final String failingUrl) {
                // Only a failed host lookup shows a toast; every error hides the loading view and
                // marks the load as failed.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    ToastUtils.showShort(R.string.Web_LoadFail_Label);
                }
                handler.sendMessage(handler.obtainMessage(631, description));
                loadFailed = true;
            }

            public void onPageFinished(WebView view, final String url) {
                // Passing false means an empty title, or one equal to the current title, leaves
                // the bar untouched.
                updateTitle(webView.getTitle(), false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Runs the page's setShareUrlParams() and hands its result to
                    // window.jsobj.getContent.
                    view.loadUrl("javascript:window.jsobj.getContent(setShareUrlParams())");
                }
                handler.sendMessage(handler.obtainMessage(631, url));
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url != null && url.contains("apk.7816480.com")) {
                    view.stopLoading();
                    handler.sendEmptyMessage(633);
                } else {
                    // Any other page start shows the loading view, which message 631 hides later.
                    handler.sendEmptyMessage(630);
                }
            }

            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Leaves the choice to the user: the confirm button continues loading despite the
                // certificate error, and the other button cancels the load.
                DialogUtils.showConfirm(BrowserActivity.this, LocaleUtils.getString(R.string.ssl_cert_invalid_desc),
                        LocaleUtils.getString(R.string.ssl_cert_invalid_title),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        }
                );
            }

            public void onLoadResource(WebView view, String url) {
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
                lastUrl = url;
                updateTitle(title, false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows the alert in an app dialog, stored in the dialog field so onDestroy can
                // dismiss it; the page's script stays blocked until result.confirm is called.
                dialog = DialogUtils.showAlert(BrowserActivity.this, message, "", LocaleUtils.getString(R.string.OK_Button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        result.confirm();
                    }
                });
                // Not cancelable, so the only way out is the button that confirms the JsResult;
                // dismissing it with the back key would leave the alert unanswered.
                dialog.setCancelable(false);
                return true;
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
                // Grants double the requested size, e.g. 5 MB required gives a 10 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });
    }

    /**
     * Routes a URL by its form. App-scheme links and other non-http links go to
     * EventActivityLauncher. .apk links are wrapped in an app-scheme otherapp link carrying the
     * Base64-encoded URL. http(s) links load in the WebView. Blank input changes nothing except
     * lastUrl.
     */
    public void loadUrl(final String url) {
        AnalyticsEvents.setToken("BrowserPage");
        if (!StringUtils.isBlank(url)) {
            this.url = url;
            // A new load starts clean, so an earlier failure no longer shows the empty layout.
            loadFailed = false;
            if (url.startsWith("selvivex")) {
                EventActivityLauncher.launch(this, url);
            } else if (url.endsWith(".apk")) {
                EventActivityLauncher.launch(this, "selvivex://?ac=otherapp&otherapp=" + KTVUtility.encodeBase64Url(url));
            } else if (!url.startsWith("http")) {
                EventActivityLauncher.launch(this, url);
            } else {
                String urlNew = url;
                if (rewriteEnabled && (url.contains("selvivex.me") || url.contains("changbalive.com") || url.contains("changba.com"))) {
                    Uri uri = Uri.parse(url);
                    String host = "";
                    if (uri != null) {
                        host = uri.getHost();
                    }
                    // The host check keeps URLs that only mention a domain in their path or query
                    // from being rewritten, and the ac=android test keeps the parameters from
                    // being added twice.
                    if (host != null && (host.contains("selvivex.me") || host.contains("changbalive.com") || host.contains("changba.com")) && !url.contains("ac=android")) {
                        StringBuilder builder = new StringBuilder(url);
                        builder.append(builder.indexOf("?") == -1 && builder.indexOf("&") == -1 ? "?" : "&");
                        builder.append("ac=android").append(BaseApi.commonQuery());
                        urlNew = builder.toString();
                    }
                }
                webView.loadUrl(urlNew);
            }
        }
        // Recorded even for blank URLs and for links handed to EventActivityLauncher instead of
        // the WebView.
        lastUrl = url;
    }

    /**
     * Stores a non-empty title and redraws the title bar; unless force is true, an empty title or
     * one equal to the current one is ignored. With force, an empty string keeps the old title but
     * still redraws.
     */
    protected void updateTitle(String withString, boolean force) {
        if (!force && (TextUtils.isEmpty(withString) || withString.equals(title))) {
            return;
        }

        if (!TextUtils.isEmpty(withString)) {
            title = withString;
        }
        // Posted to the main-thread handler, so the title bar update runs after the current
        // callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyTitleBar titleBar = getTitleBar();
                titleBar.getTitle().setSingleLine();
                // Caps the title at 80% of the screen width, e.g. 864 px on a 1080 px wide screen,
                // and ellipsizes the end.
                titleBar.getTitle().setMaxWidth(getResources().getDisplayMetrics().widthPixels * 8 / 10);
                titleBar.getTitle().setEllipsize(TextUtils.TruncateAt.END);

                titleBar.setSimpleMode(title);
                // The left button closes the page outright instead of going back in WebView
                // history, which only the back key does.
                titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * LOAD_DEFAULT uses cached responses under normal HTTP rules. Disabling switches to
     * LOAD_NO_CACHE and clears the cache, disk files included. Exceptions from the settings are
     * printed and otherwise ignored.
     */
    public void setCacheEnabled(boolean cache) {
        try {
            if (cache) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.clearCache(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void goBackInWebView() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void initViews() {
        // The WebView comes from the pull-to-refresh wrapper, so it must be fetched here before
        // initWebView configures it.
        refreshLayout = (PullToRefreshWebView) findViewById(R.id.webpageView);
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webView = refreshLayout.getRefreshableView();
        loadMoreView = findViewById(R.id.loadmore);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.base_txt_white3));
        // Pulling from the top clears the failure flag and reloads the current page instead of
        // calling loadUrl, so no routing or query rewriting happens again.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView, PullToRefreshBase.Mode mode) {
                if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadFailed = false;
                    refreshView.getRefreshableView().reload();
                }
            }
        });
        // Turns pull-to-refresh off for URLs containing "wScratch" after the first character;
        // because the test is indexOf greater than 0, a match at position 0 does not count.
        if (StringUtils.isNotBlank(url) && url.indexOf("wScratch") > 0) {
            refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (webView != null) {
            // The WebView is detached from its parent first; destroy comes last, after loading
            // stops and the history, content and child views are cleared.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();

            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

        // Any upload dialog created by uploadFile is cancelled as well.
        if (null != uploadController) {
            uploadController.cancel();
        }

    }

    /**
     * The back key walks back through WebView history and finishes only when no history is left;
     * returning true consumes the key. Other keys return false without calling the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                goBackInWebView();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // After finishing, an ad URL given in the intent is opened through EventActivityLauncher,
        // so closing the page by any route (back key, title bar or AboveFinishEvent) triggers it.
        super.finish();
        if (!TextUtils.isEmpty(adUrl)) {
            AnalyticsEvents.setToken("BrowserPage");
            EventActivityLauncher.launch(this, adUrl);
        }
    }

    /**
     * Entry point for other screens: a blank URL does nothing; otherwise the URL gets user and
     * device parameters and is passed to the activity in the "intenturl" extra.
     */
    public static void openBrowser(Context context, String url) {
        if (StringUtils.isBlank(url)) return;
        Analytics.tag("browser");
        Analytics.debug("origin url = " + url);

        String realUrl = appendUserParams(url);

        Bundle bundle = new Bundle();
        bundle.putString("intenturl", realUrl);
        startBrowserActivity(context, bundle);
    }

    /**
     * Appends systemversion, device, timezone, curuserid, token and lang as query parameters
     * through Uri.Builder, which encodes the values. The real user id and token are sent only when
     * a user is logged in and isAppUrl accepts the URL; every other URL gets "0" for both.
     */
    protected static String appendUserParams(String url) {
        String userId;
        String token;
        if (UserSessionManager.isAleadyLogin() && isAppUrl(url)) {
            userId = String.valueOf(UserSessionManager.getCurrentUser().getUserId());
            token = String.valueOf(UserSessionManager.getCurrentUser().getToken());
        } else {
            userId = String.valueOf("0");
            token = "0";
        }

        url = Uri.parse(url).buildUpon()
                .appendQueryParameter("systemversion", "" + Build.VERSION.RELEASE)
                .appendQueryParameter("device", Build.BRAND)
                .appendQueryParameter("timezone", TimeZone.getDefault().getID())
                .appendQueryParameter("curuserid", userId)
                .appendQueryParameter("token", token)
                .appendQueryParameter("lang", LocaleUtils.getLocaleId())
                .build().toString();
        return url;
    }

    /**
     * Accepts app-scheme URLs and hosts that equal one of the three listed domains or are
     * subdomains of one, compared in lower case. A host made of "m." plus a listed domain matches,
     * but a host that only ends with the domain text, with no dot before it, does not; URLs
     * without a host return false.
     */
    private static boolean isAppUrl(String url) {
        if (url.startsWith("selvivex")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String domain : new String[]{"selvivex.me", "changbalive.com", "changba.com"}) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    private static void startBrowserActivity(Context context, Bundle bundle) {
        if (context == null) return;
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        // CLEAR_TOP removes activities above an existing instance in the task; when that instance
        // is reused, the URL arrives through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Tells the page which share target was used by calling its sharePuzzleCallback with the
     * event's position. evaluateJavascript is used from KitKat on and a javascript: URL before it;
     * the returned value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResultCallback(ShareResultEvent event) {
        if (event == null || webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("sharePuzzleCallback(" + event.position + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            String callJS = "javascript:sharePuzzleCallback(" + event.position + ")";
            webView.loadUrl(callJS);
        }
    }


    /**
     * Receives the NameEvent that uploadFile posts after a successful upload and passes the
     * picture URL as a quoted string to the page's handlePicUrlFromAnd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportPicUploadSuccessEvent(NameEvent event) {
        if (event == null || webView == null) {
            return;
        }
        // javascript:handlePicUrlFromAnd( picUrl )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("handlePicUrlFromAnd(\"" + event.getName() + "\")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            String callJS = "javascript:handlePicUrlFromAnd(\"" + event.getName() + "\")";
            webView.loadUrl(callJS);
        }
    }

    /**
     * Sent when the page asks to upload a picture. It creates the image picker once, limited to
     * one image without cropping, and then requests permissions before anything is picked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowHeadPhotoDialog(H5UploadPicEvent event) {
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this);
            imagePicker.setMaxSelect(1);
            imagePicker.setCropEnabled(false);
            imagePicker.setResultCallback(new ImagePicker.ResultCallback() {
                @Override
                public void onResult(List<String> results) {
                    // Only the first result is used, and only if a file still exists at that path.
                    if (results != null && !results.isEmpty()) {
                        String path = results.get(0);
                        final File originalFile = new File(path);
                        if (originalFile.exists()) {
                            uploadFile(originalFile);
                        }
                    }
                }
            });
        }
        // The pick dialog itself is opened by pickPhoto, which relies on the picker created above.
        BrowserPermissions.requestPermissions(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(AboveFinishEvent event) {
        finish();
    }

    /**
     * Shows a progress dialog, builds upload arguments for the file on background schedulers, then
     * runs the upload task; bindToLifecycle ends the subscription along with the activity. On
     * success the picture URL from the arguments is posted as a NameEvent, which
     * onReportPicUploadSuccessEvent hands to the page.
     */
    private void uploadFile(File file) {
        // One dialog is reused for every upload and cancelled in onDestroy.
        if (null == uploadController) {
            uploadController = new UploadProgressDialog(this);
        }
        uploadController.show();
        UploadArgsFactory.createDefault(file)
                .compose(RxUtils.schedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<AmzUploadArgs>() {
                    @Override
                    public void onNext(AmzUploadArgs args) {
                        uploadController.start(new AmazonS3Task(args), new SingleCallback<Boolean>() {
                            @Override
                            public void onCallback(Boolean success) {
                                if (success) {
                                    NameEvent event = new NameEvent(args.getPic());
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Hides the dialog before the default error handling, because the upload
                        // task never starts on this path.
                        uploadController.hideDialog();
                        super.onError(throwable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the picker can deliver the chosen images to its ResultCallback; the
        // picker exists only after a page has asked for an upload.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    void openAppSettings() {
        AppUtils.openAppSettings(this);
    }


    /**
     * Requires imagePicker, which only onShowHeadPhotoDialog creates; calling this earlier throws
     * a NullPointerException.
     */
    void pickPhoto() {
        imagePicker.showPickDialog();
    }


    void showPermissionDenied() {
        ToastUtils.showShort("permission denied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to BrowserPermissions, whose request was started from
        // onShowHeadPhotoDialog.
        BrowserPermissions.onPermissionResult(this, requestCode, grantResults);
    }
}
