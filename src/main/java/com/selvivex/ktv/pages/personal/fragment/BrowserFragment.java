/*
 * Shows web pages inside a pull-to-refresh WebView and decides where each URL goes. newInstance
 * adds device, time zone and language parameters to the URL, and user id and token for the app's
 * own hosts, then stores it in the arguments. initData reads it back and passes it to loadUrl,
 * which also receives every link the page navigates to. WebView callbacks only post message codes
 * to BrowserHandler, which shows the loading view, the error layout or the page and then ends the
 * refresh. The loadFailed flag is shared: onReceivedError sets it, loadUrl and pull-to-refresh
 * clear it, and the handler reads it.
 */
package com.selvivex.ktv.pages.personal.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvivex.app.common.fragment.SelvivexBaseFragment;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.api.BaseApi;
import com.selvivex.ktv.analytics.AnalyticsEvents;
import com.selvivex.ktv.models.UserSessionManager;
import com.selvivex.ktv.ui.widget.pulltorefresh.PullToRefreshWebView;
import com.selvivex.ktv.ui.widget.pulltorefresh.base.PullToRefreshBase;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.EventActivityLauncher;
import com.selvivex.ktv.utils.KTVUtility;
import com.selvivex.ktv.utils.StringUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.TimeZone;

public class BrowserFragment extends SelvivexBaseFragment {
    /**
     * Message codes posted by the WebView callbacks to BrowserHandler; WEBVIEW_MARKET_DOWNLOAD has
     * no case in handleMessage and falls to default.
     */
    private static final int WEBVIEW_LOADING_START = 630;
    private static final int WEBVIEW_LOADING_SUCCESS = 631;
    private static final int WEBVIEW_MARKET_DOWNLOAD = 633;

    private PullToRefreshWebView refreshView;
    private WebView webView;
    /**
     * Last non-blank URL given to loadUrl; onReceivedTitle also reads it.
     */
    private String url;
    /**
     * Set by loadUrl to its argument, even a blank one, and by onReceivedTitle to the url field.
     */
    private String lastUrl;
    /**
     * Title reported by the page through onReceivedTitle.
     */
    private String pageTitle;
    /**
     * Most recent JavaScript alert dialog, kept so onDestroy can dismiss it.
     */
    private Dialog dialog;
    private boolean loadFailed = false;
    private View loadMoreView = null;
    private View emptyLayout = null;
    /**
     * The default Handler constructor binds to the looper of the thread that constructs the
     * fragment, so queued messages are handled there.
     */
    private Handler handler = new BrowserHandler(this);
    /**
     * When true, loadUrl adds ac=android and the common query to pages on the app's hosts; it is
     * package-private and nothing in this class changes it.
     */
    boolean appendAuthParams = true;

