/*
 * Checks the app's utility classes against Robolectric's Android: layout measurement, zip
 * extraction with progress events on RxBus, MD5 hashing, server time taken from a local HTTP
 * server, intents for URLs and APK installs, and JSON, metadata and device lookups. Each test
 * builds its own inputs, in a TemporaryFolder or in the shadowed package manager, telephony
 * service and display metrics, and asserts exact results derived from them.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tc.farm.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.RectangleLayout;
import app.util.AppInfo;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.FileUtil;
import app.util.JsonUtil;
import app.util.Md5Utils;
import app.util.MetaDataUtils;
import app.util.ZipUtil;
import app.widget.RatioLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures at an exact width of 1080 with an unbounded height, so the measured height is what
     * the layout derives from its width alone.
     */
    private static int heightAtWidth1080(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Test
    public void ratioLayoutsFollowTheirWidth() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratioWidth, "16").addAttribute(R.attr.ratioHeight, "9").build();
        // A 16:9 ratio at width 1080 gives 1080 × 9 / 16 = 607.5, expected as 607, so the height
        // is rounded down. With no ratio attributes, both layouts measure 0 high.
        assertEquals(607, heightAtWidth1080(new RatioLayout(activity, attrs)));
        assertEquals(607, heightAtWidth1080(new RectangleLayout(activity, attrs)));
        assertEquals(0, heightAtWidth1080(new RatioLayout(activity)));
        assertEquals(0, heightAtWidth1080(new RectangleLayout(activity)));
    }

    public static class ProgressListener {
        final List<Integer> progress = new ArrayList<>();

        /**
         * TRAMPOLINE delivers on the posting thread, so every progress value is already in the
         * list when unzip returns.
         */
        @Subscribe(tags = @Tag("DOWNLOAD_PROGRESS"), thread = EventThread.TRAMPOLINE)
        public void onProgress(Integer percent) {
            progress.add(percent);
        }
    }

    @Test
    public void unzipExtractsInsideTheTargetAndReportsProgress() throws Exception {
        File zip = temp.newFile("game.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory and two files that lie inside the target, plus a file and a directory
            // whose names climb out of it with "..". Each file body holds a CRLF and ends in an
            // LF.
            for (String name : new String[]{"res/", "res/a.txt", "index.html", "../evil.txt", "../evil/"}) {
                byte[] body = name.endsWith("/") ? new byte[0] : ("body of " + name + "\r\nline 2\n").getBytes(StandardCharsets.UTF_8);
                ZipEntry entry = new ZipEntry(name); // stored, so that each size stands in its header
                entry.setMethod(ZipEntry.STORED);
                // A STORED entry must carry its CRC-32 and size before putNextEntry, or
                // ZipOutputStream throws a ZipException.
                CRC32 crc = new CRC32();
                crc.update(body);
                entry.setCrc(crc.getValue());
                entry.setSize(body.length);
                out.putNextEntry(entry);
                out.write(body);
                out.closeEntry();
            }
        }
        File target = new File(temp.getRoot(), "out");
        ProgressListener listener = new ProgressListener();
        RxBus.get().register(listener);
        try {
            ZipUtil.unzip(zip.getPath(), target.getPath());
        } finally {
            RxBus.get().unregister(listener);
        }
        // readFile drops the \r and the final newline, so each body reads back as two lines joined
        // by a single \n.
        assertEquals("body of res/a.txt\nline 2", ZipUtil.readFile(new File(target, "res/a.txt")));
        assertEquals("body of index.html\nline 2", ZipUtil.readFile(new File(target, "index.html").getPath()));
        // The target is temp/out, so "../evil.txt" would land in temp itself. Neither escaping
        // name may be created there.
        assertFalse(new File(temp.getRoot(), "evil.txt").exists());
        assertFalse(new File(temp.getRoot(), "evil").exists());
        assertEquals(3, listener.progress.size());
        assertTrue(listener.progress.get(2) > listener.progress.get(0) && listener.progress.get(2) < 100);

        // A missing file reads as the empty string.
        assertEquals("", ZipUtil.readFile(new File(target, "missing.txt")));
        String path = new File(temp.getRoot(), "w/x.bin").getPath();
        // The parent folder w does not exist yet, so writeBytesToFile must create it. A bare
        // relative name, which has no parent, returns false instead.
        assertTrue(ZipUtil.writeBytesToFile("xy".getBytes(StandardCharsets.UTF_8), path));
        assertEquals("xy", ZipUtil.readFile(path));
        assertFalse(ZipUtil.writeBytesToFile("xy".getBytes(StandardCharsets.UTF_8), "bare.bin"));
    }

    @Test
    public void md5OfTextAndFiles() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        File file = temp.newFile("abc.txt");
        ZipUtil.writeBytesToFile("abc".getBytes(StandardCharsets.UTF_8), file.getPath());
        assertEquals(Md5Utils.md5("abc"), Md5Utils.fileMd5(file));
        assertTrue(Md5Utils.checkFileMd5(file, "900150983cd24fb0d6963f7d28e17f72"));
        // /proc/self/fd lists this process's open file descriptors on Linux, so twenty unclosed
        // streams would add twenty entries.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++)
            Md5Utils.fileMd5(file);
        assertTrue(new File("/proc/self/fd").list().length < open + 20); // each call closes its file
        // The same digest in upper case fails, so checkFileMd5 compares case-sensitively.
        assertFalse(Md5Utils.checkFileMd5(file, "900150983CD24FB0D6963F7D28E17F72"));
        assertNull(Md5Utils.md5OrNull(null));
    }

    @Test
    public void serverTimeUsesTheTimeServerAndKeepsItsOffset() throws Exception {
        // Port 1 on loopback normally refuses connections, so the lookup fails and the result must
        // stay within 2 s of the local clock.
        System.setProperty("farm.timeUrl", "http://127.0.0.1:1/");
        long local = System.currentTimeMillis();
        assertTrue(Math.abs(FileUtil.getServerTimeMillis() - local) < 2000);

        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Port 0 takes any free port, which is read back with getLocalPort.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> { // answers with a Date header an hour behind
            try {
                while (true) {
                    try (Socket connection = server.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        while (!request.readLine().isEmpty()) ;
                        String date = format.format(new Date(System.currentTimeMillis() - 3600_000));
                        connection.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: " + date
                                + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    }
                }
            } catch (IOException closed) {
                // the test is over
            }
        }).start();
        try {
            System.setProperty("farm.timeUrl", "http://127.0.0.1:" + server.getLocalPort() + "/");
            // The Date header is an hour behind, so the server time must be within 3 s of now
            // minus 3,600,000 ms.
            assertTrue(Math.abs(FileUtil.getServerTimeMillis() - (System.currentTimeMillis() - 3600_000)) < 3000);
        } finally {
            server.close();
            System.clearProperty("farm.timeUrl");
        }
        // The server is closed and the property cleared, yet the time must still be an hour
        // behind. The offset learned from the last successful lookup therefore stays in use.
        assertTrue(Math.abs(FileUtil.getServerTimeMillis() - (System.currentTimeMillis() - 3600_000)) < 3000);
    }

    @Test
    public void fileHelpersOpenInstallAndHideSystemUi() throws Exception {
        // The type is looked up by suffix, and an unknown suffix gives null.
        assertEquals("image/png", FileUtil.getMimeType(new File("a.png")));
        assertNull(FileUtil.getMimeType(new File("a.nosuchsuffix")));

        // A scheme-relative URL gets http: in front before the ACTION_VIEW intent is started.
        FileUtil.openUrl(context, "//x.com/a");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://x.com/a"), view.getData());

        File apk = temp.newFile("game.apk");
        FileUtil.installApk(context, apk);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The expected URI is the provider authority followed directly by the file's absolute
        // path, with the APK MIME type.
        assertEquals(Uri.parse("content://com.tc.farm.fileprovider" + apk.getAbsolutePath()), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A file that does not exist starts no install intent.
        FileUtil.installApk(context, new File(temp.getRoot(), "missing.apk"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity activity = Robolectric.setupActivity(Activity.class);
        FileUtil.hideSystemUi(activity);
        // The mask checks only these three flags, since the decor view may carry others.
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
    }

    @Test
    public void dateJsonAndMetaDataHelpers() throws Exception {
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600_000L);
        assertTrue(DateUtils.isToday(new Date()));
        assertFalse(DateUtils.isToday(yesterday));
        assertFalse(DateUtils.isToday(null));
        assertTrue(DateUtils.isSameDay(new Date(), new Date()));

        JSONObject json = new JSONObject("{\"n\":5.7,\"s\":\"text\"}");
        // 5.7 is read as 5, so getInt truncates. A missing key gives 0, and text that is not a
        // number falls back to the given default 7.
        assertEquals(5, JsonUtil.getInt(json, "n"));
        assertEquals(0, JsonUtil.getInt(json, "missing"));
        assertEquals(7, JsonUtil.getIntOrDefault(json, "s", 7));
        assertEquals("5.7", JsonUtil.getString(json, "n"));
        assertNull(JsonUtil.getString(json, "missing"));
        assertEquals("d", JsonUtil.getStringOrDefault(json, "missing", "d"));

        assertEquals("official", MetaDataUtils.getMetaDataString(context, "UMENG_CHANNEL"));
        // A missing meta-data key yields the four-letter string "null", not a null reference.
        assertEquals("null", MetaDataUtils.getMetaDataString(context, "MISSING"));
    }

    @Test
    public void appAndDeviceHelpers() throws Exception {
        assertEquals(context.getString(R.string.app_name), AppInfo.getAppName(context));
        assertTrue(AppInfo.isAppInstalled(context, context.getPackageName()));
        // An empty package name counts as not installed. WeChat is absent from Robolectric's
        // package manager, while QQ is found once its package is added.
        assertFalse(AppInfo.isAppInstalled(context, ""));
        assertFalse(AppInfo.isWeChatInstalled(context));
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(context.getPackageManager()).installPackage(qq);
        assertTrue(AppInfo.isQqInstalled(context));

        // At density 2.75, 10 dp is 27.5 px, expected as 28. 28 px is 10.18 dp and 30 px is 10.91
        // dp, expected as 10 and 11, so both conversions round to the nearest whole number.
        context.getResources().getDisplayMetrics().density = 2.75f;
        assertEquals(28, DeviceInfo.dpToPx(context, 10));
        assertEquals(10, DeviceInfo.pxToDp(context, 28));
        assertEquals(11, DeviceInfo.pxToDp(context, 30));
        // The 16 middle hex digits, indexes 8 to 23, of the MD5 of "abc" that md5OfTextAndFiles
        // checks.
        assertEquals("3cd24fb0d6963f7d", DeviceInfo.md5Hex16("abc"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int[] size = DeviceInfo.getScreenSize(activity);
        assertEquals(metrics.widthPixels, size[0]);
        assertEquals(metrics.heightPixels, size[1]);

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // hasSimCard follows the SIM state: ABSENT gives false and READY gives true.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(DeviceInfo.hasSimCard(context));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(DeviceInfo.hasSimCard(context));
    }
}
