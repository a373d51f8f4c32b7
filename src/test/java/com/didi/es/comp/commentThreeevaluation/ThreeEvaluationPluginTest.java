/*
 * Checks the ended trip's page while an evaluation card, parsed from JSON with Gson, is held in
 * FormStore. It opens the page through the order-detail route and reads the shown question, two of
 * the three level labels and the submit button. It then submits and waits for the server's order
 * map to record the level. Before the page opens, the local AppServer runs, a test user logs in
 * and an order is made, in that order.
 */
package com.didi.es.comp.commentThreeevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.biz.config.ConfigManager;
import com.didi.drouter.api.DRouter;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.comm.order.AppOrders;
import com.didi.es.data.FormStore;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.evaluation.model.EvaluationCardsItem;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** The new rating cards of the ended trip's page: its evaluation card's question (the card's container) and the three-level rating. */
@RunWith(RobolectricTestRunner.class)
public class ThreeEvaluationPluginTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        // Removes the AppServer.OVERRIDE system property once the class is done, so it does not
        // carry into later test classes in the same JVM.
        System.clearProperty(AppServer.OVERRIDE);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of running the main looper and sleeping 20 ms, at least 5 s of sleep,
        // before the final assertion fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRatingShowsTheChosenLevelAndItsSubmitReachesTheServer() throws Exception {
        String phone = "13300007401";
        ConfigManager.getInstance().setPhone(phone);
        ConfigManager.getInstance().setToken(LoginTestUsers.login(phone, null));
        // A trip made as the order form makes it; the server ends it at the next look.
        String id = AppOrders.make("国贸大厦", 39.909, 116.459, "中关村", 39.984, 116.307, "0");
        Map<String, Object> order = AppOrders.serverOrder(id, 5, false);
        // Stored before the page opens: one question with two answers, and two satisfaction
        // options of which the one with optionState 3 is marked chosen.
        FormStore.getInstance().setEvaluationCard(new Gson().fromJson("{\"data\":{"
                + "\"feedbackQuestionnaire\":[{\"questionId\":5,\"questionBody\":\"{司机}是否准时到达？\",\"questionChangeOverText\":\"去评价满意度\","
                + "\"answerList\":[{\"answerState\":1,\"answerText\":\"准时\"},{\"answerState\":2,\"answerText\":\"迟到\"}]}],"
                + "\"feedbackSatisfaction\":{\"satisfactionOptionList\":["
                + "{\"optionState\":1,\"optionExplainText\":\"不满意\",\"optionSubmitButtonText\":\"提交差评\",\"optionTagList\":[]},"
                + "{\"optionState\":3,\"optionIsChosen\":1,\"optionExplainText\":\"非常满意\",\"optionSubmitButtonText\":\"提交好评\","
                + "\"optionTagList\":[]}]}}}", EvaluationCardsItem.class));

        // The ended trip opens from its order (the trip list's route) on the ended trip's page.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        DRouter.build(OrderDetailKey.class).setAlias("openOrderDetail").getService().route(params);
        Intent[] opened = new Intent[1];
        // The one-slot array keeps the first started intent, and the || stops further
        // getNextStartedActivity calls once one is held.
        waitUntil(() -> opened[0] != null || (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(1015, opened[0].getIntExtra(OrderFlowActivity.EXTRA_PAGE_ID, 0));
        OrderFlowActivity activity = Robolectric.buildActivity(OrderFlowActivity.class, opened[0]).setup().get();
        // The page shows the new rating cards while the order's evaluation card is held: the card's question, and the rating.
        TextView question = activity.findViewById(R.id.tv_question_body);
        // The expected text is the question body without its braces, with a leading space.
        assertEquals(" 司机是否准时到达？", question.getText().toString());
        assertTrue(question.isShown());

        // The card names no level texts: the three levels show the app's own labels.
        ViewGroup levels = activity.findViewById(R.id.three_level_view);
        assertEquals("不满意", ((TextView) levels.getChildAt(0).findViewById(R.id.satisfaction_text)).getText().toString());
        // Only the first and third of the three level views are checked.
        assertEquals("满意", ((TextView) levels.getChildAt(2).findViewById(R.id.satisfaction_text)).getText().toString());

        TextView submit = activity.findViewById(R.id.submit_tv);
        // The button shows the chosen option's optionSubmitButtonText, and the level it sends
        // below is that option's optionState, 3.
        assertEquals("提交好评", submit.getText().toString());
        assertTrue(submit.isShown() && activity.findViewById(R.id.submit_button_view).isEnabled());
        activity.findViewById(R.id.submit_button_view).performClick();

        // The server writes the level into the order map as a string; the button text changes to
        // the success text only after that.
        waitUntil(() -> order.containsKey("evaluation_level"));
        assertEquals("3", order.get("evaluation_level"));
        waitUntil(() -> "评价成功".contentEquals(submit.getText()));
    }
}
