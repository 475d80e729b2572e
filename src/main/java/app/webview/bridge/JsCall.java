/*
 * Base for native-to-page calls that execute() runs in a WebView as a javascript: URL.
 */
package app.webview.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

public abstract class JsCall {
    private static final String JS_TEMPLATE = "javascript:android.nativeCallback(\"%s\", %s)";

    public abstract String getFunctionName();

    public abstract String getData();

    public void execute(final WebView webView) {
        // The name is quoted but data is inserted raw, so getData() must return a JavaScript
        // expression such as true.
        final String script = String.format(JS_TEMPLATE, getFunctionName(), getData());
        Log.d("farm_log", "invokeJs: " + script);
        ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
