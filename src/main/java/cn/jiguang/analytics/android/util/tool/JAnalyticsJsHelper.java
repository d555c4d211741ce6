package cn.jiguang.analytics.android.util.tool;

import android.webkit.WebView;

/**
 * JS helper kept in a WebView's tag, one per WebView.
 */
public class JAnalyticsJsHelper {
    private final WebView webView;

    /**
     * The helper keeps the WebView it was made for.
     */
    public JAnalyticsJsHelper(WebView webView) {
        this.webView = webView;
    }
}
