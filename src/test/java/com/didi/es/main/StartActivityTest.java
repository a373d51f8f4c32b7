/*
 * Drives the launcher splash under Robolectric against the test server. It checks where the splash
 * goes after its delay with and without a cached token and company, that leaving early starts
 * nothing, and that a returning user with an unfinished order is offered it on the main page. The
 * helpers advance the main looper's clock instead of waiting in real time, and they read started
 * pages off the application shadow's queue, which each read empties by one.
 */
package com.didi.es.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.login.LoginVerCodeActivity;
import com.didi.es.model.Address;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import server.AppServer;

/** The splash leads to the password login, or with a cached company and token to the main page. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** Runs the splash for its four seconds and returns the page it opened. */
    private static Intent nextAfterSplash(StartActivity splash) {
        // Advances the main looper's clock by four seconds, so delayed tasks posted up to then,
        // such as the splash's redirect, run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the next start or null.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashWithoutCachedCompanyLeadsToPasswordLogin() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals("com.didi.es.comm.login.LoginPwdActivity", nextAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void splashShowsCachedCompanyAndLeadsToMain() {
        ConfigManager.getInstance().saveToken("token-1");
        ConfigManager.getInstance().saveCompanyName("1001", "测试企业有限公司");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals("测试企业有限公司", ((TextView) splash.findViewById(R.id.companyNameTV)).getText().toString());
        assertEquals("com.didi.es.main.MainActivity", nextAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNoPage() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        // Setup may already have queued starts; clearing them lets the final null check see only
        // starts made after the back press.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The back press and the full teardown happen before the delay ends; the four seconds
        // idled afterwards would run a pending redirect if it were still scheduled.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);

        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The view under root that shows the text, or null. */
    private static View showing(View root, String text) {
        // Depth-first search: a TextView whose whole text equals the target matches itself,
        // otherwise the children are searched in order and the first hit wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf, so a leaf
        // that doesn't match returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = showing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls up to 300 times, each with 50 ms of real sleep and 50 ms of looper time, about 15
     * seconds in all, and returns the first non-null value or null after the last try.
     */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 300 && value == null; i++) {
            // The real sleep gives other threads time to run; the looper idle then runs whatever
            // they posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            value = found.get();
        }
        return value;
    }

    /** The next page of the type that the app opened, the others it opened before it passed over. */
    private static Intent opened(Class<?> page) throws InterruptedException {
        return await(() -> {
            // An intent with no component is skipped instead of being dereferenced.
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && page.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /** A user signed in once by code, who left an order waiting, starts the app again from the launcher. */
    @Test
    public void anUnfinishedOrderIsOfferedAtTheStartAndOpens() throws Exception {
        String phone = "13500007791";
        LoginVerCodeActivity login = Robolectric.buildActivity(LoginVerCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        login.findViewById(R.id.login_tv_get_code).performClick();
        ((EditText) login.findViewById(R.id.login_vcode_input)).setText(LoginTestUsers.codeOf(phone));
        login.findViewById(R.id.login_btn_submit).performClick();
        assertEquals(MainActivity.class.getName(), LoginTestUsers.awaitStarted().getComponent().getClassName());
        // The user ordered a car (the form's order) and left the app before a driver took it.
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("李四", "13900001234"), "1"));
        assertTrue(opened(WaitForCarResponseActivity.class) != null);
        form.finish();

        Intent main = nextAfterSplash(Robolectric.buildActivity(StartActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Waits until the latest dialog shows the first text, then returns the view showing the
        // second; checking the first text keeps a matching button on some other dialog from being
        // picked.
        View open = await(() -> ShadowDialog.getLatestDialog() == null
                || showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您有一个未完成的行程") == null ? null
                : showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看行程"));
        open.performClick();

        // opened drops every other start queued since, such as those the main page made, until it
        // reaches the waiting page.
        Intent waiting = opened(WaitForCarResponseActivity.class);
        // The from address matches the order placed above, so the reopened page belongs to that
        // order.
        assertEquals("西二旗", ((Address) waiting.getParcelableExtra("from")).getDisplayname());
    }
}
