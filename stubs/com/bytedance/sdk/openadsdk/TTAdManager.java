/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: it serves
 * no real ads, only the calls and callbacks this app uses, each callback posted on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
