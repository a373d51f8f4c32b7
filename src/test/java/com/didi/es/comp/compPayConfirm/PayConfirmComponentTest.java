package com.didi.es.comp.compPayConfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compPay.PayComponent;
import com.didi.es.comp.compPay.model.PayCallbackModel;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The pay confirmation ("pay_confirm"): the pay card's pay button opens it with what the passenger pays and the passenger's pay channels; paying it is left unpaid by billing. */
@RunWith(RobolectricTestRunner.class)
public class PayConfirmComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Map<String, Object> channel(int id, String name) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("pay_channel", id);
        channel.put("name", name);
        return channel;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void payOpensTheConfirmationAndPayingIsLeftUnpaid() throws Exception {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", "7002");
        order.put("personal_pay", "36.8");
        ((Map<String, Object>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<>())).put("7002", order);
        AppServer.state.put("pay.channels", new CopyOnWriteArrayList<>(Arrays.asList(channel(127, "微信支付"), channel(128, "支付宝"))));
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"7002\",\"status\":14,"
                + "\"settlementType\":1,\"thirdPartyPay\":\"36.8\"}}", EOrderInfoModel.class));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        page.getSupportFragmentManager().beginTransaction().add(host, "page").commitNow();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        context.fragment = host;
        PayConfirmComponent confirm = new PayConfirmComponent();
        confirm.init(context, null);
        PayComponent pay = new PayComponent();
        pay.init(context, null);
        pay.getPresenter().performCreate(null);

        pay.getView().getView().findViewById(R.id.btn_pay).performClick();
        View sheet = confirm.getView().getView();
        RadioGroup channels = sheet.findViewById(R.id.pay_confirm_channels);
        waitUntil(() -> channels.getChildCount() == 2);
        assertTrue(sheet.isAttachedToWindow());
        assertEquals("36.8", ((TextView) sheet.findViewById(R.id.pay_confirm_price)).getText().toString());
        assertEquals("微信支付", ((RadioButton) channels.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) channels.getChildAt(0)).isChecked());
        assertTrue(sheet.findViewById(R.id.pay_confirm_btn).isEnabled());

        // Paying: billing makes the pay order of the order's amount and answers it unpaid, to be paid in WeChat.
        TextView tip = sheet.findViewById(R.id.pay_confirm_tip);
        sheet.findViewById(R.id.pay_confirm_btn).performClick();
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("待支付36.8元，请在微信支付中完成支付", tip.getText().toString());
        assertFalse(order.containsKey("paid"));

        // Only the test's own call pays it: paying again then ends the order, and the page is told to read it again.
        List<PayCallbackModel> results = new ArrayList<>();
        BaseEventPublisher.getPublisher().subscribe("event_on_pay_call_back",
                (BaseEventPublisher.OnEventListener<PayCallbackModel>) (key, result) -> results.add(result));
        order.put("paid", true);
        sheet.findViewById(R.id.pay_confirm_btn).performClick();
        waitUntil(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getPayStatus());
        assertEquals(6, order.get("status"));
    }
}
