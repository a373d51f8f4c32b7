package com.didi.es.v6.waitrsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.confirm.V6_ConfirmFragment;
import com.didi.es.v6.waitrsp.comp.communicate.CommunicateComponent;
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoComponent;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The waiting page's cards, each created as the waiting page creates it (initComponent of its
 * registered key on an order flow page, then created with the page), shown from the poll's answer
 * that the wait-reply manager publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitRspComponentsTest {

    @BeforeClass
    public static void register() {
        AppServer.start();
        // As CarComponentRegistry registers them.
        IPresenter.PAGE_MAP.put(10060, V6_ConfirmFragment.class);
        ComponentFactory.getInstance().register("carhailing_communicate_card_v6", CommunicateComponent.class);
        ComponentFactory.getInstance().register("carhailing_predict_info_v6", PredictInfoComponent.class);
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static View create(String name) {
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 10060, new Bundle());
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        BaseComponent<?, ?> component = (BaseComponent<?, ?>) page.initComponent(name, root,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        component.getPresenter().performCreate(null);
        return component.getView().getView();
    }

    private static void poll(String answer) {
        BaseEventPublisher.getPublisher().publish("event_wait_rsp_match_info_data_refresh",
                new Gson().fromJson(answer, AddCarResult.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void communicateCardShowsThePollsFirstCardAndGoesWhenNoneIsLeft() {
        View card = create("carhailing_communicate_card_v6");

        poll("{\"communicate_cards\":[{\"card_id\":\"c1\",\"title_info\":{\"title\":\"加价可更快应答\"}},"
                + "{\"card_id\":\"c2\",\"title_info\":{\"title\":\"拼车更省钱\"}}]}");
        assertTrue(shows(card, "加价可更快应答"));

        poll("{\"communicate_cards\":[]}");
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void predictCardShowsThePredictedWait() {
        OrderStore.getInstance().setOrderInfo(new Gson().fromJson("{\"orderDetail\":{\"orderId\":\"9001\",\"status\":1,\"realtime\":1}}",
                EOrderInfoModel.class));
        View card = create("carhailing_predict_info_v6");

        poll("{\"predict_manage_card\":{\"show_type\":3,\"main_title1\":\"预计3分钟应答\",\"sub_title1\":\"正在为您呼叫附近司机\"}}");

        assertTrue(shows(card, "预计3分钟应答"));
    }
}
