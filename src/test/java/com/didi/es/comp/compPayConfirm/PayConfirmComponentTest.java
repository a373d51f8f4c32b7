package com.didi.es.comp.compPayConfirm;

import static org.junit.Assert.assertEquals;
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
import com.didi.es.comp.compPay.PayComponent;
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

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The pay confirmation ("pay_confirm"): the pay card's pay button opens it with what the passenger pays and the passenger's pay channels. */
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
    public void payOpensTheConfirmationWithThePassengersChannels() throws Exception {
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
    }
}
