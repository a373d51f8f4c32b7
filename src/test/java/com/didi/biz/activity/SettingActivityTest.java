/*
 * Drives the rows of the settings page against a local AppServer, whose shared state map the tests
 * read to see what the app sent and write to steer its answers. signIn stores a logged-in phone
 * and token in ConfigManager. open builds SettingActivity, waits until its free-secret-pay
 * progress bar is no longer visible, taps a row, checks the class of the started intent and builds
 * that page from it. await advances real time and the looper clock together, while dialogs and
 * tapInDialog search the view trees of the shown dialogs. The free-secret test also drives the
 * activity lifecycle and the alarm manager to model leaving for WeChat and coming back.
 */
package com.didi.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.contact.activity.PassengerAddActivity;
import com.didi.biz.contact.activity.PassengerListActivity;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.pay.FreeSecretSignActivity;
import com.didi.es.biz.common.home.v3.home.MainV3ActivityTest;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.login.ModifyPwdActivity;
import com.didi.es.comm.pay.WeChatOnPhone;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The rows of the settings page that the main page's drawer opens: each opens its page, which shows its content and does its work. */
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

    /**
     * Up to 200 rounds of 25 ms, about 5 s of both real time and looper clock, then asserts, so a
     * condition that never holds fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the token because the server's state keys embed it, as in "withhold." + token and
     * "advice." + token.
     */
    private static String signIn(String phone) throws Exception {
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(token);
        return token;
    }

    /** Opens the settings page, taps the row and opens the page it starts, which must be of the given type. */
    private static <T extends Activity> T open(int row, Class<T> page) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Any state other than VISIBLE counts, GONE or INVISIBLE, and it means the page's status
        // request has settled before the row is tapped.
        await(() -> settings.findViewById(R.id.progressBar_free_secret_pay_status).getVisibility() != android.view.View.VISIBLE);
        settings.findViewById(row).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(page.getName(), opened.getComponent().getClassName());
        // The page is built from the started intent itself, so it gets the extras the settings
        // page put in it.
        return Robolectric.buildActivity(page, opened).setup().get();
    }

    /**
     * Each page uses its own title-bar id, so the caller passes it, while the text inside the bar
     * has the same id on all of them.
     */
    private static String title(Activity page, int titleBar) {
        return ((TextView) page.findViewById(titleBar).findViewById(R.id.title_bar_text)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndServicePhone() throws Exception {
        signIn("13900007001");
        AboutActivity about = open(R.id.setting_item_about_layout, AboutActivity.class);

        assertEquals("关于我们", title(about, R.id.title_bar));
        assertEquals(ConfigManager.getInstance().getServicePhone(), ((TextView) about.findViewById(R.id.phone_tv)).getText().toString());
        // Only the leading "V" is checked, not a particular version number.
        assertTrue(((TextView) about.findViewById(R.id.update_tv)).getText().toString().startsWith("V"));
    }

    /**
     * Only Passenger items are counted and other adapter items are skipped. A null adapter gives
     * an empty list, so await can poll before the list is filled.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Passenger) {
                names.add(((Passenger) rows.getItem(i)).getNickname());
            }
        }
        return names;
    }

    @Test
    public void passengerAddedOnTheAddPageShowsInTheList() throws Exception {
        signIn("13900007002");
        PassengerListActivity list = open(R.id.setting_item_passengers, PassengerListActivity.class);
        ListView rows = list.findViewById(R.id.lvPassengers);
        await(() -> names(rows).size() == 1); // the user

        list.findViewById(R.id.rtAddButtonBg).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(PassengerAddActivity.class.getName(), addIntent.getComponent().getClassName());
        PassengerAddActivity add = Robolectric.buildActivity(PassengerAddActivity.class, addIntent).setup().get();
        assertEquals("添加乘车人", title(add, R.id.commonTitleBar));
        ((EditText) add.findViewById(R.id.etPassengerName)).setText("赵六");
        ((EditText) add.findViewById(R.id.etPassengerPhone)).setText("13700007003");
        // The right-hand title-bar text is the save control. The page finishing, awaited next,
        // shows the save went through.
        add.findViewById(R.id.commonTitleBar).findViewById(R.id.title_bar_textview_right).performClick();
        await(add::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Activities built one by one do not pass results to each other here, so the add page's
        // result is delivered to the list by hand with the original request intent.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        await(() -> names(rows).contains("赵六"));
    }

    /** The text of the showing dialogs. */
    private static String dialogs() {
        // getShownDialogs also returns dismissed dialogs, so only those still showing add their
        // text.
        StringBuilder shown = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.append(dialog.isShowing() ? MainV3ActivityTest.shown(dialog.getWindow().getDecorView()) : "");
        }
        return shown.toString();
    }

    /** Taps the showing dialog's button that reads the text. */
    private static void tapInDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first showing dialog holding a view with that text gets the click, and return
            // stops after one click. Otherwise the error lists all the visible dialog text.
            if (dialog.isShowing() && OrderSteps.showing(dialog.getWindow().getDecorView(), text) != null) {
                OrderSteps.showing(dialog.getWindow().getDecorView(), text).performClick();
                return;
            }
        }
        throw new AssertionError(text + " in " + dialogs());
    }

    /** The server's WeChat sign of the user. */
    private static Object sign(String token) {
        // A missing entry falls back to an empty map, so the result is null when the server holds
        // no sign for the token.
        return ((Map<?, ?>) AppServer.state.getOrDefault("withhold." + token, Map.of())).get("133");
    }

    /** Back from WeChat, the page polls the sign's result as the device's alarm calls it. */
    private static void backFromWeChat(ActivityController<FreeSecretSignActivity> page, BooleanSupplier done) throws InterruptedException {
        // Stop, restart, start and resume is the lifecycle of returning to a page left for another
        // app.
        page.stop().restart().start().resume();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Each of up to 40 rounds fires the next scheduled alarm, if there is one, and idles. The
        // await afterwards gives the result more time.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            if (alarms.peekNextScheduledAlarm() != null) { // set on the page's worker thread
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            }
            OrderSteps.idle();
        }
        await(done);
    }

    /**
     * Turned on, the sign goes to WeChat: refused there, the switch goes back off with no new sign; signed, then
     * turned off and 取消 in the confirm, it stays on and signed.
     */
    @Test
    public void freeSecretPaySwitchShowsTheSignTheServerHolds() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // this test's application, as in a process of its own
        String token = signIn("13900007004");
        WeChatOnPhone.install(RuntimeEnvironment.getApplication(), false); // WeChat is on the phone
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        await(() -> settings.get().findViewById(R.id.progressBar_free_secret_pay_status).getVisibility() != android.view.View.VISIBLE);
        settings.get().findViewById(R.id.setting_item_free_secret_pay).performClick();
        Intent opened = shadowOf(settings.get()).getNextStartedActivity();
        // Pausing and stopping the settings page puts it behind the page it started, as on a
        // device.
        settings.pause().stop();
        ActivityController<FreeSecretSignActivity> page = Robolectric.buildActivity(FreeSecretSignActivity.class, opened).setup();
        assertEquals("微信免密支付", title(page.get(), R.id.free_secrt_title));
        CompoundButton toggle = page.get().findViewById(R.id.swbutton);
        // A fresh user starts with the switch off.
        assertEquals(false, toggle.isChecked());

        toggle.setChecked(true);
        // "pending" in the server's state shows the sign request reached the server.
        await(() -> "pending".equals(sign(token)));
        OrderSteps.idle(); // the answer hands the sign to WeChat
        page.pause(); // in WeChat, which refuses the sign
        backFromWeChat(page, () -> dialogs().contains("未完成授权, 请重试"));
        OrderSteps.idle();
        assertEquals(false, toggle.isChecked());
        // A refusal leaves the server with no sign at all, not a failed one.
        assertEquals(null, sign(token));
        // Dismisses the error dialog so its text does not satisfy later dialogs() checks.
        tapInDialog("取消");

        toggle.setChecked(true);
        await(() -> "pending".equals(sign(token)));
        OrderSteps.idle();
        page.pause();
        AppServer.state.put("pay.sign.accept", true); // the user accepts in WeChat, which opens the sign page
        // This request to the server's authorize address, with a ticket built from the token,
        // moves the sign on. pay.sign.accept is set only around this call and removed right after,
        // so it does not reach later steps.
        new java.net.URL(System.getProperty(AppServer.OVERRIDE) + "/wallet.example/withhold/authorize?ticket=" + token + ":133").openStream().close();
        AppServer.state.remove("pay.sign.accept");
        // Waits for both conditions: the switch back on and the 我知道了 dialog shown.
        backFromWeChat(page, () -> toggle.isChecked() && dialogs().contains("我知道了"));
        tapInDialog("我知道了");

        // Turning the switch off does not act at once; it first asks for confirmation in a dialog.
        toggle.setChecked(false);
        await(() -> dialogs().contains("确定关闭免密支付吗？"));
        tapInDialog("取消");
        OrderSteps.idle();
        // Cancelling the confirmation leaves the switch on, and the next line checks the server
        // still holds "signed".
        assertEquals(true, toggle.isChecked());
        assertEquals("signed", sign(token));
    }

    @Test
    public void passwordRowOpensThePasswordChange() throws Exception {
        signIn("13900007005");
        ModifyPwdActivity modify = open(R.id.setting_item_pwd_modify, ModifyPwdActivity.class);
        assertEquals("修改密码", title(modify, R.id.modify_pwd_layout_title_bar));
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        String token = signIn("13900007006");
        FeedBackActivity feedback = open(R.id.setting_item_feedback_layout, FeedBackActivity.class);
        assertEquals("意见反馈", title(feedback, R.id.title_bar));

        ((EditText) feedback.findViewById(R.id.feedback_ed)).setText("司机很准时");
        // The page finishes once the submission is done, which the await below relies on.
        feedback.findViewById(R.id.submit_bt).performClick();

        await(feedback::isFinishing);
        // List.of with one entry, so exactly one piece of advice is recorded for the token, with
        // its text unchanged.
        assertEquals(List.of("司机很准时"), AppServer.state.get("advice." + token));
    }
}
