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
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comp.compSafetyConvoy.SafetyConvoyComponent;
import com.didi.es.comp.mapbubble.MapBubbleComponent;
import com.didi.es.comp.mapmarker.MapMarkComponent;
import com.didi.es.comp.mapreset.DnlMapResetComponent;
import com.didi.es.comp.maproute.RouteComponent;
import com.didi.es.comp.orderservice.OrderServiceComponent;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.waitrsp.comp.communicate.CommunicateComponent;
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoComponent;
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictTopInfoComponent;
import com.didi.es.v6.waitrsp.comp.waitexport.WaitExportComponent;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.WaitRspPanelComponent;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * The waiting-for-driver page (10055), opened as the send-order button opens it once the order is
 * sent, polling the order that the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class CarHailingWaitFragmentTest {

    @BeforeClass
    public static void register() {
        AppServer.start();
        // As CarComponentRegistry registers the page and the components it creates.
        IPresenter.PAGE_MAP.put(10055, CarHailingWaitFragment.class);
        ComponentFactory f = ComponentFactory.getInstance();
        f.register("carhailing_wait_panel_v6", WaitRspPanelComponent.class);
        f.register("carhailing_predict_info_v6", PredictInfoComponent.class);
        f.register("carhailing_wait_export_v6", WaitExportComponent.class);
        f.register("carhailing_communicate_card_v6", CommunicateComponent.class);
        f.register("carhailing_top_predict_info_v6", PredictTopInfoComponent.class);
        f.register("safety_convoy", SafetyConvoyComponent.class);
        f.register("dnl_mapreset", DnlMapResetComponent.class);
        f.register("maproute", RouteComponent.class);
        f.register("mapbubble", MapBubbleComponent.class);
        f.register("mapmark", MapMarkComponent.class);
        // mapservice_v6 (TripViewComponent) is not in the build yet; the page goes on without it.
        f.register("order_service", OrderServiceComponent.class);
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

    /** A sent order of the signed-in user, waiting for a driver (the app's status 0) on the server and in the app. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sentOrder(String phone, String id) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", id);
        order.put("phone", phone);
        order.put("status", 0); // no create_time: the server keeps it waiting
        ((Map<String, Object>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<>())).put(id, order);
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"" + id + "\",\"status\":0,\"realtime\":1}}",
                EOrderInfoModel.class));
        OrderStore.getInstance().setOrderId(id);
        // As the app's start sets them up for each new application.
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        // As the home page connects the push channel before an order is sent.
        PushConnectionManager.init();

        return order;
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
        sentOrder("13300010055", "7210055");
        OrderFlowActivity activity = openWaitingPage();
        View page = activity.getWindow().getDecorView();

        // The page starts its poll of the order when it starts.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        for (int i = 0; i < 300 && !shows(page, "预计3分钟内应答"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        boolean shown = shows(page, "预计3分钟内应答");
        activity.finish();

        assertTrue(activity.getSupportFragmentManager().getFragments().toString(), shown);
    }

    /** The page's cancel asks the server what cancelling costs, and its confirm cancels the order there. */
    @Test
    public void cancelConfirmedOnThePageCancelsTheOrder() throws Exception {
        Map<String, Object> order = sentOrder("13300020055", "7220055");
        OrderFlowActivity activity = openWaitingPage();
        shadowOf(Looper.getMainLooper()).idle();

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
}
