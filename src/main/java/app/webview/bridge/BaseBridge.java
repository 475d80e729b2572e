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

import app.webview.core.util.AppUtils;
import app.webview.core.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 暴露给js端的方法
 */
@SuppressLint("JavascriptInterface")
public class BaseBridge {

    public WebView webView;

    private Map<String, String> cache = new HashMap<>();

    public BaseBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(this, "client");
    }

    private HttpClient fetchRequest(String url, String headers) {
        HttpClient.Builder builder = buildRequest(url, headers);
        return builder.build();
    }

    private HttpClient.Builder buildRequest(String url, String headers) {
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
        map.put("channel", AppUtils.getChannel());
        map.put("osType", "android");
        map.put("osVersion", DeviceUtils.getOsVersion());
        map.put("versionName", AppUtils.getVersionName(c));
        map.put("versionCode", AppUtils.getVersionCode(c) + "");
        map.put("sn", DeviceUtils.getSn());
        map.put("brand", DeviceUtils.getBrand());
        map.put("model", DeviceUtils.getModel());
        map.put("imei", DeviceUtils.getImei(c));
        map.put("mac", DeviceUtils.getMac(c));
        map.put("osid", DeviceUtils.getOsid(c));
        map.put("oaid", DeviceUtils.getOaid(c));
        return new Gson().toJson(map);
    }

    @JavascriptInterface
    public String getVersion() {
        return AppUtils.getVersionName(webView.getContext());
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
                .getCacheDao().findByKey(key);
        if (entry == null) {
            return "";
        }
        return entry.getContent();
    }

    @JavascriptInterface
    public void saveData(String key, String val){
        CacheManager.getInstance(webView.getContext())
                .getCacheDao().insert(new CacheEntry(key, val));
    }

    @JavascriptInterface
    public void removeData(String key){
        CacheManager.getInstance(webView.getContext())
                .getCacheDao().deleteByKey(key);
    }

    @JavascriptInterface
    public String getReq(String url, String headers) {
        return this.fetchRequest(url, headers).execute();
    }

}
