package com.didi.biz.waitforresponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.model.BaseResult;
import com.didi.es.model.Passenger;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;
import com.didi.es.service.HttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The waiting page: opened without an order it closes; opened by the ride form for its order, its cancel dialog keeps or
 * cancels the order; an unanswered order is called again or cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitForCarResponseActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void withoutAnOrderItSaysSoAndCloses() {
        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class).setup().get();

        assertTrue(LoginTestUsers.toastShown("参数错误", R.id.txtViewContent));
        assertTrue(page.isFinishing());
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog cancelDialog(WaitForCarResponseActivity page) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        text(page.findViewById(R.id.response_titlebar), "取消订单").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The ride form's order waits: 继续用车 keeps it and the page; 取消订单 cancels it on the server and closes the page. */
    @Test
    public void theCancelDialogKeepsTheOrderOrCancelsIt() throws Exception {
        String phone = "13500008888";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("西二旗", 40.053, 116.30),
                OrderSteps.address("望京", 39.99, 116.47), new Passenger("张三", phone), "1"));
        Intent next = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class, next).setup().get();
        @SuppressWarnings("unchecked")
        Map<String, Object> order = ((Map<String, Map<String, Object>>) AppServer.state.get("shell.orders")).get(next.getStringExtra("oid"));

        Dialog dialog = cancelDialog(page);
        assertTrue(text(dialog.getWindow().getDecorView(), "确定要取消订单吗？") != null);
        text(dialog.getWindow().getDecorView(), "继续用车").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());
        assertEquals(0, order.get("status"));

        dialog = cancelDialog(page);
        text(dialog.getWindow().getDecorView(), "取消订单").performClick();
        for (int i = 0; i < 300 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(page.isFinishing());
        assertEquals(8, order.get("status"));
    }
    /** The ride form's order from 浦东机场, 30 km from the drivers, to 陆家嘴: its waiting page. */
    private static WaitForCarResponseActivity farOrderPage(String phone) throws Exception {
        EarlierTaps.forget();
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("浦东机场", 31.1513, 121.8055),
                OrderSteps.address("陆家嘴", 31.2397, 121.4998), new Passenger("张三", phone), "1"));
        Intent next = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        return Robolectric.buildActivity(WaitForCarResponseActivity.class, next).setup().get();
    }

    /** Once the order's time to be answered has passed, the page's check finds it unanswered (2) and asks to call again. */
    private static Dialog recallDialog(WaitForCarResponseActivity page) throws Exception {
        // As if the time to be answered had passed since the order was sent.
        com.didi.es.comm.order.AppOrders.serverOrder(page.getIntent().getStringExtra("oid"), -1, false);
        Dialog dialog = null;
        for (int i = 0; i < 300 && (dialog == null || !dialog.isShowing() || text(dialog.getWindow().getDecorView(), "暂无司机接单，是否重新叫车？") == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    /**
     * An order no free driver can reach waits, and its page asks to call again once it is unanswered (2): 重新叫车 sends
     * it to the drivers again (0); unanswered again, 取消订单 cancels it (8) and the page closes, as after any cancel.
     */
    @Test
    public void anUnansweredOrderIsCalledAgainOrCancelledFromTheRecallDialog() throws Exception {
        String phone = "13500008889";
        WaitForCarResponseActivity page = farOrderPage(phone);
        Map<String, Object> order = OrderSteps.orders(phone).get(0);

        Dialog dialog = recallDialog(page);
        assertEquals(2, order.get("status"));
        text(dialog.getWindow().getDecorView(), "重新叫车").performClick();
        OrderSteps.waitUntil(() -> Integer.valueOf(0).equals(order.get("status")));
        assertFalse(page.isFinishing());

        dialog = recallDialog(page);
        text(dialog.getWindow().getDecorView(), "取消订单").performClick();
        OrderSteps.waitUntil(page::isFinishing);
        assertEquals(8, order.get("status"));
    }

    /** Runs what is due on the main looper, the clock standing (no next check of the page comes), until done. */
    private static void awaitNow(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The unanswered order was cancelled meanwhile on the user's other phone: 取消订单 is refused, the loading goes and the server's word shows. */
    @Test
    public void aRefusedCancelTellsWhyAndTheLoadingGoes() throws Exception {
        WaitForCarResponseActivity page = farOrderPage("13500008890");
        Dialog dialog = recallDialog(page);
        RequestParams params = new RequestParams();
        params.setMethod("eCancelOrder");
        params.put("oid", page.getIntent().getStringExtra("oid"));
        boolean[] cancelled = new boolean[1];
        HttpClient.getInstance().send(params, BaseResult.class, new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                cancelled[0] = true;
            }
        });
        awaitNow(() -> cancelled[0]);

        text(dialog.getWindow().getDecorView(), "取消订单").performClick();
        awaitNow(() -> LoginTestUsers.toastShown("订单已结束，无法取消", R.id.txtViewContent));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        page.finish();
    }
}
