/*
 * Starts the identifier SDK and receives its result. init calls the SDK helper with this object as
 * listener, reports certain error codes to MainApplication and logs the return value. When the SDK
 * calls OnSupport, the support flag is recorded and the OAID goes to the optional callback.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.tc.farm.app.MainApplication;

public class OaidListener implements IIdentifierListener {

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    public interface OaidCallback {
        void onOaidObtained(@NonNull String oaid);
    }

    private OaidCallback callback;

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier returns early, leaving both the support flag and the callback untouched.
        if(supplier == null) {
            return;
        }
        MainApplication.setOaidSupported(isSupport);
        String oaid = supplier.getOAID();
        // The OAID is read before the supplier is shut down, and the callback runs afterwards.
        supplier.shutDown();
        if(callback != null) {
            callback.onOaidObtained(oaid);
        }
    }

    //通过MdidSdk的InitSdk方法初始化
    private int initWithMdidSdk(Context cxt) {
        MdidSdk mdidsdk = new MdidSdk();
        return mdidsdk.InitSdk(cxt, this);
    }

    //通过MdidSdkHelper的InitSdk方法初始化
    private int initWithMdidHelper(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    //接入sdk的入口函数
    public void init(Context cxt) {
        int ret = initWithMdidHelper(cxt);
        // each of these SDK init error codes is passed on to the application
        if (ret == 1008612) {
            MainApplication.setOaidInitResult(false, ret);
        } else if (ret == 1008613) {
            MainApplication.setOaidInitResult(false, ret);
        } else if (ret == 1008611) {
            MainApplication.setOaidInitResult(false, ret);
        } else if (ret == 1008614) {
            MainApplication.setOaidInitResult(false, ret);
        } else if (ret == 1008615) {
            MainApplication.setOaidInitResult(false, ret);
        }

        Log.d(this.getClass().getSimpleName(), "return value: " + ret);
    }

}
