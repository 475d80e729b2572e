/*
 * Stand-in for the MSA identifier SDK (com.bun.miitmdid), a device service that cannot be had
 * here: this device has no OAID provider, so support is reported as false with an empty OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logEnabled, final IIdentifierListener listener) {
        final IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public void shutDown() {
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(false, supplier));
        return 0;
    }
}
