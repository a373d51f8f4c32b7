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
import com.didi.biz.order.creator.OrderSteps;
import com.didi.biz.order.creator.RealtimeActivity;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.EarlierTaps;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The waiting page: opened without an order it closes; opened by the ride form for its order, its cancel dialog keeps or cancels the order. */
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
    /**
     * An order no free driver can reach (浦东机场, 30 km from the drivers) waits; once its time to be answered has passed
     * the page's check finds it unanswered (2) and asks to call again, and 重新叫车 sends it to the drivers again (0).
     */
    @Test
    public void anUnansweredOrderIsCalledAgainFromTheRecallDialog() throws Exception {
        EarlierTaps.forget();
        String phone = "13500008889";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(LoginTestUsers.login(phone, null));
        RealtimeActivity form = Robolectric.buildActivity(RealtimeActivity.class).setup().get();
        form.onOrderRequest(OrderSteps.orderRequest(OrderSteps.address("浦东机场", 31.1513, 121.8055),
                OrderSteps.address("陆家嘴", 31.2397, 121.4998), new Passenger("张三", phone), "1"));
        Intent next = OrderSteps.awaitOpened(form, WaitForCarResponseActivity.class);
        WaitForCarResponseActivity page = Robolectric.buildActivity(WaitForCarResponseActivity.class, next).setup().get();
        // As if the time to be answered had passed since the order was sent.
        Map<String, Object> order = com.didi.es.comm.order.AppOrders.serverOrder(next.getStringExtra("oid"), -1, false);

        Dialog dialog = null;
        for (int i = 0; i < 300 && (dialog == null || text(dialog.getWindow().getDecorView(), "暂无司机接单，是否重新叫车？") == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertEquals(2, order.get("status"));
        text(dialog.getWindow().getDecorView(), "重新叫车").performClick();
        for (int i = 0; i < 300 && !Integer.valueOf(0).equals(order.get("status")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        page.finish();

        assertEquals(0, order.get("status"));
    }
}
