package com.didi.biz.order.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.cartype.CarPayPriceModel;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The ride form's price page (opened as the form's price toggle opens it, with the form's price
 * model): while as many orders wait near the pickup as there are cars around, the server raises
 * the price and the page asks to confirm it with the server's buttons; accepting hands the raised
 * price back.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAdjustPriceActivityTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void withFourOrdersWaitingNearThePickupThePriceRisesAndIsToBeConfirmed() throws Exception {
        String phone = "13600002468";
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(token);
        // Four rides waiting near the pick-up, made as the order form makes them.
        for (int i = 0; i < 4; i++) {
            AppOrders.make("天通苑", 40.071, 116.421, "望京", 39.99, 116.47, "0");
        }
        CarPayPriceModel model = new CarPayPriceModel();
        model.from = OrderSteps.address("天通苑", 40.07, 116.42);
        model.to = OrderSteps.address("望京", 39.99, 116.47);
        model.carid = 600;
        model.sertype = ServiceType.Realtime.mId;
        model.cityid = "1";
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicAdjustPriceActivity.startFromActivity(form, null, model, 7018);

        Activity page = Robolectric.buildActivity(DynamicAdjustPriceActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        TextView rise = page.findViewById(R.id.tv_adjust_price_tupling_number);
        for (int i = 0; i < 250 && rise.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.4", rise.getText().toString());
        assertEquals("当前用车需求旺盛", ((TextView) page.findViewById(R.id.tv_adjust_price_title)).getText().toString());
        assertEquals("稍后再叫", ((TextView) page.findViewById(R.id.btn_adjust_cancle)).getText().toString());
        TextView accept = page.findViewById(R.id.btn_adjust_submit);
        assertEquals("接受调价", accept.getText().toString());

        // Accepting hands the form the raised price to order at.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        accept.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(((TextView) page.findViewById(R.id.tv_adjust_price_final_text)).getText().toString(),
                shadowOf(page).getResultIntent().getStringExtra("p_price"));

        // An order sent with the accepted price's md5 (as the form sends it) is billed at the raised price at its end.
        DNL_MakeOrderReqParamBean order = new DNL_MakeOrderReqParamBean();
        order.poi_from_name = "天通苑";
        order.lat_from = 40.07;
        order.lng_from = 116.42;
        order.poi_to_name = "望京";
        order.lat_to = 39.99;
        order.lng_to = 116.47;
        order.settlement_type = "0";
        order.dynamic_price_md5 = shadowOf(page).getResultIntent().getStringExtra("p_md5");
        String id = AppOrders.make(order);
        AppOrders.serverOrder(id, 5, false);
        EOrderInfoModel ended = AppOrders.keep(id);
        assertEquals(6, ended.getStatus());
        assertEquals(Double.parseDouble(shadowOf(page).getResultIntent().getStringExtra("p_price")), ended.getOrderDetail().getTotalPrice(), 0.05);
    }
}
