/*
 * Each test signs a fresh user in through the local server, opens the settings page, waits for its
 * pay status and drains earlier intents, then taps one row by its text. A row passes by the page
 * it starts (about, city then address, password-free signing) or by the setting it keeps (the
 * about dot, the voice switch). The signing tests watch the server's withhold records. The
 * back-before-signing test also fires due alarms by hand and changes server state mid-test to
 * model the user accepting.
 */
package com.didi.es.biz.setting;

import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.shown;
import static com.didi.es.biz.common.home.v3.home.MainV3ActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.es.biz.about.view.AboutActivity;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.pay.FreeSecretSignActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.pay.WeChatOnPhone;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.city.view.CityActivity;
import com.sdk.poibase.AddressParam;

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

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The rows of the older side menu's settings page, each tapped as a user taps it: each opens its page or stores its setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Pops the next activity the application has started, or null when none is left.
     */
    private static Intent nextPage() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Polls up to 200 rounds of 25 ms, about 5 seconds, sleeping for network threads and advancing
     * the main looper's clock. The final assertion makes a timeout fail rather than fall through.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A signed-in user's settings page, once its password-free pay status has come. */
    private static SettingActivity openSettings(String token) throws Exception {
        // The token goes to com.didi.biz.config.ConfigManager, a different class from the imported
        // ConfigManager that the voice test reads.
        com.didi.biz.config.ConfigManager.getInstance().setToken(token);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView status = settings.findViewById(R.id.free_secret_pay_status);
        // Any non-empty status text counts as arrived, whichever state it shows.
        await(() -> status.getText().length() > 0);
        // Draining here makes each test's first nextPage the page its own tap starts.
        while (nextPage() != null) {
            // pages opened before
        }
        return settings;
    }

    @Test
    public void aboutOpensAboutUsAndItsDotStaysCleared() throws Exception {
        SettingActivity settings = openSettings(LoginTestUsers.login("13900006001", null));
        // A new user's settings page shows the about dot.
        assertTrue(settings.findViewById(R.id.about_us_red_point).isShown());

        tap(settings.getWindow().getDecorView(), "关于我们");
        Intent opened = nextPage();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        assertTrue(shown(about.getWindow().getDecorView()).startsWith("关于我们|企业出行|V"));

        // The dot stays cleared on the page already shown and on one built afresh, so the cleared
        // state is stored, not only hidden.
        assertFalse(settings.findViewById(R.id.about_us_red_point).isShown());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.about_us_red_point).isShown());
    }

    @Test
    public void addressesOpenTheAddressPageOfTheCityPicked() throws Exception {
        SettingActivity settings = openSettings(LoginTestUsers.login("13900006002", null));
        tap(settings.getWindow().getDecorView(), "常用地址");
        Intent opened = nextPage();
        assertEquals(CityActivity.class.getName(), opened.getComponent().getClassName());
        CityActivity city = Robolectric.buildActivity(CityActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView cities = list(city.getWindow().getDecorView());
        int shanghai = 0;
        // Walks the list items until it meets 上海市. There is no upper bound, so the test relies on
        // that city being listed.
        while (!"上海市".equals(String.valueOf(cities.getItemAtPosition(shanghai)))) {
            shanghai++;
        }
        // performItemClick passes position and id as a user's tap on that row would.
        cities.performItemClick(cities.getChildAt(shanghai), shanghai, cities.getItemIdAtPosition(shanghai));
        shadowOf(Looper.getMainLooper()).idle();

        // Picking a city finishes the city page and starts the address page, whose AddressParam
        // must carry the picked city as its target.
        assertTrue(city.isFinishing());
        Intent address = nextPage();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        AddressParam param = (AddressParam) address.getSerializableExtra("ExtraAddressParam");
        assertEquals("上海市", param.targetAddress.city_name);
    }

    /**
     * Depth-first search returning the first ListView in the view tree, or null when there is
     * none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // With the instanceof check in the loop condition, a view that is not a group runs zero
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void freeSecretPayOpensWeChatSigningWhoseSwitchStartsIt() throws Exception {
        String token = LoginTestUsers.login("13900006003", null);
        SettingActivity settings = openSettings(token);
        tap(settings.getWindow().getDecorView(), "免密支付");
        Intent opened = nextPage();
        assertEquals(FreeSecretSignActivity.class.getName(), opened.getComponent().getClassName());
        FreeSecretSignActivity sign = Robolectric.buildActivity(FreeSecretSignActivity.class, opened).setup().get();
        assertTrue(shown(sign.getWindow().getDecorView()).startsWith("微信免密支付|免密支付|"));
        // The switch starts unchecked for a user who has not signed.
        CompoundButton toggle = sign.findViewById(R.id.swbutton);
        assertFalse(toggle.isChecked());

        toggle.performClick();

        // After the tap the server must record "pending" under "withhold." plus the token, at key
        // "133". The empty default map keeps the lookup from failing before that record exists.
        await(() -> "pending".equals(((Map<?, ?>) AppServer.state.getOrDefault("withhold." + token, Map.of())).get("133")));
    }

    /** Back from WeChat before signing there: the page asks for the sign's result again until the user has signed. */
    @Test
    public void freeSecretPayBackBeforeSigningAsksAgainUntilSigned() throws Exception {
        ActivityTracker.install(RuntimeEnvironment.getApplication()); // this test's application, as in a process of its own: its alarms ring
        String token = LoginTestUsers.login("13900006005", null);
        WeChatOnPhone.install(RuntimeEnvironment.getApplication(), false); // WeChat is on the phone
        SettingActivity settings = openSettings(token);
        tap(settings.getWindow().getDecorView(), "免密支付");
        ActivityController<FreeSecretSignActivity> sign = Robolectric.buildActivity(FreeSecretSignActivity.class, nextPage()).setup();
        CompoundButton toggle = sign.get().findViewById(R.id.swbutton);
        toggle.performClick();
        await(() -> "pending".equals(((Map<?, ?>) AppServer.state.getOrDefault("withhold." + token, Map.of())).get("133")));
        // Pause then stop models leaving for the signing app. The 40 rounds of 25 ms that follow,
        // about one second, let time pass while away.
        sign.pause().stop(); // WeChat shows its sign page for a second
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
        }
        // Restart, start, resume is the lifecycle of coming back. The page's follow-up polling is
        // scheduled through AlarmManager, which ring drives.
        sign.restart().start().resume(); // back before signing there
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Each round first fires due alarms, then requires that the server has seen a polling
        // query carrying this user's token.
        await(() -> ring(alarms) && AppServer.state.get("last esapp.service.example/esapp/eWithholdPollingQuery") instanceof AppServer.Request
                && token.equals(((AppServer.Request) AppServer.state.get("last esapp.service.example/esapp/eWithholdPollingQuery")).param("token")));
        // The accept flag is set only around the authorize call, so just that one authorization is
        // accepted. The ticket token:133 matches the withhold record's key.
        AppServer.state.put("pay.sign.accept", true); // the user goes on to accept in WeChat
        // OVERRIDE holds the local server's base address, so this request reaches the same server
        // the app talks to.
        new java.net.URL(System.getProperty(AppServer.OVERRIDE) + "/wallet.example/withhold/authorize?ticket=" + token + ":133").openStream().close();
        AppServer.state.remove("pay.sign.accept");

        // Signed: the query's loading gives way to the result.
        await(() -> ring(alarms) && !dialogs().contains("正在查询签约结果…") && dialogs().contains("我知道了"));
        assertTrue(toggle.isChecked());
    }

    /** The text of the dialogs showing. */
    private static String dialogs() {
        StringBuilder text = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(shown(dialog.getWindow().getDecorView()));
            }
        }
        return text.toString();
    }

    /** The host rings the alarms that are due. */
    private static boolean ring(ShadowAlarmManager alarms) {
        // Sends each alarm whose trigger time has passed until the next one lies in the future.
        // getNextScheduledAlarm removes the alarm, so it is not sent twice. The method always
        // returns true so it can lead an && chain inside await.
        while (alarms.peekNextScheduledAlarm() != null && alarms.peekNextScheduledAlarm().triggerAtTime <= System.currentTimeMillis()) {
            try {
                alarms.getNextScheduledAlarm().operation.send(); // a one-time alarm rings once
            } catch (PendingIntent.CanceledException e) {
                // await's supplier cannot throw checked exceptions, so a cancelled pending intent
                // becomes an AssertionError.
                throw new AssertionError(e);
            }
        }
        return true;
    }

    @Test
    public void voiceSwitchIsStoredAndShownOnReopen() throws Exception {
        SettingActivity settings = openSettings(LoginTestUsers.login("13900006004", null));
        // Voice announcements start on for a new user.
        assertTrue(shown(settings.getWindow().getDecorView()).contains("|语音播报|ON|"));

        // Tapping the ON text flips the switch. The imported ConfigManager must then report voice
        // off, and a newly built page must show OFF.
        tap(settings.getWindow().getDecorView(), "ON");

        assertFalse(ConfigManager.getInstance().isVoiceEnabled());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(shown(again.getWindow().getDecorView()).contains("|语音播报|OFF|"));
    }
}
