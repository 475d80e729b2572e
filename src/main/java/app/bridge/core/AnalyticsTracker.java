package app.bridge.core;

import com.hwangjr.rxbus.RxBus;

/**
 * The app's event bus: each event is posted on RxBus under its tag, where the subscribers (JsBridge)
 * answer the page.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void sendEvent(String tag, Object event) {
        RxBus.get().post(tag, event);
    }
}
