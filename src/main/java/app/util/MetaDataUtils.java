/*
 * Reads values from the app's manifest meta-data bundle. The typed wrappers cast the raw value.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

	public static Object getMetaData(Context ctx, String key) {
		return readMetaData(ctx, key);
	}

	public static Boolean getMetaDataBoolean(Context ctx, String key) {
		return (Boolean) readMetaData(ctx, key);
	}

	public static int getMetaDataInt(Context ctx, String key) {
		// Unboxing throws when the key is missing (null) or holds something other than an Integer.
		return (Integer) readMetaData(ctx, key);
	}

	public static String getMetaDataString(Context ctx, String key) {
		// Concatenation turns a missing key into the text "null".
		return readMetaData(ctx, key) + "";
	}

	private static Object readMetaData(Context ctx, String key) {
		Object value = null;
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package can't be found, the string "null" is returned rather than null.
			value = "null";
		}
		return value;
	}

}
