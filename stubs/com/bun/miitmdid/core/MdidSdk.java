/*
 * Stand-in for the MSA identifier SDK (com.bun.miitmdid), a device service that cannot be had
 * here: this device has no OAID provider, so support is reported as false with an empty OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {

    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
