/*
 * Stand-in for the YLH (Tencent) ad SDK, which cannot be had here: it serves no real ads, only the
 * calls and callbacks this app uses, each callback posted on the main looper.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
