/*
 * Builds a text-only share action for one platform and reports how it ends in two ways: a result
 * code goes to the bridge's AnalyticsTracker, and a keyed event goes to EventLogger.
 */
package app.ads.sdk;

import android.app.Activity;

import com.tc.farm.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.bridge.EventNames;
import app.bridge.core.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares the app's share text through UMeng. Results are reported as SHARE_CALLBACK events with the
 * codes of LOGIN_CALLBACK: result "1" success, "2" error, "3" cancel.
 */
public class ShareHelper {

    public static void shareTo(final Activity activity, final SHARE_MEDIA platform) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(activity.getString(R.string.share_text))
                .setCallback(new UMShareListener() {
                    // onStart reports nothing; only the three ending callbacks below call report,
                    // each with its own code and key.
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        report(activity, platform, "1", "success");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        report(activity, platform, "2", "error");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        report(activity, platform, "3", "cancel");
                    }
                })
                .share();
    }

    /**
     * Sends the numeric code under the map key result, then chooses an event id from the platform
     * captured by shareTo, not from the callback's share_media argument, and logs the word key
     * with it.
     */
    private static void report(Activity activity, SHARE_MEDIA platform, String result, String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        AnalyticsTracker.getInstance().sendEvent(EventNames.SHARE_CALLBACK_EVENT, map);
        String eventId;
        // Only WEIXIN and WEIXIN_CIRCLE have their own ids, and every other platform value falls
        // to EVENT_SHARE_QQ. For example, a cancelled share on WEIXIN_CIRCLE sends result 3 and
        // then logs EVENT_SHARE_WX_CIRCLE with key cancel.
        switch (platform) {
            case WEIXIN:
                eventId = EventLogger.EVENT_SHARE_WX;
                break;
            case WEIXIN_CIRCLE:
                eventId = EventLogger.EVENT_SHARE_WX_CIRCLE;
                break;
            default:
                eventId = EventLogger.EVENT_SHARE_QQ;
                break;
        }
        EventLogger.logEventWithKey(activity, eventId, key);
    }
}
