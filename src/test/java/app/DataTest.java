/*
 * Robolectric tests of the data helpers behind the page client: the in-memory cache, persisted
 * key-value data, version and device info, GET requests through a local HttpServer, the event
 * queue DAO and Task.runAsync threading. Background writes are checked through await after
 * settling.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rx.runner.Task;
import app.rx.runner.TaskCallback;
import app.storage.CacheDao;
import app.storage.CacheManager;
import app.storage.EventDao;
import app.storage.EventEntry;
import app.storage.EventManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /** Settles, then checks the condition: saves are written in the background. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Settles once and checks once, with no retry, so a write still unfinished after settling
        // fails the test.
        Page.settle();
        assertTrue(condition.call());
    }

    @Test
    public void memoryCacheKeepsValues() {
        Page page = new Page();
        page.client.saveCache("k", "v");
        assertEquals("v", page.client.getCache("k"));
        // Missing keys read as an empty string, not null.
        assertEquals("", page.client.getCache("unknown"));
    }

    @Test
    public void storedDataOutlivesARestartAndIsRemoved() throws Exception {
        Page page = new Page();
        page.client.saveData("k", "v");
        // saveData writes in the background, so the read is checked only after settling.
        await(() -> "v".equals(page.client.getData("k")));

        // A fresh Page plays the part of a restart; the value saved by the first page is still
        // there.
        Page again = new Page();
        assertEquals("v", again.client.getData("k"));
        again.client.removeData("k");
        assertEquals("", again.client.getData("k"));
        // A removed key reads like an unknown one, as an empty string.
        assertEquals("", again.client.getData("unknown"));
    }

    @Test
    public void versionAndDeviceInfoComeFromTheManifestAndDevice() throws Exception {
        Page page = new Page();
        Context context = page.activity;
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        assertEquals(versionName, page.client.getVersion());

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "first-id");
        Map<?, ?> info = Page.json(page.client.getDeviceInfo());
        assertEquals("official", info.get("channel"));
        assertEquals("android", info.get("osType"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.get("osVersion"));
        assertEquals(versionName, info.get("versionName"));
        // The version code comes back as a string.
        assertEquals("1", info.get("versionCode"));
        assertEquals(Build.BRAND, info.get("brand"));
        assertEquals(Build.MODEL, info.get("model"));
        assertEquals("first-id", info.get("osid"));
        assertEquals("", info.get("oaid"));
        // sn, imei and mac vary by device, so only their presence is checked.
        assertTrue(info.keySet().containsAll(java.util.Arrays.asList("sn", "imei", "mac")));

        CacheDao cache = CacheManager.getInstance(context).getCacheDao();
        // The ANDROID_ID, mac and imei values are cached in the background; the mac in the info
        // matches the cached entry.
        await(() -> cache.getEntry("android_id") != null && cache.getEntry("mac") != null && cache.getEntry("imei") != null);
        assertEquals(info.get("mac"), cache.getEntry("mac").getContent());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "second-id");
        // Changing ANDROID_ID afterwards does not change osid, because the device info keeps the
        // first cached value.
        assertEquals("first-id", Page.json(page.client.getDeviceInfo()).get("osid"));
    }

    @Test
    public void getReqSendsHeadersAndReturnsTheBody() throws Exception {
        Page page = new Page();
        AtomicReference<String> header = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the handler records the X-A header and answers
        // "hello farm".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            header.set(exchange.getRequestHeaders().getFirst("X-A"));
            byte[] body = "hello farm".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
            // The headers argument is a JSON object whose entries become request headers.
            assertEquals("hello farm", page.client.getReq(url, "{\"X-A\":\"1\"}"));
            assertEquals("1", header.get());
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Binds a free port and closes it at once, so nothing listens there and getReq answers an
        // empty string.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", page.client.getReq("http://127.0.0.1:" + closedPort + "/", "{}"));
    }

    @Test
    public void eventQueueReturnsTenAtATimeAndReplacesByUuid() throws Exception {
        new Page();
        EventDao events = EventManager.getInstance(RuntimeEnvironment.getApplication()).getEventDao();
        // Saves twelve events with distinct uuids, u0 to u11.
        for (int i = 0; i < 12; i++)
            events.saveEvent(new EventEntry("u" + i, 1, i, "k", "v" + i, "1.0.0"));
        // getPendingEvents returns at most ten, so the twelve saved events come back as a batch of
        // ten.
        await(() -> events.getPendingEvents().size() == 10);
        List<EventEntry> batch = events.getPendingEvents();
        events.deleteEvents(batch);
        // Deleting the batch leaves the other two pending.
        assertEquals(2, events.getPendingEvents().size());

        String uuid = events.getPendingEvents().get(0).getUuid();
        // Saving under an existing uuid replaces that entry instead of adding a third. Which of
        // the two holds the new value is not fixed, so both are checked.
        events.saveEvent(new EventEntry(uuid, 2, 0, "k", "replaced", "1.0.0"));
        await(() -> "replaced".equals(events.getPendingEvents().get(0).getValue())
                || "replaced".equals(events.getPendingEvents().get(1).getValue()));
        assertEquals(2, events.getPendingEvents().size());
    }

    @Test
    public void runAsyncCallsOffTheMainThreadAndAnswersOnIt() throws Exception {
        new Page();
        List<Object> seen = new ArrayList<>();
        Task.runAsync(new TaskCallback<String>() {
            @Override
            public String call() {
                // Records whether call runs on the main looper; it should not.
                seen.add(Looper.myLooper() == Looper.getMainLooper());
                return "done";
            }

            @Override
            public void onSuccess(String result) {
                seen.add(result);
                seen.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onError() {
                seen.add("error");
            }
        });
        await(() -> seen.size() == 3);
        // call runs off the main thread, and then onSuccess gets the result on the main thread.
        assertEquals(java.util.Arrays.asList(false, "done", true), seen);

        List<Object> failed = new ArrayList<>();
        Task.runAsync(new TaskCallback<String>() {
            @Override
            public String call() {
                // A throwing call ends in onError alone; onSuccess is never called.
                throw new IllegalStateException("boom");
            }

            @Override
            public void onSuccess(String result) {
                failed.add(result);
            }

            @Override
            public void onError() {
                failed.add("error");
            }
        });
        await(() -> failed.size() == 1);
        assertEquals(java.util.Collections.singletonList("error"), failed);
    }
}
