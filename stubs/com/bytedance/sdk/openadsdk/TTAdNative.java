/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: it serves
 * no real ads, only the calls and callbacks this app uses, each callback posted on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            // Any slot with a non-empty code id gets exactly one ad built locally in this stub.
            // The real SDK requests ads from its service and can report an error or return none.
            if (!failed(slot, listener))
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (failed(slot, listener))
                return;
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            TTAdSdk.post(listener::onFullScreenVideoCached);
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (failed(slot, listener))
                return;
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            TTAdSdk.post(listener::onRewardVideoCached);
        });
    }

    /**
     * A request without a code id fails, as the real service refuses it.
     */
    private static boolean failed(AdSlot slot, ErrorListener listener) {
        if (!TextUtils.isEmpty(slot.codeId))
            return false;
        listener.onError(40004, "code id is empty");
        return true;
    }
}
