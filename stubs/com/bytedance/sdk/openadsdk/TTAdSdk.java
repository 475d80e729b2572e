/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: it serves
 * no real ads, only the calls and callbacks this app uses, each callback posted on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
