/*
 * Wraps UMShareAPI for WEIXIN sign-in and sign-out. loginWeChat first checks that the app is
 * installed, then requests the user's platform info. It turns each outcome into a
 * LOGIN_CALLBACK_EVENT, with result "1" for success, "2" for error and "3" for cancel, plus an
 * EventLogger entry, and it shows a toast on error or cancel. logoutWeChat deletes the stored
 * authorisation and only logs success.
 */
package app.ads.sdk;

import app.util.StringUtil;
import app.util.ToastUtil;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.bridge.EventNames;
import app.bridge.core.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; both static methods take the Activity that UMShareAPI.get and the toasts use.
 */
public class WeChatLogin {

    /**
     * 退出授权
     */
    public static void logoutWeChat(final Activity activity) {
        // Logout errors and cancellations are ignored, so a failed logout leaves no log and sends
        // no event.
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {

                Log.e("farm_log", "删除微信授权成功");

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {

            }

        });
    }

    /**
     * 微信登录
     */
    public static void loginWeChat(final Activity activity) {
        // Without the app installed, no auth request is made; the user only sees a short toast and
        // a not_install log entry.
        if (UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    Log.e("farm_log", "调用微信登录");
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                    Log.e("farm_log", "调用微信成功");

                    // On success the map always holds result, thirdType, name, gender and avatar.
                    // thirdId is added only when openid is present.
                    Map<String, Object> attributeMap = new HashMap<>();
                    attributeMap.put("result", "1");
                    attributeMap.put("thirdType", "1"); // 第三方类型：1.微信
                    // 通过map来获取openid
                    String openId = map.get("openid");
                    if (openId != null) {
                        attributeMap.put("thirdId", openId);
                    }
                    // 通过map来获取用户昵称
                    String nickName = map.get("name");
                    // A missing name or avatar becomes an empty string, so the receiver always
                    // finds those keys.
                    if (nickName != null) {
                        attributeMap.put("name", nickName);
                    } else {
                        attributeMap.put("name", "");
                    }
                    // 通过map来获取性别
                    String sex = map.get("gender");
                    // The two listed values map to "1" and "2". Any other value, or a missing
                    // gender key, yields "0".
                    if (sex != null) {
                        // UMENG: 男、女
                        if ("男".equals(sex)) {
                            attributeMap.put("gender", "1");
                        } else if ("女".equals(sex)) {
                            attributeMap.put("gender", "2");
                        } else {
                            attributeMap.put("gender", "0");
                        }
                    } else {
                        attributeMap.put("gender", "0");
                    }
                    // 通过map来获取用户头像
                    String avatarUrl = map.get("iconurl");
                    if (avatarUrl != null) {
                        attributeMap.put("avatar", avatarUrl);
                    } else {
                        attributeMap.put("avatar", "");
                    }
                    // 自定义事件
                    AnalyticsTracker.getInstance().sendEvent(EventNames.LOGIN_CALLBACK_EVENT, attributeMap);
                    EventLogger.logEventWithKey(activity, "APP_LOGIN_WX", "success");

                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    Log.e("farm_log", "调用微信失败");
                    // An error sends only result "2", with no thirdType or profile fields.
                    Map<String, Object> attributeMap = new HashMap<>();
                    attributeMap.put("result", "2");
                    // 自定义事件
                    AnalyticsTracker.getInstance().sendEvent(EventNames.LOGIN_CALLBACK_EVENT, attributeMap);
                    // The toast appends the throwable's message, or nothing after the prefix when
                    // StringUtil reports that message as empty.
                    ToastUtil.makeText(activity, "授权失败：" + (StringUtil.isEmpty(t.getMessage()) ? "" : t.getMessage()), Toast.LENGTH_LONG).show();
                    EventLogger.logEventWithKey(activity, "APP_LOGIN_WX", "error");

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Log.e("farm_log", "取消微信登录");
                    Map<String, Object> attributeMap = new HashMap<>();
                    // A cancel sends only result "3" and then shows a long toast.
                    attributeMap.put("result", "3");
                    // 自定义事件
                    AnalyticsTracker.getInstance().sendEvent(EventNames.LOGIN_CALLBACK_EVENT, attributeMap);
                    ToastUtil.makeText(activity, "授权取消", Toast.LENGTH_LONG).show();
                    EventLogger.logEventWithKey(activity, "APP_LOGIN_WX", "cancel");

                }
            });
        } else {
            ToastUtil.makeText(activity, "没有安装微信", Toast.LENGTH_SHORT).show();
            EventLogger.logEventWithKey(activity, "APP_LOGIN_WX", "not_install");
        }
    }

}
