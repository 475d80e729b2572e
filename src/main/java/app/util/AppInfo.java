/*
 * Static helpers that report the app's own label, version code and version name, check whether a
 * given package is installed, and hold a settable channel string. The label and versions are
 * looked up once through the package manager and then kept in static fields, so later calls return
 * the stored value. A lookup failure is printed, and the current stored value is returned.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

@SuppressLint("MissingPermission")
public class AppInfo {

    /**
     * Zero and the empty strings mean "not loaded yet", so a real version code of 0 would be
     * looked up again on every call.
     */
    private static int versionCode = 0;
    private static String versionName = "";
    private static String appName = "";
    /**
     * Holds "none" until setChannel replaces it.
     */
    private static String channel = "none";

    public static boolean isAppInstalled(Context context, String packageName) {
        if (StringUtil.isEmpty(packageName))  // no package name given
            return false;
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for basic package info only. The list is then scanned linearly for an exact
        // package-name match.
        List<PackageInfo> info = pm.getInstalledPackages(0);
        if (info.isEmpty())
            return false;
        for (int i = 0; i < info.size(); i++) {
            if (packageName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    public static String getAppName(Context context) {
        try {
            if (StringUtil.isEmpty(appName)) {
                // getPackageInfo returns null when the lookup fails, which makes the field access
                // throw. The catch then returns the unchanged empty name.
                PackageInfo packageInfo = AppInfo.getPackageInfo(context.getApplicationContext());
                int appNameResourceId = packageInfo.applicationInfo.labelRes;
                appName = context.getResources().getString(appNameResourceId);
            }
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            return appName;
        }
    }

    public static String getChannel() {
        return channel;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package with no extra detail flags.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static int getVersionCode(Context context) {
        try {
            if (versionCode == 0) {
                PackageInfo pkgInfo = AppInfo.getPackageInfo(context.getApplicationContext());
                versionCode = pkgInfo.versionCode;
            }
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return versionCode;
        }
    }

    public static String getVersionName(Context context) {
        try {
            if (StringUtil.isEmpty(versionName)) {
                PackageInfo pkgInfo = AppInfo.getPackageInfo(context.getApplicationContext());
                versionName = pkgInfo.versionName;
            }
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return versionName;
        }
    }

    public static boolean isQqInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static void setChannel(String channelStr) {
        channel = channelStr;
    }
}
