/*
 * Stand-in for the Umeng sign-in and share SDK (com.umeng.socialize), which cannot be had here: it
 * holds the accounts signed in on this device and answers through the same callbacks, each posted
 * on the main looper.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    /** the package of the platform's app */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
