package com.didi.biz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.beatles.im.activity.IMChatActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.biz.state.ProcessActivity;
import com.didi.biz.ui.fragment.WaitForCarArriveFragment;
import com.didi.biz.waitforresponse.WaitForCarResponseActivity;
import com.didi.biz.web.activity.ComplainWebActivity;
import com.didi.biz.web.activity.CostDetailsWebActivity;
import com.didi.biz.web.activity.TripCancelWebActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.comm.pay.WeChatOnPhone;
import com.didi.es.main.AppConfig;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.esbase.pay.wxpay.MyWXPayEntryActivityTest;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import server.AppServer;

/**
 * An order sent from the realtime form waits for a driver on the waiting page; once the server gives it one,
 * the page hands over to the driver page (a ProcessActivity showing a WaitForCarArriveFragment, a
 * ProcessFragment), which follows the order as it is opened again: arrived, in trip, ended, with its cancel,
 * fee details and complaint pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitForCarArriveActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Before
    public void noEarlierTap() throws Exception {
        EarlierTaps.forget();
    }

    /** The main looper moved on by the waiting page's poll. */
    private static void poll(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * The text once the view shows it (at most 40 seconds, the page's clock with the server's: the driver page asks
     * for its order every 30), else the text it shows.
     */
    private static String shown(TextView view, String expected) throws InterruptedException {
        return shown(view, expected::equals);
    }

    /** The text once the view shows one that expected takes, as the one above. */
    private static String shown(TextView view, Predicate<String> expected) throws InterruptedException {
        for (int i = 0; i < 2000 && !expected.test(view.getText().toString()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        return view.getText().toString();
    }

    /** The title once the page shows it, else the title it shows. */
    private static String title(Activity page, String expected) throws InterruptedException {
        return shown(page.findViewById(R.id.titleBar).findViewById(R.id.title_bar_text), expected);
    }

    /** The address the web page that the intent opens loads. */
    private static String loaded(Class<? extends Activity> page, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(page, intent).create().get();
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * A ride the company pays, sent from the realtime form for the phone; once the server gives it a
     * driver, its waiting page opens the driver page: the intent of that page.
     */
    private static Intent driverPage(String phone) throws Exception {
        return driverPage(phone, "0");
    }

    /** The same for a ride paid as payStyle says ("0" the company, "1" the passenger). */
    private static Intent driverPage(String phone, String payStyle) throws Exception {
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(token);
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("", phone), payStyle));
        Intent waitingPage = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        String orderId = waitingPage.getStringExtra("oid");
        AppOrders.serverOrder(orderId, -1, true);
        WaitForCarResponseActivity waiting = Robolectric.buildActivity(WaitForCarResponseActivity.class, waitingPage).setup().get();

        AppOrders.serverOrder(orderId, 3, true);
        poll(10);
        Intent driverPage = null;
        for (int i = 0; i < 750 && driverPage == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            driverPage = shadowOf(waiting).getNextStartedActivity();
        }
        assertEquals(WaitForCarArriveActivity.class.getName(), driverPage.getComponent().getClassName());
        assertEquals(3, driverPage.getIntExtra("orderStatus", 0));
        assertTrue(waiting.isFinishing());
        return driverPage;
    }

    @Test
    public void theDriverPageFollowsTheOrderFromItsDriverToItsEnd() throws Exception {
        Intent driverPage = driverPage("13600004321");
        String orderId = driverPage.getStringExtra("oid");

        WaitForCarArriveActivity page = Robolectric.buildActivity(WaitForCarArriveActivity.class, driverPage).setup().get();
        assertTrue(page instanceof ProcessActivity);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.process_frame) instanceof WaitForCarArriveFragment);
        assertEquals("司机正在赶来", title(page, "司机正在赶来"));
        assertEquals("王师傅", ((TextView) page.findViewById(R.id.driver_name)).getText().toString());
        // Its menu's first row, while the driver comes, is the cancel page of the order.
        page.findViewById(R.id.titleBar).findViewById(R.id.title_bar_img_btn_more).performClick();
        ListView menu = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.moreActionList);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertTrue(loaded(TripCancelWebActivity.class, shadowOf(page).getNextStartedActivity()).contains(orderId));

        // Each later state, as the page shows it when it is opened again for the order.
        String[] states = {"司机已到达", "行程中"};
        int[] statuses = {11, 5};
        for (int i = 0; i < states.length; i++) {
            AppOrders.serverOrder(orderId, statuses[i], true);
            page = Robolectric.buildActivity(WaitForCarArriveActivity.class, driverPage).setup().get();
            assertEquals(states[i], title(page, states[i]));
        }
        // In trip it shows the trip so far, as a 快车 prices it; opened again 12 s on, the way driven since along the
        // route at 30 km/h (0.1 km more) and its fee.
        String begun = shown(page.findViewById(R.id.statusInfoTV), text -> text.startsWith("已行驶"));
        Thread.sleep(12000);
        page = Robolectric.buildActivity(WaitForCarArriveActivity.class, driverPage).setup().get();
        String later = shown(page.findViewById(R.id.statusInfoTV), text -> text.startsWith("已行驶") && !text.equals(begun));
        assertTrue(later, later.startsWith("已行驶") && !later.equals(begun));
        // The server ends the trip when the page next asks for the order, and the page shows its end.
        AppOrders.serverOrder(orderId, -1, false);
        assertEquals("行程结束", title(page, "行程结束"));

        // The ended order's fee row and the title's 投诉 open their pages for the order (taps a second
        // apart on the device's clock: the page drops a tap that follows another within its fast-tap interval).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View fee = page.findViewById(R.id.feeLayout);
        assertEquals("行程总费用", ((TextView) fee.findViewById(R.id.feeSmallTitle)).getText().toString());
        assertTrue(((TextView) fee.findViewById(R.id.totalFeeTV)).length() > 0);
        assertTrue(fee.isShown() && fee.getHeight() > 0);
        fee.performClick();
        assertTrue(loaded(CostDetailsWebActivity.class, shadowOf(page).getNextStartedActivity()).contains("oid=" + orderId));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.titleBar).findViewById(R.id.title_bar_textview_right).performClick();
        assertTrue(loaded(ComplainWebActivity.class, shadowOf(page).getNextStartedActivity()).contains("oid=" + orderId));
    }

    /**
     * A ride its passenger pays ends waiting for the pay (待支付): the end page shows the trip's fee and the pay view
     * with its button, no longer the trip's status bar; the button asks billing for the pay and hands it to the
     * channel chosen: Alipay, whose stand-in leaves it unpaid, then WeChat (on the phone), handed billing's pay order,
     * whose answer (the user left it unpaid) leaves the page on 待支付.
     */
    @Test
    public void aTripThePassengerPaysEndsOnItsPay() throws Exception {
        Intent driverPage = driverPage("13600004323", "1");
        String orderId = driverPage.getStringExtra("oid");
        AppOrders.serverOrder(orderId, 5, true);
        ActivityController<WaitForCarArriveActivity> controller = Robolectric.buildActivity(WaitForCarArriveActivity.class, driverPage).setup();
        WaitForCarArriveActivity page = controller.get();
        TextView status = page.findViewById(R.id.statusInfoTV);
        assertTrue(shown(status, text -> text.startsWith("已行驶")).startsWith("已行驶")); // the trip so far
        AppOrders.serverOrder(orderId, -1, false);
        assertEquals("待支付", title(page, "待支付"));

        assertEquals("52.2", ((TextView) page.findViewById(R.id.totalFeeTV)).getText().toString()); // 16.1 km in a 快车
        Button pay = page.findViewById(R.id.doPayBtn);
        assertTrue(page.findViewById(R.id.orderFinishWaitPayView).isShown() && pay.isShown() && pay.isEnabled());
        assertEquals("确认支付", pay.getText().toString());
        assertFalse(status.isShown());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        pay.performClick();
        TextView told = null;
        for (int i = 0; i < 2000 && (told == null || !"支付未完成".equals(told.getText().toString())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            told = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView().findViewById(R.id.txtViewContent);
        }
        assertEquals("支付未完成", told.getText().toString());
        assertEquals("待支付", title(page, "待支付"));

        WeChatOnPhone.install(page.getApplication(), true); // WeChat is on the phone
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.payTypeLayout01).performClick(); // 微信支付
        pay.performClick();
        Intent toWechat = null;
        for (int i = 0; i < 2000 && (toWechat == null || toWechat.getComponent() == null || !"com.tencent.mm".equals(toWechat.getComponent().getPackageName())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            toWechat = shadowOf(page.getApplication()).getNextStartedActivity();
        }
        assertEquals(AppConfig.WX_APP_ID, toWechat.getStringExtra("_wxapi_payreq_appid"));
        assertEquals(orderId, toWechat.getStringExtra("_wxapi_payreq_prepayid"));
        controller.pause().stop();
        MyWXPayEntryActivityTest.deliverWechatAnswer("WXPayEntryActivity", -2, ""); // the user leaves WeChat unpaid
        controller.restart().start().resume();
        assertEquals("待支付", title(page, "待支付"));
        assertEquals("支付已取消", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtViewContent)).getText().toString());
    }

    /** While its driver comes, the page draws the order's route as the route service plans it: from the driver (where the server has it) to the pick-up. */
    @Test
    public void theDriverPageDrawsTheServersRoute() throws Exception {
        WaitForCarArriveActivity page = Robolectric.buildActivity(WaitForCarArriveActivity.class, driverPage("13600004324")).setup().get();
        java.util.List<com.didi.common.map.model.LatLng> route = null;
        for (int i = 0; i < 500 && route == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            java.util.List<com.didi.common.map.internal.MapElement> lines = page.getMapView().getMap().getElementsByTag("GROUP_DEFAULT");
            for (Object line : lines == null ? java.util.Collections.emptyList() : lines) { // no group until the first element is drawn
                route = line instanceof com.didi.common.map.model.PolylineWrapper ? ((com.didi.common.map.model.PolylineWrapper) line).getPoints() : route;
            }
        }
        assertEquals(40.054, route.get(0).latitude, 1e-6); // the driver, 0.001° north and 0.002° east of the pick-up
        assertEquals(116.302, route.get(0).longitude, 1e-6);
        assertEquals(40.053, route.get(route.size() - 1).latitude, 1e-6);
        assertEquals(116.30, route.get(route.size() - 1).longitude, 1e-6);
    }

    /** The driver card's call control dials the driver, and its chat control opens the chat, which says 暂无消息 while it has none. */
    @Test
    public void theDriverCardCallsAndMessagesTheDriver() throws Exception {
        WaitForCarArriveActivity page = Robolectric.buildActivity(WaitForCarArriveActivity.class, driverPage("13600004322")).setup().get();
        shown(page.findViewById(R.id.driver_name), "王师傅"); // the card once the order has loaded
        View call = page.findViewById(R.id.driver_phone);
        View chat = page.findViewById(R.id.driver_im);
        assertTrue(call.getHeight() > 0 && chat.getHeight() > 0);

        call.performClick();
        Intent dial;
        do {
            dial = shadowOf(page).getNextStartedActivity();
        } while (!Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel:13700001000", dial.getDataString()); // 王师傅's phone

        chat.performClick();
        Intent chatPage = OrderSteps.awaitOpened(page, IMChatActivity.class);
        IMChatActivity chatActivity = Robolectric.buildActivity(IMChatActivity.class, chatPage).setup().get();
        View empty = chatActivity.findViewById(R.id.im_chat_empty);
        assertTrue(empty.isShown());
        assertEquals("暂无消息", ((TextView) empty).getText().toString());
    }
}
