package com.didi.biz.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.didi.biz.activity.UserInfoActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The main page's side menu: its entries open the user's page and the company's rules (a web page under its title). */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Intent nextPage() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheUserPageAndTheRules() {
        ConfigManager.getInstance().setPhone("13800001234");
        ConfigManager.getInstance().saveToken("token-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        while (nextPage() != null) {
            // pages the main page opened on its own
        }

        main.findViewById(R.id.user_info_rl).performClick();
        Intent userPage = nextPage();
        assertEquals(UserInfoActivity.class.getName(), userPage.getComponent().getClassName());
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, userPage).setup().get();
        assertEquals("138****1234", ((TextView) user.findViewById(R.id.user_phone_tv)).getText().toString());
        assertFalse(user.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.findViewById(R.id.menu_rule).performClick();
        Intent rules = nextPage();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        String url = ((WebViewModel) rules.getSerializableExtra("data_model")).url;
        assertTrue(url, url.startsWith(ApiUrls.RULE_URL + "?token=token-1"));
        ActivityController<WebActivity> rulePage = Robolectric.buildActivity(WebActivity.class, rules).create().start();
        WebView web = rulePage.get().findViewById(R.id.webView);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/rule.html?token=token-1"));
        rulePage.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The page's frame fills the screen under the title bar (the host's web view draws nothing here),
        // and the title bar takes the page's title from the web engine.
        assertTrue(web.isShown() && ((View) web.getParent()).getHeight() > 0);
        shadowOf(web).getWebViewClient().onPageStarted(web, loaded, null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用车制度");
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
        TextView title = (TextView) ((TitleBar) rulePage.get().findViewById(R.id.commonTitleBar)).getTitleView();
        assertTrue(title.isShown());
        assertEquals("用车制度", title.getText().toString());
    }
}
