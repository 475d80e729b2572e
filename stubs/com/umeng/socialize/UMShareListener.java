/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.socialize), which cannot be had here: it
 * holds the accounts signed in on this device and answers through the same callbacks, each posted
 * on the main looper.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
