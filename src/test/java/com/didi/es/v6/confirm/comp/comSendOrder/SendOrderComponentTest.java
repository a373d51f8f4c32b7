package com.didi.es.v6.confirm.comp.comSendOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.push.helper.PushConnectionManager;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.store.EstimateStore;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The confirm page's send-order button (send_order), as the page opens it in the order flow. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SendOrderComponentTest {

    @BeforeClass
    public static void register() {
        AppServer.start();
        // As CarComponentRegistry registers the page and the component.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("send_order", SendOrderComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setCityId("1");
        address.setDisplayname(name);
        address.setLat(lat);
        address.setLng(lng);
        return address;
    }

    private static OrderFlowActivity openConfirmPage() throws InterruptedException {
        // The presenter takes an order sent within 800 ms of real time after another for a repeat,
        // and a fast machine gets to a tap that soon after the order of the test before.
        Thread.sleep(800);
        // As the app's start sets them up for each new application.
        EsToastHelper.init(RuntimeEnvironment.getApplication());
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        PushConnectionManager.init(); // as the home page does before an order is sent
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void estimate(String json) {
        EstimateData data = new Gson().fromJson(json, EstimateData.class);
        EstimateStore.getInstance().setEstimateData(data);
        EstimateStore.getInstance().estimateResult = data;
        BaseEventPublisher.getPublisher().publish("event_estimate_finished");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button names the car picked; a tap sends the order of the form's route, which the server keeps. */
    @Test
    public void cSendsTheOrderOfThePickedCar() throws Exception {
        signIn("13600001357");
        OrderStore.getInstance().setOrderId(null);
        FormStore.getInstance().setFromAddress(place("北京西站", 39.8946, 116.3220));
        FormStore.getInstance().setToAddress(place("首都机场", 40.0799, 116.6031));
        OrderFlowActivity page = openConfirmPage();
        TextView title = page.findViewById(R.id.ch_send_order_title);
        // The page's estimate card asks the server on opening; the button names its picked car.
        assertEquals("呼叫快车", title.getText().toString());

        estimate("{\"estimate_trace_id\":\"t-1\",\"estimate_data\":[{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"is_selected\":1},"
                + "{\"estimate_id\":\"e-2\",\"car_name\":\"专车\",\"is_selected\":0}]}");
        assertEquals("呼叫快车", title.getText().toString());

        // The tap guard keeps the last tap of the tests before while the emulated clock starts
        // anew: each test (run by name) taps later than the one before.
        shadowOf(Looper.getMainLooper()).idleFor(120, TimeUnit.SECONDS);
        ((View) title.getParent()).performClick();
        String orderId = sentOrder();
        assertTrue(orderId + " " + ShadowToast.getTextOfLatestToast(), orderId != null && orderId.startsWith("100"));
    }

    private static void signIn(String phone) throws Exception {
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(token);
    }

    /** Waits up to 15 s for the server's answer (a loaded machine can take longer than 5 s). */
    private static String sentOrder() throws InterruptedException {
        for (int i = 0; i < 300 && OrderStore.getInstance().getOrderID() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return OrderStore.getInstance().getOrderID();
    }

    /** Start and end nearly at one place: the passenger is asked first, and the order goes once confirmed. */
    @Test
    public void aStartAndEndTooCloseAreConfirmedFirst() throws Exception {
        signIn("13600002469");
        OrderStore.getInstance().setOrderId(null);
        FormStore.getInstance().setFromAddress(place("望京SOHO", 39.9960, 116.4800));
        FormStore.getInstance().setToAddress(place("望京SOHO T2", 39.9965, 116.4805));
        OrderFlowActivity page = openConfirmPage();
        estimate("{\"estimate_trace_id\":\"t-3\",\"estimate_data\":[{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"is_selected\":1}]}");
        TextView title = page.findViewById(R.id.ch_send_order_title);

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        ((View) title.getParent()).performClick();
        Dialog ask = null;
        for (int i = 0; i < 100 && ask == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.fw_dialog_second) != null) {
                ask = latest;
            }
        }
        assertTrue(ask != null);
        assertEquals(null, OrderStore.getInstance().getOrderID());
        TextView go = ask.findViewById(R.id.fw_dialog_second);
        assertEquals("继续叫车", go.getText().toString());
        go.performClick();
        String orderId = sentOrder();
        assertTrue(String.valueOf(orderId), orderId != null && orderId.startsWith("100"));
    }

    /** With no car picked, a tap gets the code's answer and sends nothing. */
    @Test
    public void bNoCarPickedIsToldToPickOne() throws Exception {
        FormStore.getInstance().setFromAddress(place("北京西站", 39.8946, 116.3220));
        FormStore.getInstance().setToAddress(place("首都机场", 40.0799, 116.6031));
        OrderFlowActivity page = openConfirmPage();
        estimate("{\"estimate_trace_id\":\"t-2\",\"estimate_data\":[{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"is_selected\":0}]}");
        TextView title = page.findViewById(R.id.ch_send_order_title);
        assertEquals("确认呼叫", title.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        ((View) title.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("请至少选择一种车型"));
    }

    /**
     * Where the company has budget centres, an order sent without one is refused (1697): the budget
     * page opens (the confirm page keeps no estimate price of the older forms), and the centre it
     * sends is the form's.
     */
    @Test
    public void dAnOrderWithoutABudgetCentreOpensTheBudgetPage() throws Exception {
        com.didi.biz.hybird.HybridInitializer.init(RuntimeEnvironment.getApplication());
        String phone = "13600012580";
        signIn(phone);
        OrderStore.getInstance().setOrderId(null);
        FormStore.getInstance().setBudgetNoteModel((com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel) null);
        FormStore.getInstance().setFromAddress(place("北京西站", 39.8946, 116.3220));
        FormStore.getInstance().setToAddress(place("首都机场", 40.0799, 116.6031));
        OrderFlowActivity page = openConfirmPage();
        estimate("{\"estimate_trace_id\":\"t-4\",\"estimate_data\":[{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"is_selected\":1}]}");
        View button = (View) page.findViewById(R.id.ch_send_order_title).getParent();

        shadowOf(Looper.getMainLooper()).idleFor(180, TimeUnit.SECONDS);
        button.performClick();
        android.content.Intent opened = null;
        for (int i = 0; i < 900 && opened == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (android.content.Intent next = shadowOf(page).getNextStartedActivity(); next != null; next = shadowOf(page).getNextStartedActivity()) {
                if (com.didi.es.comp.compReimbursement.budgetWeb.BudgetCenterNoteActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened = next;
                }
            }
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), opened != null);
        com.didi.es.comp.compReimbursement.budgetWeb.BudgetCenterNoteActivity budgets = Robolectric.buildActivity(
                com.didi.es.comp.compReimbursement.budgetWeb.BudgetCenterNoteActivity.class, opened).setup().get();
        ((com.didi.onehybrid.jsbridge.JavascriptBridge.NativeInterface) shadowOf(budgets.getWebView())
                .getJavascriptInterface(com.didi.onehybrid.jsbridge.JavascriptBridge.NATIVE_NAME))
                .invoke("CommonModule", "on_submit_callback", "[\"{\\\"budget_center_id\\\":\\\"b41\\\"}\"]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(budgets.isFinishing());
        assertEquals("b41", FormStore.getInstance().getBudgetNoteModel().budgetCenterId);
    }

    /** A picked car with a dynamic price but no price md5: the first tap opens the price confirm page and sends nothing. */
    @Test
    public void eADynamicPriceWithoutMd5IsConfirmedFirst() throws Exception {
        OrderStore.getInstance().setOrderId(null);
        FormStore.getInstance().setFromAddress(place("北京西站", 39.8946, 116.3220));
        FormStore.getInstance().setToAddress(place("首都机场", 40.0799, 116.6031));
        OrderFlowActivity page = openConfirmPage();
        estimate("{\"estimate_trace_id\":\"t-5\",\"dynamic_confirm_url\":\"https://example.com/dynamic\",\"estimate_data\":"
                + "[{\"estimate_id\":\"e-1\",\"car_name\":\"快车\",\"is_selected\":1,\"bill_info\":{\"is_has_dynamic\":1}}]}");
        View button = (View) page.findViewById(R.id.ch_send_order_title).getParent();

        shadowOf(Looper.getMainLooper()).idleFor(240, TimeUnit.SECONDS);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent opened = null;
        for (android.content.Intent next = shadowOf(page).getNextStartedActivity(); next != null; next = shadowOf(page).getNextStartedActivity()) {
            if (com.didi.es.fw.fusion.EsFusionWebActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), opened != null);
        assertEquals(null, OrderStore.getInstance().getOrderID());
    }
}
