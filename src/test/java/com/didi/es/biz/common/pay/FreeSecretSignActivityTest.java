package com.didi.es.biz.common.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.biz.common.home.v3.home.MainV3ActivityTest;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.pay.WeChatOnPhone;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The WeChat password-free pay page: a user who signed it turns it off; the confirm and the request's loading say so. */
@RunWith(RobolectricTestRunner.class)
public class FreeSecretSignActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
        AppServer.state.remove("pay.sign.accept");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(dialogs(), done.getAsBoolean());
    }

    /** The text of the dialogs showing. */
    private static String dialogs() {
        StringBuilder shown = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.append(MainV3ActivityTest.shown(dialog.getWindow().getDecorView()));
            }
        }
        return shown.toString();
    }

    /** Taps the button of the showing dialogs that reads the text. */
    private static void tapInDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError(text + " in " + dialogs());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void turningItOffAsksToTurnItOffAndSaysItIsTurningOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app); // this test's application, as in a process of its own: dialogs show on its pages
        String phone = "13900007521";
        String token = LoginTestUsers.login(phone, null);
        LoginStore.getInstance().saveSession(token, phone, 1L, 1);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        WeChatOnPhone.install(app, false); // WeChat is on the phone

        // Opened as the password-free guide opens it; the user turns it on and signs in WeChat.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FreeSecretSignActivity.start(caller, null);
        ActivityController<FreeSecretSignActivity> page = Robolectric.buildActivity(FreeSecretSignActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        await(() -> page.get().findViewById(R.id.swbutton) != null); // its sign info comes from the server
        CompoundButton toggle = page.get().findViewById(R.id.swbutton);
        await(toggle::isShown);
        toggle.setChecked(true);
        assertTrue(dialogs(), dialogs().contains("正在跳转…"));
        await(() -> !dialogs().contains("正在跳转…")); // the sign is handed to WeChat
        page.pause();
        AppServer.state.put("pay.sign.accept", true); // the user accepts in WeChat, which opens the sign page
        new java.net.URL(System.getProperty(AppServer.OVERRIDE) + "/wallet.example/withhold/authorize?ticket=" + token + ":133").openStream().close();
        page.resume();
        await(() -> toggle.isChecked() && dialogs().contains("我知道了"));
        tapInDialog("我知道了");

        toggle.setChecked(false);
        await(() -> dialogs().contains("确定关闭免密支付吗？"));
        tapInDialog("确定");
        assertTrue(dialogs(), dialogs().contains("正在关闭免密支付…"));
        // Turned off: the loading gives way to the result, the switch stays off.
        await(() -> !dialogs().contains("正在关闭免密支付…") && dialogs().contains("我知道了"));
        assertFalse(toggle.isChecked());
    }

    /** The latest polling request the server got, or null. */
    private static Object lastPoll() {
        for (java.util.Map.Entry<String, Object> entry : AppServer.state.entrySet()) {
            if (entry.getKey().startsWith("last ") && entry.getKey().endsWith("/esapp/eWithholdPollingQuery")) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Test
    public void leavingThePageWhileItAsksForTheSignStopsAsking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        String phone = "13900007522";
        String token = LoginTestUsers.login(phone, null);
        LoginStore.getInstance().saveSession(token, phone, 1L, 1);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        WeChatOnPhone.install(app, false);

        // The user turns it on, goes to WeChat without signing and comes back: the page asks every second.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FreeSecretSignActivity.start(caller, null);
        ActivityController<FreeSecretSignActivity> page = Robolectric.buildActivity(FreeSecretSignActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        await(() -> page.get().findViewById(R.id.swbutton) != null); // its sign info comes from the server
        CompoundButton toggle = page.get().findViewById(R.id.swbutton);
        await(toggle::isShown);
        toggle.setChecked(true);
        await(() -> !dialogs().contains("正在跳转…"));
        Object before = lastPoll();
        page.pause().stop().restart().start().resume();
        await(() -> lastPoll() != before);

        // The user leaves the page: no more asking.
        page.get().finish();
        page.pause().stop().destroy();
        Object last = lastPoll();
        for (int i = 0; i < 160; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue("asked again after the page closed", last == lastPoll());
    }
}
