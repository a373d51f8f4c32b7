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

import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The home part's settings page (as the user tab's menu opens it): its rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static Activity opened;

    /** The texts that show on the screen, each followed by "|". */
    private static String shown(View view) {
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

    /** Taps the settings row and opens the page it starts; gives that page's texts. */
    @SuppressWarnings("unchecked")
    private static String openRow(int row, String page) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(page, started.getComponent().getClassName());
        opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(page), started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return shown(opened.getWindow().getDecorView());
    }

    @Test
    public void networkRowOpensTheNetworkSettings() throws Exception {
        String shown = openRow(R.id.setting_item_about_layout1111, "com.didi.es.biz.common.home.network.NetworkSettingActivity");
        assertTrue(shown, shown.startsWith("网络设置|") && shown.contains("|中国大陆|中国香港|其他国家和地区|"));
        // Tapping another area asks to restart the app.
        View hk = opened.findViewById(R.id.rl_network_hk);
        assertTrue(hk.isShown() && hk.getHeight() > 0);
        hk.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordFreePayRowOpensTheSignedPayments() throws Exception {
        String shown = openRow(R.id.setting_item_free_secret_pay, "com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity");
        assertTrue(shown, shown.contains(RuntimeEnvironment.getApplication().getString(R.string.wallet_pay_method_title)));
    }
}
