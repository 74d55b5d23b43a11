package com.android.volley.toolbox.http;

/**
 * Stand-in for the Volley fork's HttpClientStack (not served by any registry), chosen only below
 * API 11. Apache's HttpClient is not on the class path, so it sends through HttpURLConnection like
 * HurlStack.
 */
public class HttpClientStack extends HurlStack {

    public HttpClientStack() {
    }
}
