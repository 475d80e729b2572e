/*
 * Keeps process-wide values in static fields for the rest of the app: the application context, the
 * channel read from the UMENG_CHANNEL meta-data and passed to AppInfo, and the OAID once
 * OaidListener reports it.
 */
package com.tc.farm.app;

import android.app.Application;
import android.content.Context;

import app.util.AppInfo;
import app.util.MetaDataUtils;
import app.util.OaidListener;

public class MainApplication extends Application {

    private static Context context;
    private static String appId;
    /**
     * Starts as an empty string, so getOaid returns "" until the listener reports an id, as the
     * device info in DataTest shows.
     */
    private static String oaid = "";
    private static boolean oaidSupported;
    private static boolean oaidInitSuccess;
    private static int oaidInitCode;

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the application context, so the stored value does not hold an activity.
        context = getApplicationContext();
        AppInfo.setChannel(MetaDataUtils.getMetaDataString(this, "UMENG_CHANNEL"));
        new OaidListener(new OaidListener.OaidCallback() {
            @Override
            public void onOaidObtained(String id) {
                oaid = id;
            }
        }).init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean hasAppId() {
        return appId != null;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaidSupported(boolean supported) {
        oaidSupported = supported;
    }

    public static void setOaidInitResult(boolean success, int code) {
        oaidInitSuccess = success;
        oaidInitCode = code;
    }
}
