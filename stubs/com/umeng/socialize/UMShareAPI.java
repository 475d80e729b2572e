/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.socialize), which cannot be had here: it
 * holds the accounts signed in on this device and answers through the same callbacks, each posted
 * on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);

    static final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * The stand-in's own: signs an account in on this device (profile keys openid, name, gender,
     * iconurl); null signs it out. Only tests and tries call it.
     */
    public static void signIn(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null)
            accounts.remove(platform);
        else
            accounts.put(platform, profile);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(() -> {
            listener.onStart(platform);
            Map<String, String> profile = accounts.get(platform);
            if (profile == null)
                listener.onError(platform, 0, new Throwable("no account signed in"));
            else
                listener.onComplete(platform, 2, profile);
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(() -> {
            accounts.remove(platform);
            listener.onComplete(platform, 1, null);
        });
    }
}
