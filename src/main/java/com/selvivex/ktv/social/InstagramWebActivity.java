/*
 * Runs the Instagram OAuth authorization-code step inside a WebView and returns the code to the
 * calling activity. onCreate builds the authorization URL from string resources, wipes the WebView
 * cache and cookies, and loads the page. The WebViewClient checks each navigation for the redirect
 * URI. It finishes with RESULT_OK plus the code, or with RESULT_CANCELED when the redirect carries
 * none. A loadFailed flag, set and reset by the page callbacks, decides whether a finished load
 * shows the page or a tappable error view that retries.
 */
package com.selvivex.ktv.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvivex.sing.R;
import analytics.core.Analytics;

/**
 * Gets an Instagram authorization code through a WebView and returns it as the "code" extra.
 */
public class InstagramWebActivity extends AppCompatActivity {
    /**
     * Prefix that marks the end of authorization; any URL starting with it is intercepted instead
     * of loaded.
     */
    private String redirectUri;

    private String authUrl;

    private WebView webView;
    private View progressBar;
    private View errorView;

    /**
     * Set by onReceivedError and cleared in onPageStarted, so when onPageFinished reads it, it
     * only reflects errors from the current load.
     */
    private boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_ins_auth);
        String clientId = getString(R.string.instagram_client_id);
        redirectUri = getString(R.string.instagram_redirect_uri);
        // The values are joined without encoding, so the resource strings must already be in
        // URL-safe form.
        authUrl = "https://www.instagram.com/oauth/authorize/?" +
                "client_id=" + clientId +
                "&redirect_uri=" + redirectUri +
                "&response_type=code";

        progressBar = findViewById(R.id.progress_bar);
        errorView = findViewById(R.id.tv_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries the same authorization URL, showing the spinner
                // while the page stays hidden until onPageFinished.
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                webView.loadUrl(authUrl);
                webView.setVisibility(View.INVISIBLE);
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setSupportZoom(false);
        }
        // clear cache and cookies before authorizing
        webView.clearCache(true);
        // Removing cookies as well means an earlier Instagram session is not reused, so the user
        // signs in again each time.
        clearCookies(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(redirectUri)) {
                    view.stopLoading();
                    // The code is read from the redirect's query, so a redirect ending in
                    // ?code=abc yields "abc"; an empty or missing code ends with RESULT_CANCELED
                    // and no data.
                    String code = Uri.parse(url).getQueryParameter("code");
                    if (!TextUtils.isEmpty(code)) {
                        Intent data = new Intent();
                        data.putExtra("code", code);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    // Returning true stops the WebView from loading the redirect URL itself.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                // The page is kept invisible while loading, so an error page or a half-rendered
                // page is never shown.
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag decides between the error view and the page once loading ends.
                if (loadFailed) {
                    webView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.loadUrl(authUrl);
    }

    public static void clearCookies(Context context) {
        // API 22 and above use removeAllCookies followed by flush; older versions have to wrap the
        // legacy removal calls in a CookieSyncManager start, stop and sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Analytics.info("Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Analytics.info("Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}
