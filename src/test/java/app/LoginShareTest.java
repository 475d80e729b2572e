/*
 * Robolectric tests of third-party login and sharing through UMShareAPI. UMShareAPI.signIn sets
 * the WEIXIN profile that a login will get, and installed apps are simulated with the shadow
 * package manager. Each flow is checked through the page callback, the toast and the MobclickAgent
 * labels.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginShareTest {

    private Page page;

    @Before
    public void signedOut() {
        // Starts every test with no WEIXIN profile signed in, so a profile from an earlier test
        // cannot answer its login.
        UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, null);
        page = new Page();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Makes the package visible to the package manager, so the installed check passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Map<String, String> profile(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Reads keys and values as pairs; an odd count throws on the missing last value.
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * Runs one wx login and returns its first answer, parsed.
     */
    private Map<?, ?> login() {
        page.client.thirdLogin("{\"type\":\"wx\"}", "lcb");
        Page.settle();
        return Page.json(page.callbacks("lcb").get(0));
    }

    @Test
    public void wechatLoginAnswersWithTheProfile() {
        install("com.tencent.mm");
        UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, profile("openid", "o1", "name", "Ann", "gender", "男", "iconurl", "http://a/i.png"));
        // openid becomes thirdId, name stays name, iconurl becomes avatar, and gender "男" becomes
        // "1". Success is also logged with the success label.
        assertEquals(Page.json("{\"result\":\"1\",\"thirdType\":\"1\",\"thirdId\":\"o1\",\"name\":\"Ann\",\"gender\":\"1\",\"avatar\":\"http://a/i.png\"}"), login());
        assertTrue(Page.logged("MobclickAgent").contains("onEvent APP_LOGIN_WX label=success"));
    }

    @Test
    public void loginMapsGenderAndFillsMissingFields() {
        install("com.tencent.mm");
        UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, profile("gender", "女"));
        // Without an openid no thirdId is sent, a missing name or avatar becomes "", and "女" maps
        // to "2".
        assertEquals(Page.json("{\"result\":\"1\",\"thirdType\":\"1\",\"name\":\"\",\"gender\":\"2\",\"avatar\":\"\"}"), login());
        UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, profile("openid", "o2", "gender", "?"));
        assertEquals("0", login().get("gender"));
        UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, profile("openid", "o3"));
        // An unknown gender, or no gender at all, maps to "0".
        assertEquals("0", login().get("gender"));
    }

    @Test
    public void loginWithoutWechatToastsAndDoesNotAnswer() {
        page.client.thirdLogin("{\"type\":\"wx\"}", "lcb");
        Page.settle();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(Page.logged("MobclickAgent").contains("onEvent APP_LOGIN_WX label=not_install"));
        // Without the app installed, the login only toasts and logs not_install; the page gets no
        // answer.
        assertEquals(Collections.emptyList(), page.received());
    }

    @Test
    public void loginWithoutAccountErrs() {
        install("com.tencent.mm");
        assertEquals(Page.json("{\"result\":\"2\"}"), login());
        // An installed app with no signed-in account answers result "2" and shows a failure toast
        // starting with the checked prefix.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败："));
    }

    @Test
    public void logoutForgetsTheAccount() {
        install("com.tencent.mm");
        UMShareAPI.signIn(SHARE_MEDIA.WEIXIN, profile("openid", "o1"));
        page.client.deleteOauthWx();
        Page.settle();
        // After deleteOauthWx, the same login fails as if no account existed.
        assertEquals("2", login().get("result"));
    }

    @Test
    public void shareAnswersSuccessWhenInstalledAndErrorWhenNot() {
        page.client.share("{\"target\":\"WECHAT\"}", "scb");
        Page.settle();
        // Without the app, share answers result "2" and logs the error label; once the app is
        // installed it answers "1" and logs success.
        assertEquals(Collections.singletonList("{\"result\":\"2\"}"), page.callbacks("scb"));
        assertTrue(Page.logged("MobclickAgent").contains("onEvent APP_SHARE_WX label=error"));

        install("com.tencent.mm");
        page.client.share("{\"target\":\"WECHAT\"}", "scb");
        Page.settle();
        assertEquals(Collections.singletonList("{\"result\":\"1\"}"), page.callbacks("scb"));
        assertTrue(Page.logged("MobclickAgent").contains("onEvent APP_SHARE_WX label=success"));
    }

    @Test
    public void eachShareTargetGoesToItsPlatform() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // Each row holds the page target, the SHARE_MEDIA name in the share log, and the event id;
        // QQ and QQ_ZONE both log APP_SHARE_QQ.
        String[][] targets = {{"WECHAT_CIRCLE", "WEIXIN_CIRCLE", "APP_SHARE_WX_CIRCLE"},
                {"QQ", "QQ", "APP_SHARE_QQ"}, {"QQ_ZONE", "QZONE", "APP_SHARE_QQ"}};
        for (String[] target : targets) {
            page.client.share("{\"target\":\"" + target[0] + "\"}", "scb");
            Page.settle();
            assertEquals(Collections.singletonList("{\"result\":\"1\"}"), page.callbacks("scb"));
            String text = page.activity.getString(com.tc.farm.R.string.share_text);
            // The shared text is the share_text string resource.
            assertTrue(Page.logged("UMShareAPI").contains("shared to " + target[1] + ": " + text));
            assertTrue(Page.logged("MobclickAgent").contains("onEvent " + target[2] + " label=success"));
        }
    }

    @Test
    public void blankParamsUnknownTargetOrOtherTypeDoNothing() {
        install("com.tencent.mm");
        page.client.share(" ", "scb");
        page.client.share("{\"target\":\"WEIBO\"}", "scb");
        page.client.thirdLogin("", "lcb");
        page.client.thirdLogin("{\"type\":\"qq\"}", "lcb");
        Page.settle();
        // Blank params, an unknown target, empty login params and a non-wx type all stop early: no
        // answer, no analytics and no toast.
        assertEquals(Collections.emptyList(), page.received());
        assertEquals(Collections.emptyList(), Page.logged("MobclickAgent"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
