package com.android.volley.toolbox.http;

/**
 * Stand-in for the Volley fork's AbstractHttpStack (not served by any registry): an HttpStack
 * that passes each url through an optional rewriter before sending.
 */
public abstract class AbstractHttpStack implements HttpStack {
    private UrlRewriter urlRewriter;

    public void setUrlRewriter(UrlRewriter urlRewriter) {
        this.urlRewriter = urlRewriter;
    }

    /**
     * The url the rewriter gives, or the url itself without a rewriter; null means "do not send".
     */
    protected String rewrite(String url) {
        return urlRewriter == null ? url : urlRewriter.rewriteUrl(url);
    }
}
