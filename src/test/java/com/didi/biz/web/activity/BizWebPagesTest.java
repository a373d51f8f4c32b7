package com.didi.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.didi.biz.activity.NoteWebActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorMainActivity;
import com.didi.biz.ui.view.NoteSelectItemView;
import com.didi.es.comm.login.LoginPwdActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.main.MainActivity;
import com.didi.es.service.AuthService;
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

/** The web pages that the order form and the login page open, each on its own address. */
@RunWith(RobolectricTestRunner.class)
public class BizWebPagesTest {

    private static final String STATIC = "static.service.example/static/web/app_v2/h5_blue/";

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

    private static Intent opened(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The page the intent opens, and the address its web view loaded. */
    private static String loaded(Class<? extends Activity> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(page, intent).create().get();
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The airport pickup form, opened from the main page's 接送机 entry by a signed-in user. */
    private static CreatorMainActivity airportForm(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        new AuthService().requestUserProfile(null); // as the login page does once signed in
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isrecover", true)).setup().get();
        for (int i = 0; i < 100 && ConfigManager.getInstance().getNoteUrl().isEmpty(); i++) {
            idle();
        }
        CreatorMainActivity.startCreatorByType(main, ServiceType.PickupAtAirport.value()); // as its 接送机 entry does
        CreatorMainActivity form = Robolectric.buildActivity(CreatorMainActivity.class, opened(main)).setup().get();
        idle();
        return form;
    }

    /** The airport form's 费用说明 opens the price policy of its service; its note row opens the note page that the user's profile names. */
    @Test
    public void formsFeeNoteAndNoteRowOpenTheirPages() throws Exception {
        CreatorMainActivity form = airportForm("13900007301");
        form.findViewById(R.id.titleBar).findViewById(R.id.title_bar_textview_right).performClick();
        String url = loaded(PricePolicyWebActivity.class, opened(form));
        assertTrue(url, url.contains(STATIC + "price_policy_other.html?combo_type="));

        View note = form.findViewById(R.id.noteTV);
        while (!(note instanceof NoteSelectItemView)) {
            note = (View) note.getParent();
        }
        note.performClick();
        url = loaded(NoteWebActivity.class, opened(form));
        assertTrue(url, url.contains(STATIC + "note.html"));
    }

    /** The price policy that the airport form's 费用说明 opens is titled with the form's service. */
    @Test
    public void pricePolicyShowsItsTitle() throws Exception {
        CreatorMainActivity form = airportForm("13900007302");
        form.findViewById(R.id.titleBar).findViewById(R.id.title_bar_textview_right).performClick();
        Intent intent = opened(form);
        Activity page = Robolectric.buildActivity(PricePolicyWebActivity.class, intent).create().get();
        TextView title = page.findViewById(R.id.commonTitleBar).findViewById(R.id.title_bar_text);
        assertEquals(intent.getSerializableExtra(PricePolicyWebActivity.SERVICE_TYPE) + "计价规则", title.getText().toString());
    }

    @Test
    public void loginPagesCompanyRegistrationOpensItsPage() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        login.findViewById(R.id.login_tv_vip_reg).performClick();

        String url = loaded(VipRegWebActivity.class, opened(login));
        assertTrue(url, url.contains(STATIC + "register_company.html"));
    }

    /** The waiting page's pay reminder (its call, with the reminder's page) opens the page that says why the company can't pay. */
    @Test
    public void payReminderOpensItsPage() throws Exception {
        CreatorMainActivity form = airportForm("13900007303");
        Fragment host = form.getSupportFragmentManager().findFragmentById(R.id.order_creator_main_fragment_container);
        CannotCompanyPayWebActivity.startMeFromFragment(host, "1000001", "无法企业支付", "https://" + STATIC + "pay_remind.html");

        String url = loaded(CannotCompanyPayWebActivity.class, opened(form));
        assertTrue(url, url.contains(STATIC + "pay_remind.html"));
    }

    /** An alert that the company registration page raises shows the page's text. */
    @Test
    public void pagesAlertShowsItsText() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        login.findViewById(R.id.login_tv_vip_reg).performClick();
        Activity page = Robolectric.buildActivity(VipRegWebActivity.class, opened(login)).setup().get();
        WebView web = page.findViewById(R.id.webView);

        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "请填写公司全称", new JsResult(result -> { }));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("请填写公司全称", ((TextView) alert.findViewById(R.id.dialogContent)).getText().toString());
    }
}
