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
 * model): while more riders wait near the pickup than there are free cars around it (drivers.tsv,
 * less those on an order), the server raises the price and the page asks to confirm it, saying how
 * many of each, with the server's buttons; accepting hands the raised price back.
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
    public void withFourRidersWaitingAndTheOneCarNearThePickupOnAnOrderThePriceRisesAndIsToBeConfirmed() throws Exception {
        // Another user's ride from 深圳北站, taken by the one driver who waits there: he is not free while on it.
        ConfigManager.getInstance().saveToken(LoginTestUsers.login("13600002469", null));
        String taken = AppOrders.make("深圳北站", 22.6100, 114.0300, "深圳湾", 22.52, 113.95, "0");
        AppOrders.serverOrder(taken, -1, false);
        assertEquals("吴师傅", AppOrders.keep(taken).getDriverInfo().getNickname());

        String phone = "13600002468";
        String token = LoginTestUsers.login(phone, null);
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().saveToken(token);
        // Four rides waiting near 深圳北站, made as the order form makes them, no driver yet on their way.
        for (int i = 0; i < 4; i++) {
            AppOrders.serverOrder(AppOrders.make("深圳北站", 22.6100, 114.0300, "深圳湾", 22.52, 113.95, "0"), -1, true);
        }
        CarPayPriceModel model = new CarPayPriceModel();
        model.from = OrderSteps.address("深圳北站", 22.6094, 114.0292);
        model.to = OrderSteps.address("深圳湾", 22.52, 113.95);
        model.from.setCityId("5");
        model.to.setCityId("5");
        model.carid = 600;
        model.sertype = ServiceType.Realtime.mId;
        model.cityid = "5";
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicAdjustPriceActivity.startFromActivity(form, null, model, 7018);

        Activity page = Robolectric.buildActivity(DynamicAdjustPriceActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        TextView rise = page.findViewById(R.id.tv_adjust_price_tupling_number);
        for (int i = 0; i < 250 && rise.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.8", rise.getText().toString());
        assertEquals("当前用车需求旺盛", ((TextView) page.findViewById(R.id.tv_adjust_price_title)).getText().toString());
        assertEquals("附近4人在等车, 空闲车辆0辆", ((TextView) page.findViewById(R.id.tv_adjust_price_description)).getText().toString());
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
        order.poi_from_name = "深圳北站";
        order.lat_from = 22.6094;
        order.lng_from = 114.0292;
        order.poi_to_name = "深圳湾";
        order.lat_to = 22.52;
        order.lng_to = 113.95;
        order.settlement_type = "0";
        order.dynamic_price_md5 = shadowOf(page).getResultIntent().getStringExtra("p_md5");
        String id = AppOrders.make(order);
        AppOrders.serverOrder(id, 5, false);
        EOrderInfoModel ended = AppOrders.keep(id);
        assertEquals(6, ended.getStatus());
        assertEquals(Double.parseDouble(shadowOf(page).getResultIntent().getStringExtra("p_price")), ended.getOrderDetail().getTotalPrice(), 0.05);
    }
}
