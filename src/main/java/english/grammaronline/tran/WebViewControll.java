/*
 * Wraps one WebView and loads a given HTML string straight into it as UTF-8 text/html, with no
 * base URL or history URL.
 */
package english.grammaronline.tran;

import android.content.Context;
import android.webkit.WebView;

/**
 * Renders a grammar point's HTML in a WebView.
 */
public class WebViewControll {
    private final WebView webView;

    public WebViewControll(Context context, WebView webView) {
        this.webView = webView;
    }

    public void setting(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
