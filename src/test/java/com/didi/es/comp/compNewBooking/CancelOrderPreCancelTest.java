/*
 * Makes an order on the local AppServer, has the server move it to status 3 and hold it there,
 * then opens the cancel-order page. It waits for the message that names the cancel fee and
 * compares it and the button text exactly. The user logs in and the order is set up before the
 * page is built.
 */
package com.didi.es.comp.compNewBooking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.didi.biz.config.ConfigManager;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.comp.compNewBooking.view.CancelOrderActivity;
import com.didi.es.psngr.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The cancel-order page asks the server what cancelling the order costs now and shows it. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderPreCancelTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @Test
    public void anOrderWithADriverShowsTheCancelFee() throws Exception {
        String phone = "13300006666";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // An order made as the order form makes it; the server gives it a driver at the app's next look, and holds it there.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        AppOrders.serverOrder(id, -1, false);
        // The status is read before the server is told to hold the order.
        assertEquals(3, AppOrders.keep(id).getStatus());
        AppOrders.serverOrder(id, -1, true);

        CancelOrderActivity page = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        TextView message = page.findViewById(R.id.tv_msg);
        // Up to 300 rounds, each sleeping 50 ms of real time and advancing the main looper's clock
        // by 50 ms, about 15 s in all. The loop stops early once the message mentions the fee.
        for (int i = 0; i < 300 && !message.getText().toString().contains("取消费"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("司机已在赶来的路上，取消将收取5元取消费", message.getText().toString());
        assertEquals("确认取消", ((TextView) page.findViewById(R.id.btn_cancel)).getText().toString());
    }
}
