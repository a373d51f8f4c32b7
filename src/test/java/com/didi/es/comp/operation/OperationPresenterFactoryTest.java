/*
 * Checks that the order pages' promotion pop-up component adds its pop-up fragment, tagged MARK,
 * for a serving order and for no other status. popupForOrderOfStatus logs in a test rider, places
 * an order of the given status in the OrderStore singleton, and builds the component on a fresh
 * activity. It then polls the activity's fragment manager while the pop-up's data is fetched from
 * the local AppServer. A tap on the pop-up's image must start the web activity with the
 * promotion's link.
 */
package com.didi.es.comp.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.component.core.ComponentContext;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The order pages' promotion pop-up component, built as a page builds its components. */
@RunWith(RobolectricTestRunner.class)
public class OperationPresenterFactoryTest {

    /**
     * Fragment tag of the pop-up; the polling finds it only under this tag.
     */
    private static final String MARK = "es_app_callCar_progress_popup";

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /** The pop-up of a ride of 企业2963有限公司's rider, whose company offers its riders one (promotions.tsv). */
    private static Fragment popupForOrderOfStatus(int status, int tries) throws Exception {
        // The phone number and the token that LoginTestUsers returns make the component's requests
        // go as this rider.
        ConfigManager.getInstance().setPhone("13300002963");
        ConfigManager.getInstance().setToken(LoginTestUsers.login("13300002963", null));
        // The order carries only the status and ids, so status is the one field that varies
        // between the tests.
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"status\":" + status
                + ",\"orderId\":\"7001\",\"innerOrderId\":\"7001\"}}", EOrderInfoModel.class));
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        new OperationPresenterFactory().init(context, new FrameLayout(activity));
        Fragment popup = null;
        // Each round sleeps 50 ms, advances the main looper 50 ms and runs pending transactions so
        // that a pop-up just committed can be found. The tries argument bounds the wait: 300 tries
        // is about 15 s of sleep, 60 about 3 s. The method returns null if no pop-up appears by
        // then.
        for (int i = 0; i < tries && popup == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            activity.getSupportFragmentManager().executePendingTransactions();
            popup = activity.getSupportFragmentManager().findFragmentByTag(MARK);
        }
        return popup;
    }

    @Test
    public void aServingOrderShowsTheRidesPromotionWhoseTapOpensItsLink() throws Exception {
        // Status 5 is the serving case; if no pop-up appears, the null return throws here.
        popupForOrderOfStatus(5, 300).getView().findViewById(R.id.operate_dialog_image).performClick();
        // The intent of the activity that the tap on the image started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://promo.example/ride",
                ((EsWebModel) opened.getSerializableExtra(EsFusionWebActivity.EXTRA_DATA_MODEL)).url);
    }

    @Test
    public void anOrderNotServingShowsNone() throws Exception {
        // Status 1 expects no pop-up, so a shorter wait of 60 tries is enough; a null return
        // passes.
        assertNull(popupForOrderOfStatus(1, 60));
    }
}
