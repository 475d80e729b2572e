/*
 * Registers an object in a WebView under the name client, so page scripts can call its annotated
 * methods. Those methods return device and app details as a JSON object. They read and write two
 * key-value stores: an in-memory map owned by this bridge and a persistent store reached through
 * CacheManager's DAO. They also perform HTTP requests built from a URL and a JSON header object. A
 * missing key in either store reads back as an empty string.
 */
package app.webview.bridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.storage.CacheEntry;
import app.storage.CacheManager;
import app.webview.listener.HttpClient;

import app.util.AppInfo;
import app.util.DeviceInfo;

import com.tc.farm.app.MainApplication;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 暴露给js端的方法
 */
@SuppressLint("JavascriptInterface")
public class BaseBridge {

    public WebView webView;

    /**
     * Held only in memory for this bridge's lifetime, so entries survive page reloads in the same
     * WebView but not a new bridge.
     */
    private Map<String, String> cache = new HashMap<>();

    public BaseBridge(WebView webView) {
        this.webView = webView;
        // Only public methods annotated with JavascriptInterface become callable as window.client,
        // starting with pages loaded after this registration.
        webView.addJavascriptInterface(this, "client");
    }

    private HttpClient fetchRequest(String url, String headers) {
        return buildRequest(url, headers).build();
    }

    private HttpClient.Builder buildRequest(String url, String headers) {
        // The anonymous subclass keeps the generic argument, so Gson builds a string map; for
        // example {"Accept":"text/plain"} becomes one entry.
        Type type = new TypeToken<HashMap<String, String>>() {

        }.getType();
        HashMap<String, String> map = new Gson().fromJson(headers, type);
        return new HttpClient.Builder(url)
                .headers(map);
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        Context c = webView.getContext();
        Map<String, String> map = new HashMap<>();
        map.put("channel", AppInfo.getChannel());
        map.put("osType", "android");
        map.put("osVersion", DeviceInfo.getSdkIntString());
        map.put("versionName", AppInfo.getVersionName(c));
        map.put("versionCode", AppInfo.getVersionCode(c) + "");
        map.put("sn", DeviceInfo.getSerialNumber());
        map.put("brand", DeviceInfo.getBrand());
        map.put("model", DeviceInfo.getModel());
        map.put("imei", DeviceInfo.getImei(c));
        map.put("mac", DeviceInfo.getMacAddress(c));
        map.put("osid", DeviceInfo.getAndroidId(c));
        map.put("oaid", MainApplication.getOaid());
        return new Gson().toJson(map);
    }

    @JavascriptInterface
    public String getVersion() {
        return AppInfo.getVersionName(webView.getContext());
    }

    @JavascriptInterface
    public String getCache(String key) {
        String val = cache.get(key);
        return val == null ? "" : val;
    }

    @JavascriptInterface
    public void saveCache(String key, String val) {
        cache.put(key, val);
    }

    @JavascriptInterface
    public String getData(String key) {
        CacheEntry entry = CacheManager.getInstance(webView.getContext())
                .getCacheDao().getEntry(key);
        // A key that was never saved, or was removed, reads as an empty string, as in getCache.
        if (entry == null) {
            return "";
        }
        return entry.getContent();
    }

    @JavascriptInterface
    public void saveData(String key, String val){
        CacheManager.getInstance(webView.getContext())
                .getCacheDao().saveEntry(new CacheEntry(key, val));
    }

    @JavascriptInterface
    public void removeData(String key){
        CacheManager.getInstance(webView.getContext())
                .getCacheDao().deleteEntry(key);
    }

    @JavascriptInterface
    public String getReq(String url, String headers) {
        // The text returned by execute() goes straight back to the calling script as the result.
        return this.fetchRequest(url, headers).execute();
    }

}
