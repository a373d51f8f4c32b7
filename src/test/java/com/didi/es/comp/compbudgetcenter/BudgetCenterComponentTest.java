/*
 * Logs a test user in against the local server, builds the budget-center card in a bare activity,
 * and feeds it a budget list through the event publisher. Tapping a row writes the chosen name and
 * id into the budget session singleton. The search button starts the search page for a result, and
 * that page's matches come from the server. The result handed back to the presenter replaces the
 * earlier choice. The presenter's create and activity-result steps are called by hand because no
 * host fragment drives them.
 */
package com.didi.es.comp.compbudgetcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.biz.config.ConfigManager;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.bugdetcenter.model.BudgetCenterModel;
import com.didi.es.comm.login.LoginTestUsers;
import com.didi.es.data.BudgetSession;
import com.didi.es.orderflow.page.searchBudget.BudgetSearchActivity;
import com.didi.es.psngr.R;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** The ride form's budget-center card ("budget_center"): the company's budget centers are listed, a tap picks one, and the search page finds another. */
@RunWith(RobolectricTestRunner.class)
public class BudgetCenterComponentTest {

    @BeforeClass
    public static void startServer() {
        // Starts the local server that serves the login and the budget search.
        AppServer.start();
    }

    @AfterClass
    public static void unsetServer() {
        System.clearProperty(AppServer.OVERRIDE);
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms each time, so about 5
     * seconds. It then asserts the condition.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTapPicksABudgetAndTheSearchPageFindsAnother() throws Exception {
        // A user of 企业2580有限公司, whose budget centres company_budgets.tsv holds.
        ConfigManager.getInstance().setPhone("13300002580");
        // Saves the token the server returns for this phone, so later requests run as this user.
        ConfigManager.getInstance().saveToken(LoginTestUsers.login("13300002580", null));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        BudgetCenterComponent component = new BudgetCenterComponent();
        component.init(context, null);
        // Runs the presenter's create step before the budget list is published.
        component.getPresenter().performCreate(null);
        View card = component.getView().getView();
        page.setContentView(card);

        // The event carries is_show 1 and two budget centers, so the card becomes visible and
        // lists both.
        BaseEventPublisher.getPublisher().publish("event_reimbursement_budget_members", new Gson().fromJson(
                "{\"is_show\":1,\"require\":1,\"show_title\":\"预算中心\",\"data\":["
                        + "{\"id\":\"b1\",\"name\":\"市场部\",\"out_budget_id\":\"MK-01\"},"
                        + "{\"id\":\"b2\",\"name\":\"研发部\",\"out_budget_id\":\"RD-02\"}]}", BudgetCenterModel.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card.getVisibility());
        RecyclerView list = card.findViewById(R.id.budgetlist);
        // Two children mean both rows were bound.
        assertEquals(2, list.getChildCount());
        // The second row is "研发部" with id "b2", which the session must hold after the tap.
        list.getChildAt(1).performClick();
        assertEquals("研发部", BudgetSession.getInstance().getBudgetCenterName());
        assertEquals("b2", BudgetSession.getInstance().getBudgetCenterId());

        card.findViewById(R.id.search_budget).performClick();
        // The page is started for a result, so its request code can be handed back to the
        // presenter later.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BudgetSearchActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(BudgetSearchActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.budget_search_input)).setText("市场");
        RecyclerView found = search.findViewById(R.id.budget_search_list);
        // Waits for exactly one match, shown as "市场部".
        waitUntil(() -> found.getChildCount() == 1
                && "市场部".equals(((TextView) found.getChildAt(0).findViewById(R.id.budget_name)).getText().toString()));
        found.getChildAt(0).performClick();
        ShadowActivity searchShadow = shadowOf(search);
        // Picking a match sets the result and finishes the search page.
        assertTrue(search.isFinishing());

        // Robolectric does not deliver the result to the card by itself, so the test passes it to
        // the presenter with the original request code.
        component.getPresenter().performActivityResult(request.requestCode, searchShadow.getResultCode(), searchShadow.getResultIntent());
        assertEquals("市场部", BudgetSession.getInstance().getBudgetCenterName());
        // The id is the server's "b41", not the event's "b1", so the session takes the search
        // result's own id rather than matching the name against the listed centers.
        assertEquals("b41", BudgetSession.getInstance().getBudgetCenterId());
    }
}
