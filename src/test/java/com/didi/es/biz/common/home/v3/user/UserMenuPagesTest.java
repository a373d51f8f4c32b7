package com.didi.es.biz.common.home.v3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.fw.router.CustomUriUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The pages that the user tab's menu opens (its entries' schemes, as the server sends them), each
 * opened with the intent that the menu's link sends, showing its page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMenuPagesTest {

    /**
     * Walks the tree depth first and appends each TextView's text followed by '|', in child order.
     * For example, a layout holding TextViews "A" and "B" gives "A|B|". Views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Follows the menu entry's link from a page, opens the page it starts and gives its texts. */
    private static String open(String page) {
        // A set-up FragmentActivity serves as the context the router starts the page from.
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomUriUtil.handleCustomUri(from, "esapp://native?target=com.didi.es.biz.common.home." + page);
        // Takes the earliest started intent the application's shadow has not yet handed out. It is
        // null if the router started nothing, which assertNotNull then reports.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.didi.es.biz.common.home." + page, started.getComponent().getClassName());
        // Building with the started intent gives the page the extras the router put on it.
        Activity opened = Robolectric.buildActivity(activityClass(started), started).setup().get();
        // Advances the paused main looper by one second, so tasks the page posted with a delay run
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return shown(opened.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class name comes from the intent at run time, so the cast to an Activity type is
            // unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of needing a checked
            // exception on the callers.
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachMenuLinkOpensItsPage() {
        // Each row holds the page's class name relative to com.didi.es.biz.common.home. and a text
        // that page must show. For example, "setting.SettingActivity" targets
        // com.didi.es.biz.common.home.setting.SettingActivity.
        String[][] pages = {
                {"v3.user.ui.activity.NoticeManagerActivity", "系统通知设置"},
                {"v3.user.ui.activity.AutomationManagerActivity", "自动化决策功能选项"},
                {"v3.user.ui.activity.AuthorizationManagerActivity", "撤回授权"},
                {"setting.SettingActivity", "设置"},
                {"about.view.AboutActivity", "关于我们"},
                {"userinfo.UserInfoActivity", "个人信息"},
        };
        for (String[] page : pages) {
            String shown = open(page[0]);
            // The message carries the page and all of its text, so a failure shows what the page
            // displayed instead.
            assertTrue(page[0] + ": " + shown, shown.contains(page[1]));
        }
    }
}
