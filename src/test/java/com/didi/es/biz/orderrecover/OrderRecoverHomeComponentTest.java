package com.didi.es.biz.orderrecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.biz.common.home.v3.dispatch.HomeListener;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.pay.EsPrePaymentActivity;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.orderAgent.net.service.OrderAgentService;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.response.EMakeOrderModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The home page's order recovery, reached through the router and driven as MainV3Activity drives
 * it (bound to the page, then told of the page's first resume).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRecoverHomeComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the offer of the prepay order, which comes with the server's answer (a loading dialog may show first). */
    private static Dialog offer() throws InterruptedException {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest == null ? null : latest.findViewById(R.id.fw_dialog_message);
            return message != null && message.getText().toString().contains("预付订单");
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Signs the user in and makes a personal-pay order as the order form sends it; the user's company
     * (企业6688有限公司) pays such orders before the ride, so the server makes it a prepay order. Its id.
     */
    private static String prepayOrderOf(String phone) throws Exception {
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        DNL_MakeOrderReqParamBean form = new DNL_MakeOrderReqParamBean();
        form.lat_from = 39.9094;
        form.lng_from = 116.4590;
        form.lat_to = 39.9990;
        form.lng_to = 116.3264;
        form.settlement_type = "1";
        form.pre_calc_price = "45.5";
        form.use_car_type = "1";
        EMakeOrderModel[] made = new EMakeOrderModel[1];
        OrderAgentService.getInstance().makeOrder(form, false, new HttpCallback2<EMakeOrderModel>() {
            @Override
            public void onSuccess(EMakeOrderModel result) {
                made[0] = result;
            }
        });
        waitUntil(() -> made[0] != null);
        assertEquals(1, made[0].getIsPrepayOrder());
        return made[0].getOrderId();
    }

    /**
     * The signed-in user has an unpaid prepay order: opening the home page asks whether it needs
     * recovery, offers to cancel or pay it, and cancelling reaches the server.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void unpaidPrepayOrderIsOfferedOnTheHomePageAndCancelled() throws Exception {
        String id = prepayOrderOf("13300006688");
        Map<String, Object> order = ((Map<String, Map<String, Object>>) AppServer.state.get("shell.orders")).get(id);

        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeListener recovery = DRouter.build(HomeListener.class).setAlias("recovery").getService();
        recovery.bindContext(home);
        recovery.setLoading(true);

        Dialog dialog = offer();
        assertTrue(dialog.isShowing());
        assertEquals("您有一个待支付的预付订单, 是否去支付?", ((TextView) dialog.findViewById(R.id.fw_dialog_message)).getText().toString());
        dialog.findViewById(R.id.fw_dialog_first).performClick();
        waitUntil(() -> ShadowToast.showedToast("行程已取消")); // the cancel's answer

        assertEquals(8, order.get("status"));
        assertTrue(ShadowToast.showedToast("行程已取消"));
    }

    /**
     * On the home page itself, paying the offered prepay order opens the prepay page with its trade, which starts the
     * cashier; billing leaves the prepayment unpaid.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void payingTheOfferedOrderOpensThePrepayPage() throws Exception {
        String id = prepayOrderOf("13311116688");
        Map<String, Object> order = ((Map<String, Map<String, Object>>) AppServer.state.get("shell.orders")).get(id);

        MainV3Activity home = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        offer().findViewById(R.id.fw_dialog_second).performClick();

        Intent[] started = new Intent[1];
        waitUntil(() -> {
            for (Intent next = shadowOf(home).getNextStartedActivity(); next != null && started[0] == null; next = shadowOf(home).getNextStartedActivity()) {
                started[0] = EsPrePaymentActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return started[0] != null;
        });
        Intent pay = started[0];
        assertTrue(pay.getStringExtra("pay_param").contains("prepay_" + id));
        EsPrePaymentActivity page = Robolectric.buildActivity(EsPrePaymentActivity.class, pay).create().get();
        assertEquals(EsFusionWebActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, order.get("is_prepay"));
    }
}
