/*
 * Checks that the launcher opens WebActivity with the game URL and a client attached. The WebView
 * sees the URL load before the systemStateChange onCreate and onResume calls. Back sends
 * press_Key_Back true to the page instead of closing it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import com.tc.farm.R;
import com.tc.farm.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheGamePageWithClient() {
        Page page = new Page();
        String gameUrl = page.activity.getString(R.string.game_url);
        assertEquals(WebActivity.class.getName(), page.launch.getComponent().getClassName());
        assertNotNull(page.client);
        assertEquals(Arrays.asList(gameUrl,
                "javascript:android.nativeCallback(\"systemStateChange\", 'onCreate')",
                "javascript:android.nativeCallback(\"systemStateChange\", 'onResume')"), page.launched);

        // onKeyDown is called directly, bypassing key dispatch.
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Page.settle();
        assertEquals(Arrays.asList("javascript:android.nativeCallback(\"press_Key_Back\", true)"), page.received());
    }
}
