/*
 * Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: it serves
 * no real ads, only the calls and callbacks this app uses, each callback posted on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fires its callbacks from render, view attach, click and showInteractionExpressAd; the download
 * listener is stored but never called, unlike the real SDK, which reports download progress to it.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * Renders a plain coloured view; it is shown once attached to a window, and a click on it
     * plays the dislike dialog.
     */
    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (slot.expressWidth * density), (int) (slot.expressHeight * density)));
        final View shown = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Log.i("TTAdSdk", "express ad shown");
                TTAdSdk.post(() -> listener.onAdShow(shown, 1));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> TTAdSdk.post(() -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "不感兴趣", false);
            }
        }));
        TTAdSdk.post(() -> listener.onRenderSuccess(shown, slot.expressWidth, slot.expressHeight));
    }

    public void showInteractionExpressAd(Activity activity) {
        Log.i("TTAdSdk", "interstitial express ad shown");
        final View shown = view;
        TTAdSdk.post(() -> {
            // Unlike the real interstitial, which stays up until the user closes it, this stub
            // dismisses it right after onAdShow.
            listener.onAdShow(shown, 2);
            ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public void destroy() {
        view = null;
    }
}
