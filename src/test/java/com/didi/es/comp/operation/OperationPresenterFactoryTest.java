package com.didi.es.comp.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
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

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The order pages' promotion pop-up component, built as a page builds its components. */
@RunWith(RobolectricTestRunner.class)
public class OperationPresenterFactoryTest {

    private static final String MARK = "es_app_callCar_progress_popup";

    @BeforeClass
    @SuppressWarnings("unchecked")
    public static void startServer() {
        AppServer.start();
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("imgsrc", new java.io.File("src/main/res/drawable/safe_img_normal.png").getAbsolutePath());
        pic.put("href", "https://promo.example/ride");
        Map<String, Object> promotion = new LinkedHashMap<>();
        promotion.put("mark", MARK);
        promotion.put("pic", Collections.singletonList(pic));
        ((List<Map<String, Object>>) AppServer.state.computeIfAbsent("marketing.promotions",
                k -> new CopyOnWriteArrayList<>())).add(promotion);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static Fragment popupForOrderOfStatus(int status, int tries) throws Exception {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"status\":" + status
                + ",\"orderId\":\"7001\",\"innerOrderId\":\"7001\"}}", EOrderInfoModel.class));
        ActivityTracker.install(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        new OperationPresenterFactory().init(context, new FrameLayout(activity));
        Fragment popup = null;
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
        popupForOrderOfStatus(5, 300).getView().findViewById(R.id.operate_dialog_image).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EsFusionWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://promo.example/ride",
                ((EsWebModel) opened.getSerializableExtra(EsFusionWebActivity.EXTRA_DATA_MODEL)).url);
    }

    @Test
    public void anOrderNotServingShowsNone() throws Exception {
        assertNull(popupForOrderOfStatus(1, 60));
    }
}
