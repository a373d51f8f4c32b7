/*
 * Adds a fake channel of type wechat to ThirdPartyLoginManager's shared list before each test and
 * removes it after, so the login SDK's third-party pages list it. One test opens the settings page
 * through the facade and links the channel; the other taps the channel's button on the login page
 * and expects the bind-phone page. current idles the main looper before reading the top fragment,
 * and row reads the list's first row.
 */
package com.didi.unifylogin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.es.comm.login.LoginTestUsers;
import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;
import com.didi.unifylogin.entrance.ThirdPartySetActivity;
import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.AppServer;

/** The login SDK's third-party pages, with a channel that the app ships and that holds the user's token. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPagesTest {

    /**
     * The type, display name and token flag are fixed; the name is what the pages show, as the
     * asserts on 微信 check.
     */
    private final ThirdPartLogin channel = new ThirdPartLogin() {
        @Override
        public String getType() {
            return "wechat";
        }

        @Override
        public String getName() {
            return "微信";
        }

        @Override
        public boolean hasToken() {
            return true;
        }
    };

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Clears the override property after the class so it does not leak into other test classes
        // in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Before
    public void shipChannel() {
        // The list is static, so the channel must be removed after each test; remove finds this
        // same instance because the anonymous class keeps Object's equals.
        ThirdPartyLoginManager.getLogins().add(channel);
    }

    @After
    public void dropChannel() {
        ThirdPartyLoginManager.getLogins().remove(channel);
    }

    private static Fragment current(AbsLoginBaseActivity page) {
        // Idles first, so callers see the page after any pending fragment change.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /** The account settings list the channel unlinked; a tap links it. */
    @Test
    public void settingsLinkTheChannel() throws Exception {
        // A logged-in session for the cell is saved before the settings page is started.
        LoginStore.getInstance().saveSession(LoginTestUsers.login("13800007005", null), "13800007005", 7005L, 1);
        OneLoginFacade.getAuthService().startThirdPartySet(RuntimeEnvironment.getApplication());
        // The facade starts the activity; the test takes its intent and builds the activity under
        // Robolectric itself.
        Intent opened = SdkSignIn.awaitPage(ThirdPartySetActivity.class);
        ThirdPartySetActivity page = Robolectric.buildActivity(ThirdPartySetActivity.class, opened).setup().get();
        ListView list = page.findViewById(R.id.lv_third_party_list);
        // The list fills asynchronously, so the test waits for a row before reading it.
        SdkSignIn.await(() -> list.getCount() > 0);
        assertEquals("微信 未绑定", row(list));

        // Clicks row 0 through the list, passing a freshly built row view and id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SdkSignIn.await(() -> "微信 已绑定".equals(row(list)));
        assertEquals("微信 已绑定", row(list));
    }

    private static String row(ListView list) {
        // A new row view is built on each call from the adapter's current data, so repeated calls
        // see the bound state once it changes; only row 0 is read, so the channel must be first.
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Joins name, a space and state, for example 微信 未绑定.
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " " + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    /** Logging in with the channel on the phone page asks for the cell to bind to the channel's account. */
    @Test
    public void channelLoginAsksForTheCellToBind() {
        OneLoginActivity login = Robolectric.buildActivity(OneLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup channels = login.findViewById(R.id.third_part_login);
        // The channel's name must appear as the first child of the third-party login strip.
        assertEquals("微信", ((TextView) channels.getChildAt(0)).getText().toString());

        channels.getChildAt(0).performClick();
        Fragment page = current(login);
        assertTrue(page instanceof ThirdPartyPhoneFragment);
        android.view.ViewGroup top = page.getView().findViewById(R.id.login_top_view);
        // Child 1 of the top view holds the title, read by position.
        assertEquals("绑定手机号", ((TextView) top.getChildAt(1)).getText().toString());
    }
}