    public static BrowserFragment newInstance(String url) {
        // A blank URL yields null instead of a fragment, so callers must check the result.
        if (StringUtils.isBlank(url)) {
            return null;
        }
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        // The stored URL already carries the extra query parameters from buildUrlWithParams.
        bundle.putString("url", buildUrlWithParams(url));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_browser, container, false);
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        refreshView = rootView.findViewById(R.id.webpageView);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webView = refreshView.getRefreshableView();
        loadMoreView = rootView.findViewById(R.id.loadmore);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.base_txt_white3));
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView, PullToRefreshBase.Mode mode) {
                // Only a pull from the top reloads; loadFailed is cleared first so the handler
                // hides the error layout if the reload succeeds.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadFailed = false;
                    refreshView.getRefreshableView().reload();
                }
            }
        });

        // pull-to-refresh is disabled for scratch pages
        if (StringUtils.isNotBlank(url) && url.indexOf("wScratch") > 0) {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        setupWebView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments come from newInstance; a fragment created another way has none, and
        // getArguments() then returns null.
        url = getArguments().getString("url");
        loadUrl(url);

    }

    /**
     * 加载网页是否启用缓存功能
     */
    public void setCacheEnabled(boolean enabled) {
        // Any exception, such as webView still being null before onViewReady, is caught and
        // printed, and the call then changes nothing.
        try {
            if (enabled) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // clearCache(true) also deletes the cached files on disk, not only the in-memory
                // entries.
                webView.clearCache(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {
        final WebSettings settings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            settings.setBuiltInZoomControls(false);
            settings.setSupportMultipleWindows(false);
            settings.setSupportZoom(false);
            // The default WebView user agent is kept and an EasyLive/<version name> token is added
            // after it.
            settings.setUserAgentString(settings.getUserAgentString() + " EasyLive/" + AppUtils.getVersionName());
            settings.setDomStorageEnabled(true);
        }

        webView.requestFocus(View.FOCUS_DOWN);
        webView.clearView();
        // Starts in the default cache mode; setCacheEnabled(false) can switch it later.
        setCacheEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For a youtube_login URL the user agent becomes a desktop Chrome string plus the
                // app token; nothing here restores it, so later loads in this WebView keep it.
                if (url.contains("youtube_login")) {
                    webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36 EasyLive/" + AppUtils.getVersionName());
                }
                // Every navigation goes through loadUrl, so links inside the page get the same
                // deep-link, .apk and parameter handling; returning true stops the WebView from
                // loading the original URL itself.
                loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only a failed host lookup shows a toast; other errors just lead to the error
                // layout.
                if (errorCode == ERROR_HOST_LOOKUP)
                    ToastUtils.showShort(R.string.Web_LoadFail_Label);
                // The message is only queued, so when both run on the main looper, loadFailed has
                // already been set by the next line when the handler reads it, and the error
                // layout is shown.
                handler.sendMessage(handler.obtainMessage(WEBVIEW_LOADING_SUCCESS, description));
                loadFailed = true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // On Jelly Bean and later, runs a script in the page that passes the result of
                    // setShareUrlParams() to window.jsobj.getContent.
                    view.loadUrl("javascript:window.jsobj.getContent(setShareUrlParams())");
                }
                // Ends the loading state; with loadFailed still false the handler hides the error
                // layout.
                handler.sendMessage(handler.obtainMessage(WEBVIEW_LOADING_SUCCESS, url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Pages from one download host are stopped before loading and reported with
                // WEBVIEW_MARKET_DOWNLOAD; every other start shows the loading view.
                if (url != null && url.contains("apk.7816480.com")) {
                    view.stopLoading();
                    handler.sendEmptyMessage(WEBVIEW_MARKET_DOWNLOAD);
                } else {
                    handler.sendEmptyMessage(WEBVIEW_LOADING_START);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The user decides: the first button calls proceed on the SslErrorHandler, whose
                // parameter name shadows the fragment's handler field, and the second cancels the
                // load.
                DialogUtils.showConfirm(
                        getActivity(),
                        LocaleUtils.getString(R.string.ssl_cert_invalid_desc),
                        LocaleUtils.getString(R.string.ssl_cert_invalid_title),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这里处理接受网站证书。
                                handler.proceed();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // lastUrl takes the fragment's url field, the last URL given to loadUrl, not an
                // address reported by the page.
                pageTitle = title;
                lastUrl = url;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The dialog is kept in the field so onDestroy can close it; returning true tells
                // the WebView the alert is handled here.
                dialog = DialogUtils.showAlert(getActivity(),
                        message,
                        "",
                        LocaleUtils.getString(R.string.OK_Button),
                        (dialog, which) -> dismissAndConfirm(result, dialog, which)
                );
                // Not cancelable, so the only way out is the OK button, which always confirms the
                // JsResult and lets the page's script continue.
                dialog.setCancelable(false);
                return true;
            }

            private void dismissAndConfirm(JsResult result, DialogInterface dialog, int which) {
                dialog.dismiss();
                result.confirm();
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the requested size; for example, 5 MB required gives a 10 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });
    }

    public void loadUrl(String url) {
        // Counts a page view on every call, even for a blank URL.
        AnalyticsEvents.trackPageView("BrowserPage");

        if (StringUtils.isBlank(url) == false) { // if the url is not empty
            // Blank URLs change nothing here except lastUrl, which is still set below.
            this.url = url;
            loadFailed = false;
            if (url.startsWith("singstage")) { // app deep link, handed to the launcher
                EventActivityLauncher.launch(getActivity(), url);
            } else if (url.endsWith(".apk")) {
                // An .apk link is wrapped in an otherapp deep link, with the URL passed through
                // KTVUtility.encodeBase64Url as the otherapp value.
                String eventUrl = "singstage://?ac=otherapp&otherapp=" + KTVUtility.encodeBase64Url(url);
                EventActivityLauncher.launch(getActivity(), eventUrl);
            } else if (url.startsWith("http") == false) { // if the url is not a webpage, we jump to the target
                EventActivityLauncher.launch(getActivity(), url);
            } else {
                // Here the URL starts with http, which covers https too.
                String pageUrl = url;
                if (appendAuthParams &&
                        (url.contains("singstage.example") || url.contains("livekaraoke.example") || url.contains("karaokehub.example"))) {
                    android.net.Uri uri = android.net.Uri.parse(url);
                    String host = "";
                    if (uri != null) {
                        host = uri.getHost();
                    }
                    if (isAppHost(host) &&
                            !url.contains("ac=android")) {
                        StringBuilder builder = new StringBuilder(url);
                        builder.append((builder.indexOf("?") == -1 && builder.indexOf("&") == -1) ? "?" : "&");
                        builder.append("ac=android");
                        builder.append(BaseApi.commonQuery());
                        pageUrl = builder.toString();
                    }
                }

                webView.loadUrl(pageUrl);
            }
        }

        // Set to the argument even when it is blank.
        lastUrl = url;
    }

    /**
     * Adds systemversion, device, timezone and lang to every URL, and curuserid and token only for
     * the app's hosts; a logged-out user sends 0 for both. Uri.Builder encodes each value and
     * keeps the existing query parameters.
     */
    private static String buildUrlWithParams(String url) {
        String userId;
        String token;
        if (UserSessionManager.isAleadyLogin()) {
            userId = String.valueOf(UserSessionManager.getCurrentUser().getUserId());
            token = String.valueOf(UserSessionManager.getCurrentUser().getToken());
        } else {
            userId = String.valueOf("0");
            token = "0";
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        android.net.Uri.Builder uriBuilder = uri.buildUpon()
                .appendQueryParameter("systemversion", "" + Build.VERSION.RELEASE)
                .appendQueryParameter("device", Build.BRAND)
                .appendQueryParameter("timezone", TimeZone.getDefault().getID());
        if (isAppHost(uri.getHost())) {
            uriBuilder.appendQueryParameter("curuserid", userId)
                    .appendQueryParameter("token", token);
        }
        return uriBuilder
                .appendQueryParameter("lang", LocaleUtils.getLocaleId())
                .build()
                .toString();
    }

    /**
     * Matches a domain exactly or as a parent domain, ignoring case: m.singstage.example and
     * SINGSTAGE.EXAMPLE match, but notsingstage.example does not because it lacks the dot. A null
     * host is not an app host.
     */
    private static boolean isAppHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        for (String domain : new String[]{"singstage.example", "livekaraoke.example", "karaokehub.example"}) {
            if (h.equals(domain) || h.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The WebView is removed from its parent before destroy(), which expects it to be out
            // of the view tree.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            // Loading stops and scripts are turned off before history and views are cleared, so no
            // page code runs during teardown.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Holds the fragment only weakly, so queued or delayed messages do not keep a destroyed
     * fragment in memory.
     */
    static class BrowserHandler extends Handler {
        WeakReference<BrowserFragment> fragmentRef;

        BrowserHandler(BrowserFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * True when the reference was cleared or the fragment reports isFinishing(); every message
         * is then ignored.
         */
        boolean isFragmentGone() {
            return fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().isFinishing();
        }

        @Override
        public void handleMessage(Message message) {
            BrowserFragment fragment = fragmentRef.get();

            if (isFragmentGone()) {
                return;
            }

            switch (message.what) {
                case WEBVIEW_LOADING_START:
                    // bringToFront keeps the loading view above the WebView in its parent.
                    fragment.loadMoreView.setVisibility(View.VISIBLE);
                    fragment.loadMoreView.bringToFront();
                    break;

                case WEBVIEW_LOADING_SUCCESS:
                    fragment.loadMoreView.setVisibility(View.GONE);
                    // After a failed load the empty layout is shown with the no-network tip and
                    // raised above the page; after a success it is hidden.
                    if (fragment.loadFailed) {
                        fragment.emptyLayout.setBackgroundColor(fragment.getResources().getColor(R.color.base_txt_white3));
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        TextView emptyTip = fragment.emptyLayout.findViewById(R.id.empty_tips);
                        emptyTip.setText(LocaleUtils.getString(R.string.Record_Upload_NoNetwork_Tip));
                        emptyTip.setVisibility(View.VISIBLE);
                        fragment.emptyLayout.bringToFront();
                    } else {
                        if (fragment.emptyLayout != null) {
                            fragment.emptyLayout.setVisibility(View.GONE);
                        }
                    }
                    // Ends the pull-to-refresh animation whether or not the load failed.
                    fragment.refreshView.onRefreshComplete();
                    // scroll back to the top shortly after the refresh completes
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((WebView) fragment.refreshView.getRefreshableView()).scrollTo(0, 0);
                        }
                    }, 30L);
                    break;

                default:
                    break;
            }
        }
    }

}
