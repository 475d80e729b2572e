/*
 * Requests, stores and reports ads from two SDKs: a rewarded video through com.qq.e, tagged YLH,
 * and banner, full-screen video, interstitial and rewarded video through
 * com.bytedance.sdk.openadsdk, tagged CSJ. Each load method builds a request and registers
 * listeners. The CSJ video and interstitial loads show their own ad once it is cached or rendered,
 * while the YLH load returns its ad object and never shows it here. Outcomes leave as analytics
 * events through AnalyticsTracker and EventLogger, and reward events carry the caller's event
 * string. The static ad fields and the banner container are shared by all loads:
 * setBannerContainer must run before a banner can appear, and releaseAds clears them all.
 */
package app.ads.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import app.bridge.EventNames;
import app.bridge.core.AnalyticsTracker;
import app.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static holder for the ad objects and the banner container. Every load method overwrites the
 * matching static field, so only the most recent ad of each kind is reachable. A second load
 * before the first shows replaces the first in the field; each load still shows its own ad.
 */
public class AdManager {

    /**
     * Assigned in onRewardVideoAdLoad. onRewardVideoCached shows the ad of its own load, and
     * nothing once releaseAds has nulled this field.
     */
    private static TTRewardVideoAd rewardVideoAd;
    /**
     * Last ad stored by loadCsjFullScreenVideo. Its cached callback only checks this field for
     * null; it then shows the load's own ad.
     */
    private static TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Read by the interstitial render callback to skip the show after releaseAds, and destroyed by
     * releaseAds.
     */
    private static TTNativeExpressAd interstitialExpressAd; // 插屏广告
    /**
     * Written only by loadInteractionVideo, so it never collides with fullScreenVideoAd even
     * though both hold the same ad type.
     */
    private static TTFullScreenVideoAd interactionVideoAd; // 全屏视频广告
    /**
     * Written only by loadInteractionVideo's listener, true from onAdShow and false from
     * onAdClose, and read only through isInteractionShowing.
     */
    private static boolean interactionShowing = false; // 全屏视频是否在展示中
    /**
     * A successful banner load destroys this ad before replacing it, and releaseAds destroys it as
     * well.
     */
    private static TTNativeExpressAd bannerExpressAd; // banner广告
    /**
     * Becomes true in the banner's onAdShow and false on render failure, on a dislike selection
     * and in hideBanner.
     */
    private static boolean bannerShowing = false; // banner广告是否在展示中
    /**
     * The lint suppression silences the warning about a View held in a static field. releaseAds
     * nulls the reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static FrameLayout bannerContainer;

    /**
     * 加载优量汇激励视频
     *
     */
    public static RewardVideoAD loadYlhRewardVideo(Activity activity, String unitId, String posId, String event) {
        // unitId is only logged. posId is the slot passed to RewardVideoAD.
        Log.e("farm_log", "优量汇：" + unitId);
        // The anonymous listener captures activity and event, so every callback reports against
        // the event string of this call.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, posId, new RewardVideoADListener() {

            // Guards against onADClose running twice, so the reward event is sent at most once per
            // ad object. FileUtil.hideSystemUi below is outside the guard and restores the immersive
            // mode on every close.
            public boolean closed = false;
            @Override
            public void onADClose() {
                Log.e("farm_log", "onADClose");
                // The reward is sent on close, not in onReward, which only logs. A closed ad
                // therefore counts as rewarded whatever onReward did.
                if (!closed) {
                    closed = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("reward", true);
                    map.put("event", event);
                    map.put("adCate", "1"); // 激励视频
                    map.put("adChannel", "YLH");
                    map.put("action", "1");
                    AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_REWARD_EVENT, map);
                    EventLogger.logEventWithKey(activity, "AD_VIDEO", "ylh_close");
                }
                FileUtil.hideSystemUi(activity);
            }

            @Override
            public void onVideoCached() {
                // Caching only logs. Whoever holds the returned RewardVideoAD decides when to show
                // it.
                Log.e("farm_log", "onVideoCached");

            }


            @Override
            public void onADShow() {
                Log.e("farm_log", "onADShow");
                EventLogger.logEventWithKey(activity, "AD_VIDEO", "ylh_show");

            }

