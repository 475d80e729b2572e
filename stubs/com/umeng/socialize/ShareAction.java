/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.socialize), which cannot be had here: it
 * holds the accounts signed in on this device and answers through the same callbacks, each posted
 * on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shares when the platform's app is installed, and errs when it is not.
     */
    public void share() {
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, platform);
        UMShareAPI.handler.post(() -> {
            callback.onStart(platform);
            if (installed) {
                Log.i("UMShareAPI", "shared to " + platform + ": " + text);
                callback.onResult(platform);
            } else {
                callback.onError(platform, new Throwable(platform + " is not installed"));
            }
        });
    }
}
