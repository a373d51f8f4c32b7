package com.didi.es.v6.waitrsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The waiting-for-driver page (10055), opened as the send-order button opens it once the order is
 * sent, polling the order that the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class CarHailingWaitFragmentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An order of the signed-in user, made as the order form makes it and kept as the send-order button keeps it;
     * the server holds it waiting for a driver (the app's status 0).
     */
    private static Map<String, Object> sentOrder(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        String id = AppOrders.make("高碑店", 39.909, 116.52, "中关村", 39.984, 116.307, "0");
        Map<String, Object> order = AppOrders.serverOrder(id, -1, true);
        AppOrders.keep(id);
        // As the home page connects the push channel before an order is sent.
        PushConnectionManager.init();
        return order;
    }

    private static void waitUntilShown(View view) throws InterruptedException {
        for (int i = 0; i < 300 && !view.getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** As SendOrderPresenter opens the page of the notice code once the order is sent. */
    private static OrderFlowActivity openWaitingPage() {
        Bundle bundle = new Bundle();
        bundle.putString("oid", OrderStore.getInstance().getOrderId2());
        bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", false);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10055, bundle);
        return Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pageOfTheSentOrderShowsThePredictedWait() throws Exception {
        sentOrder("13300010055");
        OrderFlowActivity activity = openWaitingPage();
        View page = activity.getWindow().getDecorView();

        // The page starts its poll of the order when it starts.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        // The nearest driver (drivers.tsv 1001, about 5 km from 高碑店) is ten minutes away (eleven in the order's
        // first quarter minute), however long a loaded machine takes to show the page.
        for (int i = 0; i < 900 && !shows(page, "预计10分钟内应答") && !shows(page, "预计11分钟内应答"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        boolean shown = shows(page, "预计10分钟内应答") || shows(page, "预计11分钟内应答");
        activity.finish();

        assertTrue(activity.getSupportFragmentManager().getFragments().toString(), shown);
    }

    /** The page's cancel asks the server what cancelling costs, and its confirm cancels the order there. */
    @Test
    public void cancelConfirmedOnThePageCancelsTheOrder() throws Exception {
        Map<String, Object> order = sentOrder("13300020055");
        OrderFlowActivity activity = openWaitingPage();
        shadowOf(Looper.getMainLooper()).idle();

        waitUntilShown(activity.findViewById(R.id.cancel_btn));
        activity.findViewById(R.id.cancel_btn).performClick();
        Dialog ask = null;
        for (int i = 0; i < 300 && ask == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                ask = shown.isShowing() && shown.findViewById(R.id.btn_cancel_order) != null ? shown : ask;
            }
        }
        assertTrue(ask != null && shows(ask.getWindow().getDecorView(), "司机尚未接单，可免费取消"));
        ask.findViewById(R.id.btn_cancel_order).performClick();
        for (int i = 0; i < 300 && !Integer.valueOf(8).equals(order.get("status")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        activity.finish();

        assertEquals(8, order.get("status"));
    }

    /**
     * The page holds the upgrade offer (upgrade), hidden until a wait response pushed to the page's order service offers
     * an upgrade: then the bar shows the offer's title and button, and the button asks for the upgrade.
     */
    @Test
    public void theUpgradeOfferShowsOnceAWaitResponseOffersItAndItsButtonAsksForIt() throws Exception {
        sentOrder("13300030055");
        OrderFlowActivity activity = openWaitingPage();
        waitUntilShown(activity.findViewById(R.id.cancel_btn));
        View bar = (View) activity.findViewById(R.id.upgrade_message).getParent();
        assertTrue(!bar.isShown());

        java.util.List<String> asked = new java.util.ArrayList<>();
        com.didi.component.core.event.BaseEventPublisher.getPublisher().subscribe("event_on_upgrade",
                (com.didi.component.core.event.BaseEventPublisher.OnEventListener<Object>) (category, event) -> asked.add(category));
        // The wait response as the push connection hands it to the push client.
        byte[] response = new com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq.Builder().oid(OrderStore.getInstance().getOrderId2())
                .time_out(0).common_msg("{\"title\":\"升级专车，更快应答\",\"button_title\":\"升级\",\"upgrade_remind\":{\"upgrade_level\":\"900\"}}")
                .build().toByteArray();
        com.didi.sdk.push.PushClient.getClient().onReceive(com.didi.sdk.protobuf.MsgType.kMsgTypeAppPushMessageReq.getValue(),
                new com.didi.sdk.protobuf.PushMsg.Builder().type(com.didi.es.psngr.esbase.protobuf.PushMessageESType.kPushMessageESTypeWaitResponseReq.getValue())
                        .payload(okio.ByteString.of(response)).build().toByteArray(), new byte[0]);
        waitUntilShown(bar);
        assertTrue(shows(bar, "升级专车，更快应答") && shows(bar, "升级"));
        activity.findViewById(R.id.upgrade_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.finish();

        assertEquals(java.util.List.of("event_on_upgrade"), asked);
    }

    /** The upgrade offer's button cancels the waiting order and takes the form back with the offered car's reminder. */
    @Test
    public void theUpgradeOfferTakenCancelsTheOrderAndKeepsItsReminderForTheForm() throws Exception {
        Map<String, Object> order = sentOrder("13300050055");
        OrderFlowActivity activity = openWaitingPage();
        waitUntilShown(activity.findViewById(R.id.cancel_btn));
        View bar = (View) activity.findViewById(R.id.upgrade_message).getParent();
        byte[] response = new com.didi.es.psngr.esbase.protobuf.ESWaitResponseReq.Builder().oid(OrderStore.getInstance().getOrderId2())
                .time_out(0).common_msg("{\"title\":\"升级专车，更快应答\",\"button_title\":\"升级\",\"upgrade_remind\":{\"upgrade_level\":\"900\"}}")
                .build().toByteArray();
        com.didi.sdk.push.PushClient.getClient().onReceive(com.didi.sdk.protobuf.MsgType.kMsgTypeAppPushMessageReq.getValue(),
                new com.didi.sdk.protobuf.PushMsg.Builder().type(com.didi.es.psngr.esbase.protobuf.PushMessageESType.kPushMessageESTypeWaitResponseReq.getValue())
                        .payload(okio.ByteString.of(response)).build().toByteArray(), new byte[0]);
        waitUntilShown(bar);
        com.didi.es.data.FormStore.getInstance().setUpgradeRemind(null);
        activity.findViewById(R.id.upgrade_button).performClick();
        for (int i = 0; i < 300 && com.didi.es.data.FormStore.getInstance().getUpgradeRemind() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        activity.finish();

        assertEquals(8, order.get("status"));
        assertEquals("900", com.didi.es.data.FormStore.getInstance().getUpgradeRemind().mUpgradeCarTypes);
    }
    /**
     * An order no free driver can reach (浦东机场, 30 km from the drivers): the page shows its exit cards (a dispatch to
     * the nearest free driver, the car types to call as well) and a communicate card offering 快车, whose tap calls
     * 快车 as well on the server; the dispatch's list confirmed widens the order's reach to the driver picked.
     */
    @Test
    public void anOrderNoDriverReachesShowsItsExitCardsAndItsCommunicateCardCallsACarTypeAsWell() throws Exception {
        com.didi.es.psngr.esbase.util.EarlierTaps.forget();
        String phone = "13300040055";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        String id = AppOrders.make("浦东机场", 31.1513, 121.8055, "陆家嘴", 31.2397, 121.4998, "0");
        Map<String, Object> order = AppOrders.serverOrder(id, -1, true);
        AppOrders.keep(id);
        PushConnectionManager.init();
        OrderFlowActivity activity = openWaitingPage();
        View page = activity.getWindow().getDecorView();

        for (int i = 0; i < 600 && !shows(page, "附近车辆较少，同时呼叫快车更快应答"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(shows(page, "调派远处车辆") && shows(page, "同时呼叫更多车型"));
        activity.findViewById(R.id.wt_communicate_normal_title).performClick();
        for (int i = 0; i < 300 && !order.containsKey("added_car_types"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        // 去调派 lists the free drivers as far as the nearest (周师傅, 陆家嘴); its confirm widens the order's reach to him.
        activity.findViewById(R.id.export_common_card_button).performClick();
        androidx.fragment.app.Fragment dispatch = null;
        for (int i = 0; i < 300 && (dispatch == null || dispatch.getView() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            dispatch = activity.getSupportFragmentManager().findFragmentByTag("car_dispatch");
        }
        assertTrue(shows(dispatch.getView(), "别克GL8 · 周师傅"));
        ((ViewGroup) dispatch.getView()).getChildAt(1).performClick();
        for (int i = 0; i < 300 && !order.containsKey("max_distance"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        activity.finish();

        assertEquals(java.util.List.of(600), order.get("added_car_types"));
        assertEquals(30686, ((Number) order.get("max_distance")).intValue(), 1);
    }
}