            @Override
            public void onADExpose() {
                Log.e("farm_log", "onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Kept empty of logic; the reward decision lives in onADClose.
                Log.e("farm_log", "onReward");

            }

            @Override
            public void onADClick() {
                Log.e("farm_log", "onADClick");
                EventLogger.logEventWithKey(activity, "AD_VIDEO", "ylh_click");
            }

            @Override
            public void onVideoComplete() {
                Log.e("farm_log", "onVideoComplete");

            }

            @Override
            public void onADLoad() {
                Log.e("farm_log", "onADLoad");
                // Load success goes out with the shared success code before any show, and is also
                // logged as ylh_load.
                AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_LOAD_EVENT, EventNames.CODE_SUCCESS);
                EventLogger.logEventWithKey(activity, "AD_VIDEO", "ylh_load");

            }

            @Override
            public void onError(AdError adError) {
                // An error sends reward false under the same event and event value that a close
                // sends with reward true, so a receiver tells the two outcomes apart by the reward
                // flag.
                Log.e("farm_log", "onError, code: " + adError.getErrorCode() + ", msg: " + adError.getErrorMsg());
                Map<String, Object> map = new HashMap<>();
                map.put("reward", false);
                map.put("event", event);
                AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_REWARD_EVENT, map);
                EventLogger.logEventWithKey(activity, "AD_VIDEO", "ylh_error");

            }
        });
        rewardVideoAD.loadAD();

        // The caller gets the ad object because this method never calls a show method on it.
        return rewardVideoAD;
    }


    /**
     * 展示Banner广告
     *
     */
    public static void showBanner(Activity activity, String unitId, String event) {
        // Here unitId is the request's code id. The other CSJ loads pass posId instead.
        Log.e("farm_log", "调用 banner sdk");
        // The old banner view is cleared and the container made visible before the request.
        // onRenderSuccess only adds the new view while the container is VISIBLE, so leaving it
        // hidden would drop the new banner.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.setVisibility(View.VISIBLE);
        }

        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A fresh TTAdNative is created from the activity on every call; nothing here caches it.
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(300, 200)// 期望模板广告view的size,单位dp
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure is only logged, and the container stays visible and empty from
                // the step above.
                Log.e("farm_log", "banner广告加载失败(" + code + ") : " + message);
                EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_load_error");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends the load with no event. Any previously stored banner
                // ad stays stored, though its view was already removed above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1). It replaces whatever banner
                // ad was stored before, which is destroyed.
                if (getBannerExpressAd() != null) {
                    getBannerExpressAd().destroy();
                }
                setBannerExpressAd(ads.get(0));
                // 添加广告监听事件
                getBannerExpressAd().setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_clicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Showing is recorded and reported with the event string given to
                        // showBanner, so the receiver can match this show to its request.
                        setBannerShowing(true);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("event", event);
                        AnalyticsTracker.getInstance().sendEvent(EventNames.AD_BANNER_SHOW_EVENT, map);
                        EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_show");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // After a render failure the container stays visible but holds no ad view.
                        setBannerShowing(false);
                        Log.e("farm_log", "banner广告渲染失败(" + code + ") : " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("farm_log", "banner广告渲染成功");
                        // If hideBanner or a dislike selection ran between load and render, the
                        // container is INVISIBLE and the view is skipped. A late render therefore
                        // cannot bring back a hidden banner.
                        if (getBannerContainer() != null && getBannerContainer().getVisibility() == View.VISIBLE) {
                            EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_render_success");
                            getBannerContainer().addView(view);
                        }
                    }
                });
                // 绑定下载类广告监听事件
                getBannerExpressAd().setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        // Only the finish and install download steps are logged. Progress, pause
                        // and failure callbacks do nothing.
                        EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_download_finished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_install");
                    }
                });

                // 关闭广告的按钮点击事件
                attachDislike(activity, getBannerExpressAd());

                //render，渲染结果在onRenderSuccess/onRenderFail中处理
                getBannerExpressAd().render();
            }
        });
    }

    /**
     * Whatever ad is passed, picking a dislike reason clears and hides the shared banner
     * container, because the callback works on that container and not on the ad.
     */
    public static void attachDislike(Activity activity, TTNativeExpressAd ad) {
        setDislikeCallback(activity, ad);
    }

    private static void setDislikeCallback(final Activity activity, TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                // Showing and cancelling the dislike dialog are only logged. Only a selection
                // changes the banner state.
                EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_dislike_show");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Unlike hideBanner, this code has no null check, so the container must still be
                // set when the user picks a reason. The chosen position is appended to the logged
                // key, for example csj_dislike_selected:0.
                setBannerShowing(false);
                getBannerContainer().removeAllViews();
                getBannerContainer().setVisibility(View.INVISIBLE);
                EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_dislike_selected:" + position);
            }

            @Override
            public void onCancel() {
                EventLogger.logEventWithKey(activity, "AD_BANNER", "csj_dislike_cancel");
            }
        });
    }

    /**
     * Hides the container and then empties it. With no container it does nothing at all, and
     * bannerShowing is left as it was. The stored banner ad is kept until the next successful
     * showBanner destroys it or releaseAds does.
     */
    public static void hideBanner() {
        if (bannerContainer != null) {
            setBannerShowing(false);
            bannerContainer.setVisibility(View.INVISIBLE);
            bannerContainer.removeAllViews();
        }
    }
    
    
    /**
     * 加载穿山甲全屏视频广告
     *
     */
    public static void loadCsjFullScreenVideo(Activity activity, String unitId, String posId, String event) {

        // unitId is only logged; posId becomes the request's code id.
        Log.e("farm_log", unitId);

        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        // The request asks for a vertical express view accepted at 500 by 500.
        // loadInteractionVideo sends the same slot settings and differs only in its listeners and
        // show scene.
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // The ad this load returned, shown by this load's cached callback.
            private TTFullScreenVideoAd loadedAd;
            @Override
            public void onError(int code, String message) {
                // A load error sends reward false for the event, as on the YLH error path, but
                // nothing is written to EventLogger here.
                Log.e("farm_log", "onError, code: " + code + ", msg: " + message);
                Map<String, Object> map = new HashMap<>();
                map.put("reward", false);
                map.put("event", event);
                AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_REWARD_EVENT, map);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Shares the fullScreenVideoAd slot. The cached callback shows this load's own ad,
                // so overlapping loads each show theirs.
                loadedAd = setFullScreenVideoAd(ttFullScreenVideoAd);
                // The listeners go on the stored field, which at this point is the same object as
                // loadedAd.
                getFullScreenVideoAd().setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                        // The show is reported as AD_VIDEO_LOAD_EVENT with the plain code 2, not a
                        // map. The CSJ reward video reports its show the same way.
                        AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_LOAD_EVENT, 2);
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                        // Closing sends reward true with adCate "2" and action "2".
                        // onVideoComplete and onSkippedVideo do nothing, so the reward depends on
                        // onAdClose alone, and each call sends one event.
                        Log.e("farm_log", "onAdClose");
                        Map<String, Object> map = new HashMap<>();
                        map.put("reward", true);
                        map.put("event", event);
                        map.put("adCate", "2"); // 全屏视频
                        map.put("adChannel", "CSJ");
                        map.put("action", "2");
                        AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_REWARD_EVENT, map);
                    }
                    @Override
                    public void onVideoComplete() {

                    }
                    @Override
                    public void onSkippedVideo() {

                    }
                });


                // 绑定下载类广告监听事件
                getFullScreenVideoAd().setDownloadListener(new TTAppDownloadListener() {
                    // Every download callback is empty for this ad kind, so downloads from it
                    // leave no trace here.
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

            }

            @Override
            public void onFullScreenVideoCached() {
                // Shown straight from the cached callback with no runOnUiThread.
                // loadInteractionVideo wraps the same call in runOnUiThread. Not shown once
                // releaseAds has run between load and cache.
                if (getFullScreenVideoAd() != null) {
                    loadedAd.showFullScreenVideoAd(activity);
                }

            }
        });
        
    }
    
    /**
     * 加载穿山甲插屏广告
     */
    public static void loadInterstitialExpress(Activity activity, String unitId, String posId) {
        // unitId is only logged here as well; posId selects the interstitial slot, which is
        // requested with one ad at 350 by 350.
        Log.e("farm_log", unitId);
        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        //step2:创建插屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 350f)
                .build();
        //step3:请求广告，对请求回调的广告作渲染处理
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are dropped with no log and no event, so a failed interstitial just
            // never appears.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous stored interstitial is overwritten without destroy(). releaseAds
                // destroys only whichever interstitial is stored last.
                setInterstitialExpressAd(ads.get(0));
                // All show, click and dismiss callbacks are empty. Only the render outcome does
                // anything.
                getInterstitialExpressAd().setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure only logs; the interstitial stays stored and is never
                        // shown.
                        Log.e("farm_log", "插屏广告展示失败(" + code + ") : " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("farm_log", "插屏广告渲染成功");
                        // Show is posted to the UI thread because the render callback may arrive
                        // off it. An ad that releaseAds destroyed meanwhile is not shown.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getInterstitialExpressAd() != null) {
                                    // ads.get(0) is this load's own ad, so it is shown even if a
                                    // later load has already replaced the stored field.
                                    ads.get(0).showInteractionExpressAd(activity);
                                }
                            }
                        });
                    }
                });
                // render() starts the render that ends in onRenderSuccess or onRenderFail above.
                // Without it the interstitial is never shown.
                getInterstitialExpressAd().render();
            }
        });
    }

    /**
     * 加载穿山甲新插屏广告，缓存完成后直接展示
     */
    public static void loadInteractionVideo(Activity activity, String posId, String event) {

        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Unlike loadCsjFullScreenVideo, this path sends no reward event. It reports the show
        // through AD_INTERACTION_SHOW_EVENT and tracks interactionShowing.
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        //step3:调用loadFullScreenVideoAd加载广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // The ad this load returned, shown by this load's cached callback.
            private TTFullScreenVideoAd loadedAd;
            @Override
            public void onError(int code, String message) {
                // An error is only logged, and interactionShowing keeps its old value.
                Log.e("farm_log", "新插屏广告展示失败(" + code + ") : " + message);
                EventLogger.logEventWithKey(activity, "AD_FULL_SCREEN", "csj_load_error");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad goes into interactionVideoAd, which leaves the fullScreenVideoAd slot of
                // loadCsjFullScreenVideo untouched.
                loadedAd = setInteractionVideoAd(ad);
                getInteractionVideoAd().setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // The flag turns true here and false only in onAdClose, so an ad that
                        // never reports a close leaves it true.
                        setInteractionShowing(true);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("event", event);
                        AnalyticsTracker.getInstance().sendEvent(EventNames.AD_INTERACTION_SHOW_EVENT, map);
                        EventLogger.logEventWithKey(activity, "AD_FULL_SCREEN", "csj_show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Closing clears the flag and logs csj_close but sends no analytics event.
                        setInteractionShowing(false);
                        EventLogger.logEventWithKey(activity, "AD_FULL_SCREEN", "csj_close");
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

            }

            @Override
            public void onFullScreenVideoCached() {
                // The null check skips the show after releaseAds. The show itself is posted to the
                // UI thread with the GAME_GIFT_BONUS scene and no extra info.
                if (getInteractionVideoAd() != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Here the download listener is attached right after the show call.
                            // The other CSJ paths attach theirs when the ad loads.
                            loadedAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            loadedAd.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    EventLogger.logEventWithKey(activity, "AD_FULL_SCREEN", "csj_download_finished");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    EventLogger.logEventWithKey(activity, "AD_FULL_SCREEN", "csj_install");
                                }
                            });
                        }
                    });

                }

            }
        });
    }


    /**
     * 加载穿山甲激励视频
     *
     */
    public static void loadCsjRewardVideo(Activity activity, String unitId, String posId, String event) {

        // unitId is only logged; posId is the code id for this vertical reward request.
        Log.e("farm_log", unitId);
        //step1:创建TTAdNative对象,用于调用广告请求接口
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);

        //step2:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(500, 500)
                .setRewardName("") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(TTAdConstant.VERTICAL) //设置期望视频的播放方向
                .setMediaExtra("media_extra")
                .build();
        //step3:请求广告，调用激励视频广告异步请求接口
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // The ad this load returned, shown by this load's cached callback.
            private TTRewardVideoAd loadedAd;
            @Override
            public void onError(int code, String message) {
                // A load error sends reward false and logs csj_load_error. The stored reward ad
                // keeps its previous value.
                Log.e("farm_log", "onError, code: " + code + ", msg: " + message);
                Map<String, Object> map = new HashMap<>();
                map.put("reward", false);
                map.put("event", event);
                AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_REWARD_EVENT, map);
                EventLogger.logEventWithKey(activity, "AD_VIDEO", "csj_load_error");

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // loadedAd and the stored field hold the same object until another reward load
                // replaces the field.
                loadedAd = setRewardVideoAd(ad);
                //step4:设置广告互动监听回调
                getRewardVideoAd().setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Set by a playback error, which has already reported reward false.
                    private boolean videoError = false;
                    @Override
                    public void onAdShow() {
                        // The show goes out as AD_VIDEO_LOAD_EVENT with code 2, the same signal
                        // the CSJ full-screen video sends, and is also logged as csj_show.
                        AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_LOAD_EVENT, 2);
                        EventLogger.logEventWithKey(activity, "AD_VIDEO", "csj_show");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }
                    // As in the YLH path, closing grants the reward, here tagged channel CSJ and
                    // action "2", unless a playback error came first. This callback has no closed
                    // flag, so the event is sent once per call.
                    @Override
                    public void onAdClose() {
                        Log.e("farm_log", "onAdClose");
                        if (!videoError) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("reward", true);
                            map.put("event", event);
                            map.put("adCate", "1"); // 激励视频
                            map.put("adChannel", "CSJ");
                            map.put("action", "2");
                            AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_REWARD_EVENT, map);
                        }
                        EventLogger.logEventWithKey(activity, "AD_VIDEO", "csj_close");
                    }

                    @Override
                    public void onVideoComplete() {

                    }
                    // A playback error reports reward false. A close afterwards sends no reward.
                    @Override
                    public void onVideoError() {
                        videoError = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("reward", false);
                        map.put("event", event);
                        AnalyticsTracker.getInstance().sendEvent(EventNames.AD_VIDEO_REWARD_EVENT, map);
                        EventLogger.logEventWithKey(activity, "AD_VIDEO", "csj_error");
                    }
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The download listener logs only the finish and install steps, each under
                // AD_VIDEO.
                getRewardVideoAd().setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("farm_log", "onDownloadFinished");
                        EventLogger.logEventWithKey(activity, "AD_VIDEO", "csj_download_finished");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("farm_log", "onInstalled");
                        EventLogger.logEventWithKey(activity, "AD_VIDEO", "csj_installed");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                //step5:在缓存完成后展示
                // Not shown once releaseAds has run between load and cache.
                if (getRewardVideoAd() != null) {
                    loadedAd.showRewardVideoAd(activity);
                }

            }
        });
    }

    public static TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    /**
     * Returns its argument, so a load callback can store the ad and keep its own reference in one
     * expression, as with loadedAd.
     */
    public static TTRewardVideoAd setRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        AdManager.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    public static TTFullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    public static TTFullScreenVideoAd setFullScreenVideoAd(TTFullScreenVideoAd fullScreenVideoAd) {
        AdManager.fullScreenVideoAd = fullScreenVideoAd;
        return fullScreenVideoAd;
    }

    public static TTNativeExpressAd getInterstitialExpressAd() {
        return interstitialExpressAd;
    }

    public static TTNativeExpressAd setInterstitialExpressAd(TTNativeExpressAd interstitialExpressAd) {
        AdManager.interstitialExpressAd = interstitialExpressAd;
        return interstitialExpressAd;
    }

    public static TTFullScreenVideoAd getInteractionVideoAd() {
        return interactionVideoAd;
    }

    public static TTFullScreenVideoAd setInteractionVideoAd(TTFullScreenVideoAd interactionVideoAd) {
        AdManager.interactionVideoAd = interactionVideoAd;
        return interactionVideoAd;
    }

    public static boolean isBannerShowing() {
        return bannerShowing;
    }

    /**
     * Returns its argument like the ad setters; the callers here ignore the result.
     */
    public static boolean setBannerShowing(boolean bannerShowing) {
        AdManager.bannerShowing = bannerShowing;
        return bannerShowing;
    }

    public static boolean isInteractionShowing() {
        return interactionShowing;
    }

    public static boolean setInteractionShowing(boolean interactionShowing) {
        AdManager.interactionShowing = interactionShowing;
        return interactionShowing;
    }

    /**
     * The interstitial and banner ads are destroyed. The other ads and the container are just
     * dereferenced.
     */
    public static void releaseAds() {
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
        if (interstitialExpressAd != null) {
            // Only the two express ads are destroyed. The video ads are only dereferenced, so any
            // pending cached callback finds null and skips its show.
            interstitialExpressAd.destroy();
            interstitialExpressAd = null;
        }
        if (interactionVideoAd != null) {
            interactionVideoAd = null;
        }
        if (bannerExpressAd != null) {
            bannerExpressAd.destroy();
            bannerExpressAd = null;
        }
        // Once this is nulled, showBanner still requests ads, but onRenderSuccess finds no
        // container and adds nothing until setBannerContainer runs again.
        if (bannerContainer != null) {
            bannerContainer = null;
        }
    }

    public static TTNativeExpressAd getBannerExpressAd() {
        return bannerExpressAd;
    }

    public static TTNativeExpressAd setBannerExpressAd(TTNativeExpressAd bannerExpressAd) {
        AdManager.bannerExpressAd = bannerExpressAd;
        return bannerExpressAd;
    }

    public static FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    /**
     * This must be called with the host's container before showBanner for any banner view to be
     * added. releaseAds clears it.
     */
    public static void setBannerContainer(FrameLayout bannerContainer) {
        AdManager.bannerContainer = bannerContainer;
    }
}
