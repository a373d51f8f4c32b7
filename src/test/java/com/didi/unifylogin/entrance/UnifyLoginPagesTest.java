package com.didi.unifylogin.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.setting.SettingActivity;
import com.didi.es.psngr.R;
import com.didi.unifylogin.store.LoginStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The login SDK's pages, opened as the app's own pages open them. */
@RunWith(RobolectricTestRunner.class)
public class UnifyLoginPagesTest {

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
    public void settingsPasswordRowOpensSetPasswordForTheSignedInCell() {
        ConfigManager.getInstance().setToken("token-1");
        LoginStore.getInstance().saveSession("token-1", "13800001234", 42L, 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.setting_item_pwd_modify).performClick();
        Intent opened = nextPage();
        assertEquals(SetPwdActivity.class.getName(), opened.getComponent().getClassName());
        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tips = page.findViewById(R.id.tv_sub_title);
        assertEquals("为账号 138 **** 1234 设置登录密码", tips.getText().toString());
    }
}
