package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.tc.farm.R;
import com.tc.farm.activity.LoadingActivity;
import com.tc.farm.activity.WebActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.gson.Gson;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import app.ads.sdk.AdManager;
import app.bridge.JsBridge;
import app.storage.CacheManager;
import app.storage.EventDatabaseHelper;
import app.storage.EventManager;
import app.storage.FarmDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app as a user starts it: LoadingActivity opens WebActivity, whose WebView holds "client".
 * Robolectric keeps the app's static fields from one test to the next, so the previous page is
 * finished and the singletons that hold an old database are dropped first.
 */
public class Page {

    private static Page current;

    /** The app's background work (Task, on the io scheduler) runs here, counted so settle() can wait for it. */
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final AtomicInteger running = new AtomicInteger();
    private static final Scheduler io = Schedulers.from(task -> {
        running.incrementAndGet();
        background.execute(() -> {
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    });

    static {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    public final ActivityController<WebActivity> controller;
    public final WebActivity activity;
    public final WebView webView;
    public final JsBridge client;
    public final Intent launch;
    /** What the page received while the app started. */
    public final List<String> launched;

    public Page() {
        if (current != null)
            current.finish();
        resetSingletons();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        launch = shadowOf(loading).getNextStartedActivity();
        controller = Robolectric.buildActivity(WebActivity.class, launch).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        client = (JsBridge) shadowOf(webView).getJavascriptInterface("client");
        current = this;
        settle();
        launched = received();
    }

    /** Runs the main looper until it is idle and the background work has finished (at most ten seconds). */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        main.idle();
        while ((running.get() > 0 || !main.isIdle()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            main.idle();
        }
    }

    /** The javascript: URLs (and pages) that the WebView loaded since the last call. */
    public List<String> received() {
        List<String> urls = new ArrayList<>(RecordingWebView.loaded);
        RecordingWebView.loaded.clear();
        return urls;
    }

    /** The data of each call the page received under that name, since the last received(). */
    public List<String> callbacks(String name) {
        String prefix = "javascript:android.nativeCallback(\"" + name + "\", ";
        List<String> data = new ArrayList<>();
        for (String url : received()) {
            if (url.startsWith(prefix))
                data.add(url.substring(prefix.length(), url.length() - 1));
        }
        return data;
    }

    public static Map<?, ?> json(String text) {
        return new Gson().fromJson(text, Map.class);
    }

    /** The messages written to logcat under that tag. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    public void finish() {
        if (!activity.isDestroyed())
            controller.pause().stop().destroy();
        settle();
        current = null;
    }

    private static void resetSingletons() {
        CacheManager.release();
        EventManager.release();
        AdManager.setBannerShowing(false);
        AdManager.setInteractionShowing(false);
        try {
            for (Class<?> helper : new Class<?>[]{FarmDatabaseHelper.class, EventDatabaseHelper.class}) {
                java.lang.reflect.Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RecordingWebView.loaded.clear();
    }
}
