package com.didi.es.biz.userinfo;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.startpage.StartActivityTest;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.psngr.R;
import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The user page, as the side menu opens it: the kept profile, the masked phone, and the exit row for the role. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static TextView text(UserInfoActivity page, int id) {
        return (TextView) page.findViewById(id);
    }

    /**
     * The app keeps its preferences in a static store bound to the first Application that asked:
     * the next test's Application gets a store of its own.
     */
    @After
    public void forgetTheStore() throws Exception {
        Field store = AppPreferences.class.getDeclaredField("instance2");
        store.setAccessible(true);
        store.set(null, null);
    }

    /**
     * 13300009236 is 企业9236有限公司's 总管理员 (user_roles.tsv): signed in, the newer shell's start page asks for the
     * profile, and the user page that the side menu opens names the role and offers 解散企业.
     */
    @Test
    public void showsTheProfileAndTheChiefAdminDissolvesTheCompany() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13300009236";
        String token = LoginTestUsers.login(phone, null);
        LoginStore.getInstance().saveSession(token, phone, 1L, 1);
        ConfigManager.getInstance().setPhone(phone);
        com.didi.biz.config.ConfigManager.getInstance().saveToken(token);
        // The newer shell's start page (past the terms) asks for the profile and goes on to the home, which keeps the company's name.
        StartActivityTest.startPastTheTerms();
        Intent next = null;
        for (int i = 0; i < 300 && (next == null || !MainV3Activity.class.getName().equals(next.getComponent().getClassName())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        Robolectric.buildActivity(MainV3Activity.class, next).setup();
        waitUntil(() -> ConfigManager.getInstance().getUserInfo() != null
                && !ConfigManager.getInstance().getUserInfo().getRoleAlias().isEmpty()
                && !TextUtils.isEmpty(ConfigManager.getInstance().getCompanyName(phone)));

        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();

        assertEquals("133****9236", text(page, R.id.user_name_tv).getText().toString());
        assertEquals("133****9236", text(page, R.id.user_phone_tv).getText().toString());
        assertEquals("总管理员", text(page, R.id.user_role_tv).getText().toString());
        assertEquals("企业9236有限公司", text(page, R.id.user_enterprise_tv).getText().toString());
        assertEquals(app.getString(R.string.dissolve_enterprise), text(page, R.id.user_exit_tv).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.user_suoper_tip_ll).getVisibility());

        page.findViewById(R.id.user_exit_ll).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = ((WebViewModel) web.getSerializableExtra(WebActivity.DATA_MODEL)).url;
        assertTrue(url, url.contains("quit-company") && url.contains("&token=" + token + "&company_name=" + URLEncoder.encode("企业9236有限公司", "UTF-8")));
    }
}
