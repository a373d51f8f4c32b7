/*
 * Builds RemarkComponent directly in a bare FragmentActivity, adds its presenter, and then
 * publishes a RemarkModel parsed from JSON, the shape the server's reasons arrive in. Each test
 * clicks tags in the card's TagFlowLayout. Results are read back from the process-wide
 * BudgetSession, the tags' selected states and the is_must label.
 */
package com.didi.es.comp.compremark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.bugdetcenter.flowlayout.TagFlowLayout;
import com.didi.es.biz.bugdetcenter.model.RemarkModel;
import com.didi.es.data.BudgetSession;
import com.didi.es.psngr.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ride-reason card ("remark"): the reasons the server sends show as tags; picking one stores it for the order. */
@RunWith(RobolectricTestRunner.class)
public class RemarkComponentTest {

    @Test
    public void pickingAReasonStoresItAndMovesTheSingleSelection() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RemarkComponent component = cardWithTwoReasons(page);

        // The component's view is a wrapper, and its getView gives the Android view that holds the
        // tags.
        View card = component.getView().getView();
        assertEquals(View.VISIBLE, card.getVisibility());
        TagFlowLayout tags = card.findViewById(R.id.remark_member_list);
        // Child 1 shows the second data entry, so tags follow the order of the data list.
        assertEquals("拜访客户", ((TextView) tags.getChildAt(1)).getText().toString());
        // The model has is_multi 0, so clicking tag 0 and then tag 1 must leave only tag 1
        // selected, as the last assertion checks.
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();

        assertEquals("拜访客户", BudgetSession.getInstance().getRemarkName());
        assertEquals("12", BudgetSession.getInstance().getRemarkId());
        // Picking 拜访客户 is expected to mark the note as required in the session.
        assertTrue(BudgetSession.getInstance().isRemarkNoteRequired());
        assertTrue(tags.getChildAt(1).isSelected() && !tags.getChildAt(0).isSelected());
    }

    @Test
    public void deselectingTheReasonThatNeedsANoteShowsTheNoteAsOptionalAgain() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RemarkComponent component = cardWithTwoReasons(page);

        View card = component.getView().getView();
        TagFlowLayout tags = card.findViewById(R.id.remark_member_list);
        TextView mustTag = card.findViewById(R.id.is_must);
        tags.getChildAt(1).performClick();
        // While the reason that needs a note is selected, the label shows no "optional" text.
        assertEquals("", mustTag.getText().toString());
        // A second click on the selected tag deselects it, which clears the note requirement and
        // brings back the optional text.
        tags.getChildAt(1).performClick();

        assertFalse(BudgetSession.getInstance().isRemarkNoteRequired());
        assertEquals(page.getString(R.string.reimbursement_optional_fill), mustTag.getText().toString());
        // Takes the presenter through its remove step once the checks are done.
        component.getPresenter().performRemove();
    }

    /** The card added to a page, after the server's two reasons: 加班, and 拜访客户, which needs a note. */
    private static RemarkComponent cardWithTwoReasons(FragmentActivity page) {
        ComponentContext context = new ComponentContext();
        context.context = page;
        context.activity = page;
        RemarkComponent component = new RemarkComponent();
        component.init(context, null);
        // The presenter is added before the model is published; the card only fills in if it is
        // listening when the event goes out.
        component.getPresenter().performAdd(null);
        // is_multi 0 gives single selection; require, is_show and length are passed as the server
        // sends them.
        RemarkModel remark = new Gson().fromJson("{\"is_show\":1,\"require\":1,\"is_multi\":0,\"length\":20,\"data\":["
                + "{\"id\":\"11\",\"use_reason\":\"加班\",\"detail\":\"1\"},"
                + "{\"id\":\"12\",\"use_reason\":\"拜访客户\",\"detail\":\"0\"}]}", RemarkModel.class);
        // The event goes through the global publisher, so every listener in the process receives
        // this model.
        BaseEventPublisher.getPublisher().publish("event_reimbursement_remarks_members", remark);
        return component;
    }
}
