/*
 * Robolectric tests that call the page-facing client methods of a Page and check the native
 * results: analytics calls, clipboard and toast, started activities, WebView reload, finishing,
 * and MediaPlayer states.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.tc.farm.activity.LoadingActivity;
import com.tc.farm.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    /**
     * Each call takes the next started intent off the application's queue, so a test reads its
     * starts in order.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void onEventSendsAnalyticsEvents() {
        Page page = new Page();
        page.client.onEvent("{\"eventId\":\"E1\",\"key\":\"k\"}");
        page.client.onEvent("{\"eventId\":\"E2\",\"map\":\"{\\\"a\\\":\\\"1\\\"}\"}");
        page.client.onEvent("{\"eventId\":\"E3\"}");
        page.client.onEvent("not json");
        page.client.stat("{\"eventId\":\"E4\",\"key\":\"k\"}");
        page.client.stat("not json");
        // Only well-formed onEvent calls reach MobclickAgent. A key becomes the label, a map
        // string is parsed into onEventObject, and a call with neither gives a plain onEvent. The
        // non-JSON input and both stat calls log nothing.
        assertEquals(Arrays.asList("onEvent E1 label=k", "onEventObject E2 map={a=1}", "onEvent E3"),
                Page.logged("MobclickAgent"));
    }

    @Test
    public void onCopyFillsTheClipboard() {
        Page page = new Page();
        page.client.onCopy("ABC");
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // onCopy puts the text into the primary clip and shows a toast with the text checked
        // below.
        assertEquals("ABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制邀请码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlReloadAndExit() {
        Page page = new Page();
        page.client.openUrl("https://farm.example.com/b.html");
        Intent started = nextStarted();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://farm.example.com/b.html", started.getStringExtra("url"));

        page.client.reload();
        // The reload is counted only after settling, so the client does not reload within the call
        // itself.
        Page.settle();
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        assertFalse(page.activity.isFinishing());
        page.client.exitApp();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void forceUpdateReopensTheLoadingPageInANewTask() {
        Page page = new Page();
        page.client.forceUpdate();
        assertTrue(page.activity.isFinishing());
        Intent started = nextStarted();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        // Android refuses an activity started from the application context without a new task
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void musicLoopsPausesStopsAndIsReplacedWhileSoundsPlayOnce() {
        Page page = new Page();
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer in creation order: 0 is the first music, 1 and 2 are the
        // a.mp3 and b.mp3 pair, and 3 is the sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // playMusic only prepares asynchronously, so the player reaches STARTED after settling.
        page.client.playMusic("http://farm.example.com/a.mp3");
        Page.settle();
        ShadowMediaPlayer music = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
        assertTrue(players.get(0).isLooping());
        assertEquals(DataSource.toDataSource("http://farm.example.com/a.mp3"), music.getDataSource());
        page.client.pauseMusic();
        assertEquals(ShadowMediaPlayer.State.PAUSED, music.getState());
        page.client.stopMusic();
        // stopMusic releases the player, which puts it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, music.getState());

        page.client.playMusic("http://farm.example.com/a.mp3");
        page.client.playMusic("http://farm.example.com/b.mp3");
        Page.settle();
        // The second playMusic released the a.mp3 player; only b.mp3 reaches STARTED.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(2)).getState());
        page.client.stopMusic();

        page.client.playSound("http://farm.example.com/pop.mp3");
        Page.settle();
        ShadowMediaPlayer sound = shadowOf(players.get(3));
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        assertFalse(players.get(3).isLooping());
        // Idles the main looper far enough for the one-shot sound to complete, which releases it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
        // Pause and stop create no players, so the four come from the three music calls and the
        // one sound.
        assertEquals(4, players.size());
    }
}
