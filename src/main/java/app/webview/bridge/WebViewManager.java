/*
 * Reports Activity lifecycle events to the page as systemStateChange calls, passing each event
 * name as a quoted JavaScript string.
 */
package app.webview.bridge;

import android.webkit.WebView;

public class WebViewManager extends JsCall {
    /**
     * Each lifecycle method overwrites this, and execute() formats it at once, so a script already
     * posted keeps its own value.
     */
    private String data;

    @Override
    public String getFunctionName() {
        return "systemStateChange";
    }

    @Override
    public String getData() {
        return data;
    }

    public void onCreate(WebView webView) {
        data = "'onCreate'";
        this.execute(webView);
    }

    public void onDestroy(WebView webView) {
        data = "'onDestroy'";
        this.execute(webView);
    }

    public void onPause(WebView webView) {
        data = "'onPause'";
        this.execute(webView);
    }

    public void onResume(WebView webView) {
        data = "'onResume'";
        this.execute(webView);
    }

    public void onStop(WebView webView) {
        data = "'onStop'";
        this.execute(webView);
    }


}
