/*
 * Builds the form's reimbursement row inside a fragment of a test activity, with an estimate of 25
 * in the form store, and taps it. The tap starts the budget web page with the cost passed as
 * "cost=25". The test then builds that page from the same intent and calls its JavaScript bridge
 * as the web page would on submit. It checks that the page finishes, that the store holds the
 * chosen budget center, and that the row shows the name and remark. Data travels from the form
 * store to the intent, from the bridge to the store, and back to the row's text.
 */
package com.didi.es.comp.compReimbursement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.biz.hybird.HybridInitializer;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetCenterNoteActivity;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.onehybrid.jsbridge.JavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form's budget and remark row ("reimbursement"): a tap opens the budget web page with the estimate's cost; the page's choice is stored and shown on the row. */
@RunWith(RobolectricTestRunner.class)
public class BudgetCenterNoteActivityTest {

    @Test
    public void rowOpensTheBudgetPageAndShowsTheChoiceItSends() {
        // Sets up the hybrid layer before any web page is built, so the budget page can create its
        // web view and bridge.
        HybridInitializer.init(RuntimeEnvironment.getApplication());
        EstimatePrice price = new EstimatePrice();
        price.estimateFee = "25";
        FormStore.getInstance().setEstimatePrice(price);
        FragmentActivity form = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        // commitNow attaches the host fragment at once, so the component is given a fragment that
        // is already added.
        form.getSupportFragmentManager().beginTransaction().add(host, "form").commitNow();
        ComponentContext context = new ComponentContext();
        context.context = form;
        context.activity = form;
        context.fragment = host;
        ReimbursementComponent row = new ReimbursementComponent();
        FrameLayout content = new FrameLayout(form);
        // Puts the row's parent on screen first, so init adds the row to a view tree of the
        // activity.
        form.setContentView(content);
        row.init(context, content);
        View rowView = row.getView().getView();

        rowView.performClick();

        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(BudgetCenterNoteActivity.class.getName(), opened.getComponent().getClassName());
        // The estimate's fee of "25" reaches the page as the parameter "cost=25".
        assertEquals("cost=25", ((EsWebModel) opened.getSerializableExtra("data_model")).customParams);

        BudgetCenterNoteActivity page = Robolectric.buildActivity(BudgetCenterNoteActivity.class, opened).setup().get();
        JavascriptBridge.NativeInterface bridge = (JavascriptBridge.NativeInterface)
                shadowOf(page.getWebView()).getJavascriptInterface(JavascriptBridge.NATIVE_NAME);
        // The bridge takes its arguments as a JSON array whose one element is a JSON string
        // holding the choice, hence the double escaping.
        bridge.invoke("CommonModule", "on_submit_callback",
                "[\"{\\\"budget_center_id\\\":\\\"B7\\\",\\\"budget_center_name\\\":\\\"研发部\\\",\\\"remark_name\\\":\\\"加班\\\"}\"]");
        // Runs the callback's main-thread work before checking the store and the row.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals("B7", FormStore.getInstance().getBudgetNoteModel().budgetCenterId);
        // The row joins the budget center name and the remark with " | ".
        assertEquals("研发部 | 加班", ((TextView) rowView.findViewById(R.id.reimbursement_txt)).getText().toString());
    }
}
