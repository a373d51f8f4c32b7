package com.didi.es.biz.common.home.v3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.home.setting.SettingActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.psngr.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SdkSignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The newer home page (as the start page and the scheme dispatcher open it), its cards and tabs. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the home card's tap comes first: the fast-tap filter keeps its time across tests, and the clock restarts
public class MainV3ActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets the page run until the state that the server's answers bring is there. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the cards at the top of the list and at its end (left scrolled to the end). */
    public static String allShown(RecyclerView cards) {
        cards.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        String shown = shown(cards);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return shown + shown(cards);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String shown(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    /** Taps the shown text's view, or the nearest of its parents that takes taps. */
    public static void tap(View view, String text) throws InterruptedException {
        View found = find(view, text);
        assertNotNull(text + " in " + shown(view), found);
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page of the class that the app started since the last call (the pages started before it are passed over). */
    public static Intent started(String className) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !className.equals(next.getComponent().getClassName()));
        assertNotNull(className + " not started", next);
        return next;
    }

    /** The ride under way that openHome made. */
    static String ride;

    /** The home page that openHome opened, to pause and resume it as Android does. */
    static ActivityController<MainV3Activity> page;

    /**
     * Signs the user in, with a ride under way (made as the order form makes it, a driver coming: the server holds it
     * there), and opens the home page as the start page does.
     */
    static MainV3Activity openHome(String phone) throws Exception {
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        ride = AppOrders.make("软件园一期", 40.0430, 116.2890, "首都机场T3", 40.0799, 116.6031, "0");
        AppOrders.serverOrder(ride, 3, true);
        page = Robolectric.buildActivity(MainV3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainV3Activity.class)).setup();
        idle();
        return page.get();
    }

    /** The signed-in user's home page lists the cards the server answers (welcome, the ride under way, the company), which open their pages. */
    @Test
    public void homePageShowsTheUsersCards() throws Exception {
        MainV3Activity home = openHome("13300004444");
        RecyclerView cards = home.findViewById(R.id.main_home_recycler);
        // Each card comes with its own answer, the company's last of all.
        waitUntil(() -> allShown(cards).contains("您好，4444") && allShown(cards).contains("司机正在赶来") && allShown(cards).contains("用车制度"));
        String shown = allShown(cards);
        assertTrue(shown, shown.contains("您好，4444"));
        assertTrue(shown, shown.contains("司机正在赶来"));
        assertTrue(shown, shown.contains("用车制度"));
        assertFalse(shown, shown.contains("春节期间用车规则调整")); // the announcement of another company (HomeNoticeCardTest)

        // The company card's row opens its page in the web container.
        tap(cards, "用车制度");
        assertTrue(started("com.didi.es.fw.fusion.EsFusionWebActivity").getExtras().get("data_model").toString()
                .contains("https://h5.example/company/rules"));

        // The ride's card opens the ride's page (a driver on the way: the order under way).
        tap(cards, "司机正在赶来");
        Intent order = started("com.didi.es.orderflow.OrderFlowActivity");
        assertEquals(ride, order.getBundleExtra("order_flow_args").getString("oid"));
    }

    /** The home's operation that the server has for the user's company pops up with its picture and is kept as seen. */
    @Test
    public void operationOfTheUsersCompanyPopsUp() throws Exception {
        // Signed in on the login (the home asks signed-in users' operations) as 企业0071有限公司's rider, whom the server's data offers one.
        OneLoginFacade.getAuthService().go2Login(RuntimeEnvironment.getApplication());
        SdkSignIn.signIn(Robolectric.buildActivity(OneLoginActivity.class, SdkSignIn.awaitPage(OneLoginActivity.class)).setup().get(), "13300000071");
        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class, SdkSignIn.awaitPage(MainV3Activity.class)).setup().get();
        android.app.DialogFragment[] popup = {null};
        waitUntil(() -> (popup[0] = (android.app.DialogFragment) home.getFragmentManager().findFragmentByTag("UpgradeDialogFragment")) != null
                && ((android.widget.ImageView) popup[0].getView().findViewById(R.id.operate_dialog_image)).getDrawable() != null);
        assertTrue(popup[0].getDialog().isShowing());
        assertTrue(com.didi.es.biz.common.data.AppPreferences.getInstance2().isUpgradeShown("13300000071", "2"));
    }

    /** The workbench tab shows the company and the user's rides; the user's tab, the user and the menu whose settings entry opens the settings. */
    @Test
    public void workbenchAndUserTabsShowTheUsersData() throws Exception {
        MainV3Activity home = openHome("13300005555");
        View decor = home.getWindow().getDecorView();

        tap(decor, "工作台");
        waitUntil(() -> shown(decor).contains("企业5555有限公司") && shown(decor).contains("用车记录  1")); // the workbench's answer
        String shown = shown(decor);
        assertTrue(shown, shown.contains("企业5555有限公司"));
        assertTrue(shown, shown.contains("用车记录  1"));

        tap(decor, "我的");
        waitUntil(() -> shown(decor).contains("用户5555")); // the user tab's answer
        shown = shown(decor);
        assertTrue(shown, shown.contains("用户5555"));
        tap(decor, "设置");
        started(SettingActivity.class.getName());
    }
}
