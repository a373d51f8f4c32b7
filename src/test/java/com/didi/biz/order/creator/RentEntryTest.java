package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.ServiceType;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The main page's 包车 entry, which checks the user's car power before it opens the rental form. */
@RunWith(RobolectricTestRunner.class)
public class RentEntryTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The next page that the main page opened, past the permission requests of its IM login. */
    private static Intent opened(MainActivity main) {
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** 包车 asks for the user's car power: without it the page says so, with it (as the profile saves it) the rental form opens. */
    @Test
    public void rentEntryOpensTheFormOnlyWithTheCarPower() throws Exception {
        String phone = "13900008003";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        idle();
        View rent = ((LinearLayout) main.findViewById(R.id.callTypesLayout)).getChildAt(2);
        assertEquals("包车", ((TextView) rent.findViewById(R.id.callTypeTxt)).getText().toString());
        ConfigManager.getInstance().setCarPower("1,2");
        rent.performClick();
        idle();
        assertNull(opened(main));
        Dialog said = ShadowDialog.getLatestDialog();
        assertTrue(said.isShowing());
        assertTrue(((TextView) said.findViewById(R.id.dialogContent)).getText().toString().contains("您暂无包车权限"));

        ConfigManager.getInstance().setCarPower("1,2,4");
        rent.performClick();
        Intent opened = opened(main);
        assertEquals(CreatorMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ServiceType.RentCar, opened.getSerializableExtra("creatorType"));
    }
}
