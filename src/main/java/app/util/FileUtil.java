/*
 * Mixed helpers: a server-time estimate from an HTTP Date header, immersive full-screen flags,
 * MIME lookup by extension, and intents that open a URL or install an APK. getServerTimeMillis
 * runs the fetch on a shared three-thread pool and waits for it. It keeps the clock offset in a
 * static field, so later calls skip the network.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileUtil {

	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Zero means no offset is known yet. A computed zero is stored as 1 so the fetch is not
	 * repeated.
	 */
	private static long timeOffset; // Synchronize with server.

	public static long getNetworkTime() {
		return fetchNetworkDate();
	}

	public static void hideSystemUi(Activity activity) {
		int uiOptions;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else
			uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	public static long getServerTimeMillis() {
		if (timeOffset == 0) {
			long t0 = System.currentTimeMillis();
			Callable<Long> task = new Callable<Long>() {

				@Override
				public Long call() throws Exception {
					return getNetworkTime();
				}
			};
			// get() blocks the calling thread until the fetch finishes.
			Future<Long> c = executor.submit(task);
			try {
				long serverTime = c.get();
				long t1 = System.currentTimeMillis();
				// A zero server time means the fetch failed. Local time is returned and the offset
				// stays 0, so the next call tries again.
				if (serverTime == 0)
					return t1;
				// This reduces to t0 - serverTime. With t0 = 1000, serverTime = 900 and t1 = 1200,
				// the offset is 1200 - 900 - 200 = 100, and later results are local time minus
				// 100.
				timeOffset = t1 - serverTime - (t1 - t0);
				if (timeOffset == 0)
					timeOffset = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return System.currentTimeMillis() - timeOffset;
	}

	public static String getMimeType(File file) {
		String filename = file.getName();
		// With no dot, lastIndexOf gives -1 and the whole name is used; "Setup.APK" yields "apk".
		// The map returns null for an unknown extension.
		String suffix = filename.substring(filename.lastIndexOf(".") + 1)
				.toLowerCase();
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		return mimeTypeMap.getMimeTypeFromExtension(suffix);
	}

	// Fetch date from server.
	private static long fetchNetworkDate() {
		long date = 0;
		try {
			// The URL can be overridden by the farm.timeUrl system property. getDate returns 0
			// when the response has no Date header.
			URL url = new URL(System.getProperty("farm.timeUrl", "https://www.baidu.com"));
			URLConnection uc = url.openConnection();
			uc.connect();
			date = uc.getDate();
			// Releases the connection's socket.
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static void openUrl(Context context, String url) {
		if (url.startsWith("//"))
			url = "http:" + url;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void installApk(Context context, File file) {
		if (file.exists()) {
			try {
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// From Android N on, a FileProvider content URI with a read grant is used. Older
				// versions get a file URI with the MIME type from its extension.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri contentUri = FileProvider.getUriForFile(context,
							"com.tc.farm.fileprovider", file);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
				} else {
					intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
				}
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
