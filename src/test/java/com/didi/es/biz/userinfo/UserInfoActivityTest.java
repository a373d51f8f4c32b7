package com.didi.es.biz.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.biz.web.models.WebViewModel;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.UserInfo;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.psngr.R;
import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The user page, as the side menu opens it: the kept profile, the masked phone, and the exit row for the role. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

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

    @Test
    public void showsTheKeptProfileAndTheChiefAdminDissolvesTheCompany() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().setPhone("13812345678");
        LoginStore.getInstance().setToken("user-token");
        AppPreferences.getInstance2().saveCompanyName("13812345678", "测试企业有限公司");
        UserInfo user = new UserInfo();
        user.setNickname("张三");
        user.setRoleType(0);
        user.setRoleAlias("A,System_Init_Super_Admin");
        user.setRoleNames("总管理员");
        ConfigManager.getInstance().saveUserInfo(user);

        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)).setup().get();

        assertEquals("张三", text(page, R.id.user_name_tv).getText().toString());
        assertEquals("138****5678", text(page, R.id.user_phone_tv).getText().toString());
        assertEquals("总管理员", text(page, R.id.user_role_tv).getText().toString());
        assertEquals("测试企业有限公司", text(page, R.id.user_enterprise_tv).getText().toString());
        assertEquals(app.getString(R.string.dissolve_enterprise), text(page, R.id.user_exit_tv).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.user_suoper_tip_ll).getVisibility());

        page.findViewById(R.id.user_exit_ll).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = ((WebViewModel) web.getSerializableExtra(WebActivity.DATA_MODEL)).url;
        assertTrue(url, url.contains("quit-company") && url.contains("&token=user-token&company_name=测试企业有限公司"));
    }
}
