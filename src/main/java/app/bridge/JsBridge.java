/*
 * Exposes native features to the game page in a WebView through @JavascriptInterface methods: ads,
 * sharing, WeChat login, analytics, clipboard, music, reload, update and exit. Results that arrive
 * later come back through RxBus. A request method stores the page's callback name in a field, and
 * the @Subscribe handler for the matching EventNames tag serializes the event map with Gson and
 * runs that callback on the WebView through JsCallback. The constructor registers with RxBus and
 * unregister undoes it. Each callback field holds only the latest name, so a second request made
 * before the first result overwrites it.
 */
package app.bridge;

import app.util.JsonUtil;
import app.util.MusicPlayer;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.webview.bridge.BaseBridge;
import app.webview.bridge.JsCallback;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.ads.sdk.AdManager;
import app.ads.sdk.EventLogger;
import app.ads.sdk.ShareHelper;
import app.ads.sdk.WeChatLogin;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.tc.farm.activity.LoadingActivity;
import com.tc.farm.activity.WebActivity;
import com.tc.farm.app.MainApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge extends BaseBridge {
    public static final String METHOD_NAME_KEY = "METHOD_NAME";
    /**
     * Callback names start empty and are replaced on each matching request; the subscriber for the
     * related event reads them when the event arrives.
     */
    private String loginCallbackName = "";
    private String shareCallbackName = "";
    private String rewardCallbackName = "", interactionCallbackName = "", bannerCallbackName = "";
    /**
     * Assigned only in the adNext == 2 branch of showVideoAd; onADVideoShow calls showAD on it
     * when a load event reports success, so that branch must have run first.
     */
    private RewardVideoAD rewardVideoAd;


    public JsBridge(WebView webView) {
        super(webView);
        RxBus.get().register(this);
    }

    /**
     * Must be called when the WebView is discarded; otherwise RxBus keeps delivering events to
     * this bridge and its WebView.
     */
    public void unregister() {
        RxBus.get().unregister(this);
    }

    @JavascriptInterface
    public void deleteOauthWx() {
        // Like most methods here, this casts the WebView's context to Activity, so the WebView
        // must have been created with an Activity context or a ClassCastException is thrown.
        Activity activity = (Activity) webView.getContext();
        WeChatLogin.logoutWeChat(activity);
    }

    @JavascriptInterface
    public void exitApp() {
        ((Activity) webView.getContext()).finish();
    }

    /**
     * 强制更新游戏
     * 关闭当前页面并重新打开加载页
     */
    @JavascriptInterface
    public void forceUpdate() {
        Activity activity = (Activity) webView.getContext();
        Intent intent = new Intent(MainApplication.getContext(), LoadingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the loading screen is started from the
        // application context rather than from the activity that is being finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.finish();
        MainApplication.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void hideBannerAd() {
        Log.d("farm_log", "banner hide");
        Activity activity = (Activity) webView.getContext();
        // JavaScript interface calls arrive on a WebView background thread, so banner work is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventLogger.logEventWithKey(activity, "AD_BANNER", "hide");
                AdManager.hideBanner();
            }
        });
    }

    @Subscribe(tags = @Tag(EventNames.AD_BANNER_SHOW_EVENT), thread = EventThread.MAIN_THREAD)
    public void onADBannerShow(HashMap<String, String> map) {
        // The map is turned into a JSON object string, for example {"code":"1"}, and passed with
        // the stored callback name to JsCallback, which runs it on this WebView.
        String data = new Gson().toJson(map);
        Log.e("farm_log", data);
        Log.e("farm_log", bannerCallbackName);
        // If showBannerAd has never been called, the stored name is still the empty string.
        new JsCallback(bannerCallbackName, data).execute(webView);
    }

    @Subscribe(tags = @Tag(EventNames.AD_INTERACTION_SHOW_EVENT), thread = EventThread.MAIN_THREAD)
    public void onADInteractionShow(HashMap<String, String> map) {
        String data = new Gson().toJson(map);
        Log.e("farm_log", data);
        Log.e("farm_log", interactionCallbackName);
        new JsCallback(interactionCallbackName, data).execute(webView);
    }

    //视频广告加载成功
    @Subscribe(tags = @Tag(EventNames.AD_VIDEO_LOAD_EVENT))
    public void onADVideoShow(Integer value) {
        // The Integer payload is unboxed for this comparison, so a null payload would throw
        // NullPointerException.
        if (value == EventNames.CODE_SUCCESS) {
            rewardVideoAd.showAD();
        }
        // This fixed-name callback fires for every load event, whether or not the video was shown.
        new JsCallback("playing_Video_CallBack", "").execute(webView);
    }

    @JavascriptInterface
    public void onCopy(String content) {
        // 将内容放到系统剪贴板里。
        ClipboardManager myClipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Label", content);
        myClipboard.setPrimaryClip(myClip);
        // The toast is shown after every copy, whatever the content.
        ToastUtil.makeText(webView.getContext(), "复制邀请码成功", Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void onEvent(String event) {
        try {
            Activity activity = (Activity) webView.getContext();
            // Precedence: with eventId and key, a keyed event is logged; otherwise a "map" string
            // is parsed into attributes; otherwise a bare event is logged. Without eventId nothing
            // is logged. Example: {"eventId":"e","key":"k"} gives logEventWithKey(activity, "e",
            // "k").
            JSONObject jsonObject = new JSONObject(event);
            String eventId = JsonUtil.getString(jsonObject, "eventId");
            if (eventId != null) {
                String key = JsonUtil.getString(jsonObject, "key");
                if (key != null) {
                    EventLogger.logEventWithKey(activity, eventId, key);
                } else {
                    String map = JsonUtil.getString(jsonObject, "map");
                    if (map != null) {
                        // 转换
                        HashMap<String, Object> initMap = new Gson().fromJson(map, HashMap.class);
                        EventLogger.logEventObject(activity, eventId, initMap);
                    } else {
                        EventLogger.logEvent(activity, eventId);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and the event is dropped.
            e.printStackTrace();
        }
    }

    @Subscribe(tags = @Tag(EventNames.LOGIN_CALLBACK_EVENT))
    public void onLoginCallback(HashMap<String, String> map) {
        String data = new Gson().toJson(map);
        Log.e("farm_log", data);
        // Data from the login flow started in thirdLogin is handed to the page callback that
        // thirdLogin stored.
        new JsCallback(loginCallbackName, data).execute(webView);
    }


    @Subscribe(tags = @Tag(EventNames.AD_VIDEO_REWARD_EVENT), thread = EventThread.MAIN_THREAD)
    public void onReward(HashMap<String, String> map) {
        String data = new Gson().toJson(map);
        Log.e("farm_log", data);
        Log.e("farm_log", rewardCallbackName);
        new JsCallback(rewardCallbackName, data).execute(webView);
    }

    @Subscribe(tags = @Tag(EventNames.SHARE_CALLBACK_EVENT))
    public void onShareCallback(HashMap<String, String> map) {
        String data = new Gson().toJson(map);
        Log.e("farm_log", data);
        Log.e("farm_log", shareCallbackName);
        // Completes the share started in share(); the name is whatever the latest share call
        // stored.
        new JsCallback(shareCallbackName, data).execute(webView);
    }

    @JavascriptInterface
    public void openUrl(String url) {
        WebActivity.start(webView.getContext(), url);
    }

    @JavascriptInterface
    public void pauseMusic() {
        MusicPlayer.getInstance(webView.getContext()).pause();
    }

    @JavascriptInterface
    public void playMusic(String url) {
        MusicPlayer.getInstance(webView.getContext()).playMusic(url);
    }

    @JavascriptInterface
    public void playSound(String url) {
        MusicPlayer.getInstance(webView.getContext()).playSound(url);
    }

    /**
     * 重新加载游戏页面
     */
    @JavascriptInterface
    public void reload() {
        Activity activity = (Activity) webView.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView methods must run on the UI thread, and this method is called from a
                // background JavaScript thread.
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void share(String params, String callback) {
        Log.e("farm_log", "h5调用android分享:");
        // The callback name is stored before params are checked, so even blank or malformed params
        // replace the previous share callback.
        shareCallbackName = callback;
        Activity activity = (Activity) webView.getContext();
        if (!StringUtil.isBlank(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // getString throws JSONException when "target" is missing, which the catch below
                // absorbs. A target that matches no case does nothing, and QQ_ZONE shares without
                // logging a start event.
                String shareTarget = jsonObject.getString("target");
                switch (shareTarget) {
                    case "WECHAT_CIRCLE": //朋友圈
                        EventLogger.logEventWithKey(activity, "APP_SHARE_WX_CIRCLE", "start");
                        ShareHelper.shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case "WECHAT": // 微信
                        EventLogger.logEventWithKey(activity, "APP_SHARE_WX", "start");
                        ShareHelper.shareTo(activity, SHARE_MEDIA.WEIXIN);
                        break;
                    case "QQ":
                        EventLogger.logEventWithKey(activity, "APP_SHARE_QQ", "start");
                        ShareHelper.shareTo(activity, SHARE_MEDIA.QQ);
                        break;
                    case "QQ_ZONE":
                        ShareHelper.shareTo(activity, SHARE_MEDIA.QZONE);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void showBannerAd(String params, final String callback) {
        Log.d("farm_log", "banner param:" + params);
        if (AdManager.isBannerShowing()) {
            // While a banner is showing, the call returns before the callback name is replaced, so
            // the earlier request's callback stays in place.
            return;
        }
        bannerCallbackName = callback;
        Activity activity = (Activity) webView.getContext();
        try {
            JSONObject jsonObject = new JSONObject(params);
            // 广告点位
            final String pos = jsonObject.getString("event");
            // 加载广告
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventLogger.logEventWithKey(activity, "AD_BANNER", "invoke");
                    AdManager.showBanner(activity, "YOUR_CSJ_BANNER_ID", pos);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showInteractionAd(String params, final String callback) {
        Log.d("farm_log", "新插屏 param:" + params);
        // 显示中不显示广告
        if (AdManager.isInteractionShowing()) {
            // Same guard as the banner: a request made during display is ignored and keeps the
            // previous callback name.
            return;
        }
        interactionCallbackName = callback;
        Activity activity = (Activity) webView.getContext();
        try {
            JSONObject jsonObject = new JSONObject(params);
            final String pos = jsonObject.getString("event");
            EventLogger.logEventWithKey(activity, "AD_FULL_SCREEN", "invoke");
            // Unlike the banner, this load is started directly on the calling JavaScript thread.
            AdManager.loadInteractionVideo(activity, "YOUR_CSJ_INTERACTION_ID", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showVideoAd(String params, final String callback) {
        Log.d("farm_log", "激励视频 param:" + params);
        // There is no guard against an ad already playing, so every call replaces the reward
        // callback name.
        rewardCallbackName = callback;
        Activity activity = (Activity) webView.getContext();
        try {
            JSONObject jsonObject = new JSONObject(params);
            final String posId = jsonObject.getString("posId");
            final String pos = jsonObject.getString("event");
            // 广告平台：1 穿山甲，2 优量汇
            final int type = jsonObject.getInt("adNext");
            Log.e("farm_log", "视频广告类型：" + type);
            EventLogger.logEventWithKey(activity, "AD_VIDEO", posId);
            switch (type) {
                case 2:
                    Log.e("farm_log", "播放优量汇");
                    EventLogger.logEventWithKey(activity, "AD_VIDEO", "ylh_invoke");
                    // The returned ad is kept so that onADVideoShow can call showAD when the
                    // AD_VIDEO_LOAD event reports CODE_SUCCESS.
                    rewardVideoAd = AdManager.loadYlhRewardVideo(activity, posId, "YOUR_YLH_POS_ID", pos);
                    break;
                case 1:
                    Log.e("farm_log", "播放穿山甲");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventLogger.logEventWithKey(activity, "AD_VIDEO", "csj_invoke");
                            AdManager.loadCsjRewardVideo(activity, posId, "YOUR_CSJ_VIDEO_ID", pos);
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stat(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String eventId = JsonUtil.getString(jsonObject, "eventId");
            if (eventId != null) {
                JsonUtil.getString(jsonObject, "key");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void stopMusic() {
        MusicPlayer.getInstance(webView.getContext()).stop();
    }

    @JavascriptInterface
    public void thirdLogin(String params, String callback) {
        // The callback name is stored before params are checked; the login result later reaches
        // onLoginCallback through the LOGIN_CALLBACK event.
        loginCallbackName = callback;
        Activity activity = (Activity) webView.getContext();
        if (!StringUtil.isBlank(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String type = jsonObject.getString("type");
                // Only "wx" starts a login; any other type is ignored, and the stored callback
                // name is never used.
                switch (type) {
                    case "wx":
                        EventLogger.logEventWithKey(activity, "APP_LOGIN_WX", "start");
                        WeChatLogin.loginWeChat(activity);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
