/*
 * Reads device identifiers, build properties and display values. Each identifier getter follows
 * one pattern: look up a key in the CacheDao, and on a miss query the system, turn null into an
 * empty string and save the result. Whatever is read first, even an empty string, is therefore
 * returned from then on. It also converts between dp and pixels and derives a 16-character hex ID
 * from an MD5 digest.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import app.storage.CacheDao;
import app.storage.CacheEntry;
import app.storage.CacheManager;

import com.tc.farm.app.MainApplication;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressLint("MissingPermission")
public class DeviceInfo {
	
	/**
	 * Adds 0.5 before truncating to round. For example, 10dp at density 1.5 gives 15 + 0.5, so 15,
	 * while 11dp gives 16.5 + 0.5 = 17.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context ctx) {
		String androidId = "";
		CacheDao cacheDao = CacheManager.getInstance(ctx).getCacheDao();
		CacheEntry cacheEntry = cacheDao.getEntry("android_id");
		if (cacheEntry != null) {
			androidId = cacheEntry.getContent();
		} else {
			try {
				androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (androidId == null)
				androidId = "";
			// The entry is saved even when empty, so a failed read is not retried on later calls.
			cacheDao.saveEntry(new CacheEntry("android_id", androidId));
		}
		return androidId;
	}
	
	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getImei(Context ctx) {
		String imei = "";
		CacheDao cacheDao = CacheManager.getInstance(ctx).getCacheDao();
		CacheEntry cacheEntry = cacheDao.getEntry("imei");
		if (cacheEntry != null) {
			imei = cacheEntry.getContent();
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imei == null)
				imei = "";
			cacheDao.saveEntry(new CacheEntry("imei", imei));
		}
		return imei;
	}

	public static String getImsi(Context ctx) {
		String imsi = "";
		CacheDao cacheDao = CacheManager.getInstance(ctx).getCacheDao();
		CacheEntry cacheEntry = cacheDao.getEntry("imsi");
		if (cacheEntry != null) {
			imsi = cacheEntry.getContent();
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				imsi = tm.getSubscriberId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imsi == null)
				imsi = "";
			cacheDao.saveEntry(new CacheEntry("imsi", imsi));
		}
		return imsi;
	}

	public static String getMacAddress(Context ctx) {
		String mac = "";
		CacheDao cacheDao = CacheManager.getInstance(ctx).getCacheDao();
		CacheEntry cacheEntry = cacheDao.getEntry("mac");
		if (cacheEntry != null) {
			mac = cacheEntry.getContent();
		} else {
			try {
				WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				mac = wifiManager.getConnectionInfo().getMacAddress();
				// If the reported address is null, replace throws and the catch prints it; the
				// null then becomes an empty string below. Otherwise colons are removed, so
				// "12:34:56" becomes "123456".
				mac = mac.replace(":", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mac == null)
				mac = "";
			cacheDao.saveEntry(new CacheEntry("mac", mac));
		}
		return mac;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getCachedAppId(Context ctx) {
		// Returns an empty string both when no app ID is set and when the stored ID is null.
		if (MainApplication.hasAppId()) {
			String appId = MainApplication.getAppId();
			return appId == null ? "" : appId;
		} else {
			return "";
		}
	}

	/**
	 * Tries three sources in turn: Build.SERIAL, then the ro.serialno system property read by
	 * reflection, then Build.getSerial on Android O and later. The first two are accepted only
	 * when neither empty nor Build.UNKNOWN.
	 */
	public static String getSerialNumber() {
		String serial = "";
		try {
			String buildSerial = Build.SERIAL;
			if (!buildSerial.equals("") && !buildSerial.equals(Build.UNKNOWN))
				return buildSerial;
		} catch (Exception e1) {
			// fall back to the system property
		}

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// SystemProperties.get is static, so the receiver passed to invoke is ignored.
			String propertySerial = (String) get.invoke(c, "ro.serialno");

			if (!propertySerial.equals("") && !propertySerial.equals(Build.UNKNOWN))
				return propertySerial;

			// Below Android O the property value is returned even when empty or unknown. An
			// exception keeps the last value assigned, starting from the empty string.
			serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : propertySerial;
		} catch (Exception e) {
			// keep the last value found
		}
		return serial;
	}

	public static int[] getScreenSize(Activity activity) {
		int[] screenSize = new int[2];
		int screenWidth;
		int screenHeight;
		// Returns {width, height} in pixels and logs them.
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Log.e("farm_log", "screenWidth="+ screenWidth + "; screenHeight=" + screenHeight);
		screenSize[0] = screenWidth;
		screenSize[1] = screenHeight;
		return screenSize;
	}

	public static int[] getScreenMetrics(Activity activity) {
		int[] screenSize = new int[2];
		int screenWidth;
		int screenHeight;
		DisplayMetrics metric = new DisplayMetrics();
		// Same {width, height} pair, taken from DisplayMetrics, with density and dpi also logged.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		float densityDPI = metric.densityDpi;
		Log.e("farm_log", "xdpi=" + metric.xdpi + "; ydpi=" + metric.ydpi);
		Log.e("farm_log", "density=" + density + "; densityDPI=" + densityDPI);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		Log.e("farm_log", "screenWidth="+ screenWidth + "; screenHeight=" + screenHeight);
		screenSize[0] = screenWidth;
		screenSize[1] = screenHeight;
		return screenSize;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static String getSdkIntString() {
		return Build.VERSION.SDK_INT + "";
	}

	/**
	 * Caches md5Hex16 of the Android ID followed by Build.SERIAL. If either is empty, the empty
	 * string is cached instead.
	 */
	private static String getUniqueId(Context ctx) {
		String uniqueId = "";
		CacheDao cacheDao = CacheManager.getInstance(ctx).getCacheDao();
		CacheEntry cacheEntry = cacheDao.getEntry("uniqueId");
		if (cacheEntry != null) {
			uniqueId = cacheEntry.getContent();
		} else {
			try {
				String androidId = DeviceInfo.getAndroidId(ctx);
				String serial = Build.SERIAL;
				if (!StringUtil.isEmpty(androidId) && !StringUtil.isEmpty(serial))
					uniqueId = md5Hex16(androidId + serial);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cacheDao.saveEntry(new CacheEntry( "uniqueId", uniqueId));
		}
		return uniqueId;

	}
	public static boolean hasSimCard(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Only states above SIM_STATE_ABSENT count as a SIM, so unknown (0) and absent (1)
			// both give false.
			return (tm.getSimState() > TelephonyManager.SIM_STATE_ABSENT);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rounds the same way as dpToPx: 100px at density 3 gives 33.3 + 0.5, so 33.
	 */
	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	// Middle 16 hex characters of the MD5 digest.
	public static String md5Hex16(String orig) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] bs = md.digest(orig.getBytes());
		StringBuilder hexString = new StringBuilder();
		for (int i = 0; i < bs.length; i++) {
			// Masking with 0xFF maps the signed byte to 0..255, and single-digit results get a
			// leading 0. Byte 0x0a becomes "0a", so each byte yields two characters.
			String hex = Integer.toHexString(0xFF & bs[i]);
			if (hex.length() < 2)
				hexString.append(0);
			hexString.append(hex);
		}
		return hexString.toString().substring(8, 24);
	}
}
