/*
 * Checks the newer SettingActivity. The first test saves a session and collects each shown
 * clickable row by its first text. It clicks each row in turn and records the started activity's
 * class name, plus the URL from its data_model extra when present, then compares the result with
 * the expected map. The second test follows the network row into NetworkSettingActivity, reads the
 * texts it shows, and taps the Hong Kong area to raise a dialog.
 */
package com.didi.es.biz.common.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The newer settings page: each row it shows opens its page; the network row's page names the areas. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The rows a page shows, by their text: a clickable row and its first text. */
    private static void rows(View view, Map<String, View> rows) {
        // Subtrees that are not shown are cut off, so hidden rows never enter the map.
        if (!view.isShown()) {
            return;
        }
        // A ViewGroup with a click listener counts as a row and its children are not searched. Its
        // first child must be a TextView or the cast throws. If two rows share a text, the later
        // view replaces the earlier one, but the key keeps its first position.
        if (view.hasOnClickListeners() && view instanceof ViewGroup) {
            rows.put(((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString(), view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    @Test
    public void everyRowShownOpensItsPage() throws Exception {
        String token = LoginTestUsers.login("13800007002", null);
        ConfigManager.getInstance().setToken(token);
        LoginStore.getInstance().saveSession(token, "13800007002", 7002L, 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // idle() runs work posted during setup, so rows shown only after it are included in the
        // walk.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, View> rows = new LinkedHashMap<>();
        rows(settings.findViewById(android.R.id.content), rows);

        Map<String, String> opened = new LinkedHashMap<>();
        for (Map.Entry<String, View> row : rows.entrySet()) {
            row.getValue().performClick();
            // If a row starts no activity, page is null and the next line throws.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A short class name can keep part of the package: for example,
            // ".home.network.NetworkSettingActivity" becomes "NetworkSettingActivity" after the
            // last dot.
            String name = page.getComponent().getShortClassName();
            // The data_model's toString() is split at single quotes and the second piece is kept,
            // so a text of the form X{url='U', ...} yields U.
            opened.put(row.getKey(), name.substring(name.lastIndexOf('.') + 1)
                    + (page.hasExtra("data_model") ? " " + page.getExtras().get("data_model").toString().split("'")[1] : ""));
        }

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("个人信息管理", "UserInfoManagerCenterActivity");
        expected.put("消息设置", "NoticeManagerActivity");
        expected.put("免密支付", "EsSignListActivity");
        expected.put("网络设置", "NetworkSettingActivity");
        expected.put("关于我们", "AboutActivity");
        expected.put("法律条款", "EsFusionWebActivity https://page.example/driver-activity-biz/policy-agreement/index.html?mode=2&bc_appid=APP_ID_PLACEHOLDER&bc_scene=app&lang=zh-CN");
        expected.put("个人信息保护政策摘要", "EsFusionWebActivity https://assets.example/static/web/app_v2/h5_blue/passenger/apps/privacy/summary/index.html");
        expected.put("个人信息收集清单", "EsFusionWebActivity https://assets.example/static/web/app_v2/h5_blue/passenger/apps/privacy/collection-list/index.html");
        expected.put("第三方信息共享清单", "EsFusionWebActivity https://assets.example/static/web/app_v2/h5_blue/passenger/apps/privacy/share-list/index.html");
        // Map equality ignores order, so a row that is missing, is extra, or opens a different
        // page fails the test.
        assertEquals(expected, opened);
    }

    /** The texts that show on the screen, each followed by "|". */
    private static String shown(View view) {
        // A view that is not shown returns "" together with its children. A TextView with no text
        // adds no |.
        StringBuilder out = new StringBuilder();
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void networkRowOpensTheNetworkSettings() {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // its dialog goes on the page the tracker reports
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_item_about_layout1111).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        // getNextStartedActivity only records the intent, so NetworkSettingActivity is built here
        // from it.
        Activity opened = Robolectric.buildActivity(com.didi.es.biz.common.home.network.NetworkSettingActivity.class, started).setup().get();
        // A full second of looper time lets delayed work the page posted run before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        String shown = shown(opened.getWindow().getDecorView());
        // The texts must begin with the title and list the three areas next to each other, in this
        // order.
        assertTrue(shown, shown.startsWith("网络设置|") && shown.contains("|中国大陆|中国香港|其他国家和地区|"));
        // Tapping another area asks to restart the app.
        View hk = opened.findViewById(R.id.rl_network_hk);
        // The row must be visible and laid out with a height before it is clicked.
        assertTrue(hk.isShown() && hk.getHeight() > 0);
        hk.performClick();
        // getLatestDialog gives the most recently created dialog, which must still be showing
        // after the tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
