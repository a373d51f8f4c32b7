package com.didi.es.comp.commentThreeevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.orderflow.page.endservice.EndServiceFragment;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The three-level rating, built by its registered name on the ended-trip page as CarComponentRegistry registers it. */
@RunWith(RobolectricTestRunner.class)
public class ThreeEvaluationPluginTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
        IPresenter.PAGE_MAP.put(1015, EndServiceFragment.class);
        ComponentFactory.getInstance().register("comment_new_comment_card_three_evaluation", ThreeEvaluationPlugin.class);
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

    @Test
    @SuppressWarnings("unchecked")
    public void theRatingShowsTheChosenLevelAndItsSubmitReachesTheServer() throws Exception {
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("order_id", "7401");
        order.put("status", 6);
        ((Map<String, Object>) AppServer.state.computeIfAbsent("shell.orders", k -> new ConcurrentHashMap<>())).put("7401", order);
        OrderStore.getInstance().setOrderId("7401");
        FormStore.getInstance().setEvaluationCard(new Gson().fromJson("{\"data\":{\"feedbackSatisfaction\":{\"satisfactionOptionList\":["
                + "{\"optionState\":1,\"optionExplainText\":\"不满意\",\"optionSubmitButtonText\":\"提交差评\",\"optionTagList\":[]},"
                + "{\"optionState\":3,\"optionIsChosen\":1,\"optionExplainText\":\"非常满意\",\"optionSubmitButtonText\":\"提交好评\","
                + "\"optionTagList\":[]}]}}}", EvaluationCardsItem.class));

        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 1015, new Bundle());
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        OrderFlowFragment<?> page = (OrderFlowFragment<?>) activity.getSupportFragmentManager().getFragments().get(0);
        IComponent rating = page.addComponent("comment_new_comment_card_three_evaluation", (ViewGroup) page.getView(), null);
        View view = rating.getView().getView();

        TextView submit = view.findViewById(R.id.submit_tv);
        assertEquals("提交好评", submit.getText().toString());
        assertTrue(view.findViewById(R.id.submit_button_view).isEnabled());
        view.findViewById(R.id.submit_button_view).performClick();

        waitUntil(() -> order.containsKey("evaluation_level"));
        assertEquals("3", order.get("evaluation_level"));
        waitUntil(() -> "评价成功".contentEquals(submit.getText()));
    }
}
