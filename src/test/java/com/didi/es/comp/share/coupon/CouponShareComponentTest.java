package com.didi.es.comp.share.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.es.data.OrderStore;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The red pack entry of the finished order page, built as the page builds its components. */
@RunWith(RobolectricTestRunner.class)
public class CouponShareComponentTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    @SuppressWarnings("unchecked")
    private static void promote(String orderId) {
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("imgsrc", new java.io.File("src/main/res/drawable/safe_img_normal.png").getAbsolutePath());
        pic.put("href", "https://promo.example/redpack");
        Map<String, Object> promotion = new LinkedHashMap<>();
        promotion.put("mark", "es_app_complete_popup");
        promotion.put("order_id", orderId);
        promotion.put("shareMark", 1);
        promotion.put("pic", Collections.singletonList(pic));
        ((List<Map<String, Object>>) AppServer.state.computeIfAbsent("marketing.promotions",
                k -> new java.util.concurrent.CopyOnWriteArrayList<>())).add(promotion);
    }

    private static View entryFor(String orderId, FragmentActivity activity, int tries) throws Exception {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"status\":6,\"orderId\":\""
                + orderId + "\",\"innerOrderId\":\"" + orderId + "\"}}", EOrderInfoModel.class));
        Fragment page = new Fragment();
        Bundle args = new Bundle();
        args.putBoolean("from_service", true);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        ComponentContext context = new ComponentContext();
        context.activity = activity;
        context.fragment = page;
        CouponShareComponent component = new CouponShareComponent();
        component.init(context, new FrameLayout(activity));
        View entry = component.getView().getView();
        for (int i = 0; i < tries && entry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return entry;
    }

    @Test
    public void theFinishedOrdersPromotionShowsTheRedPackAndOpensItsPopup() throws Exception {
        promote("8001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        View entry = entryFor("8001", activity, 300);

        assertEquals(View.VISIBLE, entry.getVisibility());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("es_app_complete_popup"));
    }

    @Test
    public void anotherOrdersPromotionShowsNoRedPack() throws Exception {
        promote("8002");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        View entry = entryFor("8003", activity, 60);

        assertEquals(View.GONE, entry.getVisibility());
    }
}
