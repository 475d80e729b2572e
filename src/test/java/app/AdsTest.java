/*
 * Robolectric tests of the ad flows reached through the page client and AdManager. Page answers
 * arrive as javascript:android.nativeCallback(name, data) calls. In the reward video params,
 * adNext picks the channel: 1 gives CSJ and 2 gives YLH. Banner, interaction, full-screen and
 * interstitial ads are each checked, along with bad params.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tc.farm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.sdk.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void csjRewardVideoRewardsThePage() {
        Page page = new Page();
        // With adNext 1 the page first gets playing_Video_CallBack with no data, then cb with
        // reward true, adCate "1", adChannel CSJ and action "2".
        page.client.showVideoAd("{\"posId\":\"p1\",\"event\":\"e1\",\"adNext\":1}", "cb");
        Page.settle();
        assertEquals(Arrays.asList(
                "javascript:android.nativeCallback(\"playing_Video_CallBack\", )",
                "javascript:android.nativeCallback(\"cb\", {\"reward\":true,\"adCate\":\"1\",\"adChannel\":\"CSJ\",\"action\":\"2\",\"event\":\"e1\"})"),
                page.received());
    }

    @Test
    public void ylhRewardVideoIsShownOnLoadAndRewardsOnce() {
        Page page = new Page();
        View decor = page.activity.getWindow().getDecorView();
        // Clears the UI flags, so the last assertion shows that immersive sticky was set again
        // after the video.
        decor.setSystemUiVisibility(0);
        page.client.showVideoAd("{\"posId\":\"p1\",\"event\":\"e1\",\"adNext\":2}", "cb");
        Page.settle();
        // Compared as parsed JSON so that key order does not matter; YLH answers with action "1"
        // where CSJ answers with "2".
        assertEquals(Collections.singletonList(Page.json(
                "{\"reward\":true,\"event\":\"e1\",\"adCate\":\"1\",\"adChannel\":\"YLH\",\"action\":\"1\"}")),
                Arrays.asList(Page.json(page.callbacks("cb").get(0))));
        // The shown ad is logged under YOUR_YLH_POS_ID, not under the page's posId p1.
        assertTrue(Page.logged("GDTADManager").contains("reward video ad shown: YOUR_YLH_POS_ID"));
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Test
    public void bannerShowsOnceHidesAndIsDislikedAway() {
        Page page = new Page();
        FrameLayout container = page.activity.findViewById(R.id.banner_container);
        page.client.showBannerAd("{\"event\":\"b1\"}", "bcb");
        Page.settle();
        // The banner answers with its params string unchanged.
        assertEquals(Collections.singletonList("{\"event\":\"b1\"}"), page.callbacks("bcb"));
        assertEquals(1, container.getChildCount());

        page.client.showBannerAd("{\"event\":\"b2\"}", "other");
        Page.settle();
        // A second show while a banner is up answers nothing, not even on the new callback name,
        // and adds no view.
        assertEquals(Collections.emptyList(), page.received());
        assertEquals(1, container.getChildCount());

        page.client.hideBannerAd();
        Page.settle();
        assertEquals(0, container.getChildCount());
        // Hiding empties the container and leaves it INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertFalse(AdManager.isBannerShowing());

        page.client.showBannerAd("{\"event\":\"b3\"}", "bcb");
        Page.settle();
        assertEquals(Collections.singletonList("{\"event\":\"b3\"}"), page.callbacks("bcb"));
        // Clicking the banner's view removes it the same way hideBannerAd does.
        container.getChildAt(0).performClick();
        Page.settle();
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertFalse(AdManager.isBannerShowing());
    }

    @Test
    public void interactionVideoShowsAgainAfterItCloses() {
        Page page = new Page();
        page.client.showInteractionAd("{\"event\":\"i1\"}", "icb");
        Page.settle();
        assertEquals(Collections.singletonList("{\"event\":\"i1\"}"), page.callbacks("icb"));
        // The flag is already cleared once the answer arrives, so the second show goes through.
        assertFalse(AdManager.isInteractionShowing());
        page.client.showInteractionAd("{\"event\":\"i2\"}", "icb");
        Page.settle();
        assertEquals(Collections.singletonList("{\"event\":\"i2\"}"), page.callbacks("icb"));
    }

    @Test
    public void fullScreenVideoRewardsThePageAndFailsWithoutPosId() {
        Page page = new Page();
        page.client.showVideoAd("not json", "rcb"); // names the reward callback, loads nothing
        AdManager.loadCsjFullScreenVideo(page.activity, "unit", "pos", "f1");
        Page.settle();
        // Full-screen rewards use adCate "2"; the answer goes to rcb, the reward callback last
        // named by showVideoAd.
        assertEquals(Collections.singletonList(Page.json(
                "{\"reward\":true,\"event\":\"f1\",\"adCate\":\"2\",\"adChannel\":\"CSJ\",\"action\":\"2\"}")),
                Arrays.asList(Page.json(page.callbacks("rcb").get(0))));

        AdManager.loadCsjFullScreenVideo(page.activity, "unit", "", "f2");
        Page.settle();
        // An empty posId answers reward false with only the event. callbacks returns just the
        // answers since its previous read, so get(0) is the answer for f2.
        assertEquals(Page.json("{\"reward\":false,\"event\":\"f2\"}"), Page.json(page.callbacks("rcb").get(0)));
    }

    @Test
    public void overlappingVideoLoadsEachShowTheirOwnAdAndNoneShowsAfterRelease() {
        Page page = new Page();
        page.client.showVideoAd("{\"posId\":\"p1\",\"event\":\"e1\",\"adNext\":1}", "cb");
        page.client.showVideoAd("{\"posId\":\"p1\",\"event\":\"e2\",\"adNext\":1}", "cb");
        AdManager.loadCsjFullScreenVideo(page.activity, "unit", "pos", "f1");
        AdManager.loadCsjFullScreenVideo(page.activity, "unit", "pos", "f2");
        Page.settle();
        List<Object> events = new ArrayList<>();
        for (String data : page.callbacks("cb"))
            events.add(Page.json(data).get("event"));
        // Overlapping loads each answer with their own event, in call order. The full-screen
        // answers also go to cb, because cb is the last reward callback named.
        assertEquals(Arrays.asList("e1", "e2", "f1", "f2"), events);

        AdManager.loadCsjRewardVideo(page.activity, "unit", "pos", "r3");
        AdManager.loadCsjFullScreenVideo(page.activity, "unit", "pos", "f3");
        new Handler(Looper.getMainLooper()).post(AdManager::releaseAds); // after the loads, before the caches
        Page.settle();
        // Releasing before the loaded ads are shown means that neither r3 nor f3 answers.
        assertEquals(Collections.emptyList(), page.callbacks("cb"));
    }

    @Test
    public void interstitialIsRenderedAndShown() {
        Page page = new Page();
        AdManager.loadInterstitialExpress(page.activity, "unit", "pos");
        Page.settle();
        assertTrue(Page.logged("TTAdSdk").contains("interstitial express ad shown"));
    }

    @Test
    public void paramsWithoutEventOrNotJsonLoadNothing() {
        Page page = new Page();
        FrameLayout container = page.activity.findViewById(R.id.banner_container);
        page.client.showBannerAd("{}", "bcb");
        page.client.showInteractionAd("not json", "icb");
        page.client.showVideoAd("{\"posId\":\"p1\",\"adNext\":1}", "cb");
        Page.settle();
        assertEquals(Collections.emptyList(), page.received());
        assertEquals(0, container.getChildCount());
        // Bad params fail early: no event, not JSON, or a posId without an event. Nothing is
        // answered, no view is added, and TTAdSdk logs nothing.
        assertEquals(Collections.emptyList(), Page.logged("TTAdSdk"));
    }
}
