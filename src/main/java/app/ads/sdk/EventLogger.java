/*
 * Static wrapper that sends named analytics events to UMeng's MobclickAgent, either bare, with one
 * string key, or with a map of attributes; the string constants are the event ids that callers
 * such as ShareHelper pass in.
 */
package app.ads.sdk;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class EventLogger {

    public final static String EVENT_OPEN = "APP_OPEN";
    public final static String EVENT_REQUEST_PERMISSIONS = "APP_REQUEST_PERMISSIONS";

    public final static String EVENT_HOT_UPDATE = "APP_HOT_UPDATE";

    public final static String EVENT_LOGIN_WX = "APP_LOGIN_WX";

    public final static String EVENT_SHARE_WX = "APP_SHARE_WX";

    public final static String EVENT_SHARE_WX_CIRCLE = "APP_SHARE_WX_CIRCLE";

    public final static String EVENT_SHARE_QQ = "APP_SHARE_QQ";

    public final static String EVENT_AD_VIDEO = "AD_VIDEO";

    public final static String EVENT_AD_BANNER = "AD_BANNER";

    public final static String EVENT_AD_FULL_SCREEN = "AD_FULL_SCREEN";

    public static void logEvent(Context context, String id) {
        // The plain and keyed variants also write the event to logcat at error level under the tag
        // farm_log.
        Log.e("farm_log", "event:" + id);
        MobclickAgent.onEvent(context, id);
    }

    public static void logEventWithKey(Context context, String id, String key) {
        Log.e("farm_log", "event:" + id + ", key:" + key);
        MobclickAgent.onEvent(context, id, key);
    }

    /**
     * Unlike the two methods above, this one writes no logcat line.
     */
    public static void logEventObject(Context context, String id, Map<String, Object> keyMap) {
        MobclickAgent.onEventObject(context, id, keyMap);
    }
}
