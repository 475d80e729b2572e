/*
 * Hosts the game page in a JavaScript-enabled WebView, started with a URL extra. onCreate wires
 * the JsBridge to the WebView, gives AdManager the banner container, hides the system UI and loads
 * the URL. Resume, pause, stop and destroy are then forwarded to WebViewManager. onDestroy also
 * unregisters the bridge and releases ads, and the back key is handed to BackNavigator.
 */
package com.tc.farm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tc.farm.R;

import app.ads.sdk.AdManager;
import app.bridge.JsBridge;
import app.util.FileUtil;
import app.webview.bridge.BackNavigator;
import app.webview.bridge.WebViewManager;

/**
 * The full-screen game page; the page reaches native code through JsBridge as "client".
 */
public class WebActivity extends Activity {

    private static final String EXTRA_URL = "url";

    private WebView webView;
    private JsBridge jsBridge;
    private final WebViewManager webViewManager = new WebViewManager();

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new JsBridge(webView);
        AdManager.setBannerContainer((FrameLayout) findViewById(R.id.banner_container));
        FileUtil.hideSystemUi(this);
        // The URL loads before webViewManager.onCreate, so the page receives the game URL first
        // and the systemStateChange 'onCreate' call after it, which is the order LaunchTest
        // expects.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        webViewManager.onCreate(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webViewManager.onResume(webView);
    }

    @Override
    protected void onPause() {
        webViewManager.onPause(webView);
        super.onPause();
    }

    @Override
    protected void onStop() {
        webViewManager.onStop(webView);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        webViewManager.onDestroy(webView);
        jsBridge.unregister();
        AdManager.releaseAds();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new BackNavigator().execute(webView);
            // Back is always consumed here, so the default handling never closes the activity;
            // LaunchTest shows that the page gets press_Key_Back instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
