/*
 * Checks the confirm button on the reimbursement detail page by launching the real page, not by
 * building the component by hand. The page class is registered under page id 1048 and the
 * component under "reimburse_sure", the shared BudgetSession singleton is seeded, and
 * OrderFlowActivity is built from the intent that the launch recorded. The first click, with a
 * remark required and none chosen, must show a toast and leave the page open. After the session is
 * filled in, the second click must write the choice to FormStore and finish the page.
 */
package com.didi.es.comp.compreimbursesure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IPresenter;
import com.didi.es.data.BudgetSession;
import com.didi.es.data.FormStore;
import com.didi.es.orderflow.OrderFlowActivity;
import com.didi.es.orderflow.page.budgetcenter.ReimbursementDetailFragment;
import com.didi.es.psngr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The reimbursement page's confirm button ("reimburse_sure", 确定): a required remark left empty is asked for; a complete choice is stored on the form and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class ReimburseSureComponentTest {

    @Test
    public void confirmAsksForAMissingRemarkThenStoresTheChoice() {
        // As CarComponentRegistry registers them.
        IPresenter.PAGE_MAP.put(1048, ReimbursementDetailFragment.class);
        // Both registrations come before the launch, so the activity built below can resolve page
        // 1048 and the button component.
        ComponentFactory.getInstance().register("reimburse_sure", ReimburseSureComponent.class);
        BudgetSession session = BudgetSession.getInstance();
        // BudgetSession is process-wide, so it is cleared first; only the remark-required flag is
        // then set, which means the first click sees no reason.
        session.clear();
        session.setRemarkRequired(true);
        OrderFlowActivity.launch(RuntimeEnvironment.getApplication(), 1048, new Bundle());
        // Under Robolectric the launch only records the intent; getNextStartedActivity returns it,
        // so the activity is built with the launch's page id and extras.
        OrderFlowActivity page = Robolectric.buildActivity(OrderFlowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        android.widget.Button confirm = page.findViewById(R.id.reimburse_make_order);
        assertEquals("确定", confirm.getText().toString());
        assertTrue(confirm.isShown());
        confirm.performClick();
        assertEquals(page.getString(R.string.reimbursement_please_choose_remark), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        session.setRemarkReason("加班");
        session.setBudgetName("研发部");
        session.setBudgetId("B7");
        // Runs two seconds of main-looper time so that work posted by the first click has run
        // before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        confirm.performClick();
        // The reason and budget id show up on FormStore's budget note model; the budget name set
        // above is not checked.
        assertEquals("加班", FormStore.getInstance().getBudgetNoteModel().remarkName);
        assertEquals("B7", FormStore.getInstance().getBudgetNoteModel().budgetCenterId);
        assertTrue(page.isFinishing());
    }
}
