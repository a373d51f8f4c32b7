/*
 * Drives the remark block from two event-bus topics and records the user's choices in the
 * BudgetSession singleton. A remark-members event caches the settings, pushes them to the view and
 * decides visibility. A height event is forwarded to the view through ThreadUtil2. Tag selections
 * reported by the view rewrite the session's reason names, reason ids and note-required flag.
 * Subscriptions open in onAdd and close in onRemove with the same listener objects.
 */
package com.didi.es.comp.compremark.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.bugdetcenter.model.RemarkMemberModel;
import com.didi.es.biz.bugdetcenter.model.RemarkModel;
import com.didi.es.comp.compremark.RemarkContract;
import com.didi.es.data.BudgetSession;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ThreadUtil2;

import java.util.List;
import java.util.Set;

/**
 * 预定页备注组件的Presenter
 */
public class RemarkPresenterImpl extends RemarkContract.RemarkBasePresenter {

    /**
     * Null until the first remark event arrives. onSelectionChanged and applyDefaultRemark index
     * into it, so they rely on that event having come first.
     */
    private List<RemarkMemberModel> remarkList;
    private int isShow;
    private boolean multiSelect;
    private boolean required;
    private int maxNoteLength;
    private String remarkDesc;
    /**
     * Number of chosen members whose detail is "0". It is reset at the start of each selection
     * pass.
     */
    private int emptyDetailCount;
    private final BudgetSession remarkStore = BudgetSession.getInstance();

    /**
     * The model's is_multi and require flags count as on only when they equal this value.
     */
    public final static int FLAG_ENABLED = 1;

    private final BaseEventPublisher.OnEventListener<RemarkModel> remarkListener = new BaseEventPublisher.OnEventListener<RemarkModel>() {
        @Override
        public void onEvent(String s, final RemarkModel remark) {
            // A null payload is ignored and leaves earlier state and visibility unchanged.
            if (remark != null) {
                isShow = remark.getIs_show();
                remarkList = remark.getRemarkList();
                multiSelect = remark.getIs_multi() == FLAG_ENABLED;
                required = remark.getRequire() == FLAG_ENABLED;
                maxNoteLength = remark.getLength();
                remarkDesc = remark.getDesc();

                // Members are set before the note text, so the view already holds the new length
                // limit when the note is written into its field.
                view.setRemarkMembers(remarkList, multiSelect, maxNoteLength);
                view.setRemarkNote(remarkDesc);
                view.setIsMustText(required);
                remarkStore.setRemarkRequired(required);
                // Shown only when is_show is exactly 1. Any other value, such as 0 or 2, hides the
                // block.
                view.getView().setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<Integer> heightListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, final Integer height) {
            // The view update is passed to ThreadUtil2.runOnUiThread instead of running in the
            // listener's calling thread.
            ThreadUtil2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setFlowLayoutHeight(height);
                }
            });
        }
    };

    private final ComponentContext component6;

    public RemarkPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        this.component6 = componentContext;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        // Stays hidden until a remark event decides otherwise.
        view.getView().setVisibility(View.GONE);

        BaseEventPublisher.getPublisher().subscribe("event_reimbursement_remarks_members", remarkListener);
        BaseEventPublisher.getPublisher().subscribe("event_set_remark_height", heightListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        // The same final listener objects used in onAdd are passed here, so the bus can match and
        // drop them.
        BaseEventPublisher.getPublisher().unsubscribe("event_reimbursement_remarks_members", remarkListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_set_remark_height", heightListener);
    }

    @Override
    public void onSelectionChanged(Set<Integer> selectedPositions) {
        emptyDetailCount = 0;
        // An empty or null set takes the else branch, which clears reason and ids to empty strings
        // and makes the note optional.
        if (selectedPositions != null && selectedPositions.size() > 0) {
            StringBuilder selectedRemarkName = new StringBuilder();
            StringBuilder needRemark = new StringBuilder();
            boolean first = true;
            // Iteration follows the Set's own order. Every member overwrites the hint, so the last
            // one visited decides it.
            for (Integer i : selectedPositions) {
                RemarkMemberModel remarkMemberModel = remarkList.get(i);
                view.setRemarkHint(remarkMemberModel.getHint());

                String detail = remarkMemberModel.getDetail();
                if (detail.equals("0")) {
                    emptyDetailCount++;
                }

                // Builds two comma-joined lists in step. For positions {0,2} with reasons "A","C"
                // and ids 5,7, the session gets "A,C" and "5,7".
                if (!first) {
                    selectedRemarkName.append(",");
                    needRemark.append(",");
                    selectedRemarkName.append(remarkList.get(i).getUse_reason());
                    needRemark.append(remarkList.get(i).getId());
                } else {
                    selectedRemarkName.append(remarkList.get(i).getUse_reason());
                    needRemark.append(remarkList.get(i).getId());
                    first = false;
                }
            }
            // 选定了理由
            remarkStore.setRemarkReason(selectedRemarkName.toString());
            remarkStore.setRemarkIds(needRemark.toString());
            // A note becomes required when at least one chosen member has detail "0".
            remarkStore.setNoteRequired(emptyDetailCount > 0);
            view.setReasonIsMustText(emptyDetailCount > 0);
        } else {
            //没有选中的理由
            remarkStore.setRemarkReason("");
            remarkStore.setRemarkIds("");
            remarkStore.setNoteRequired(false);
            view.setReasonIsMustText(false);
        }
        TraceLogger.log("RemarkPresenter",
                "remarkBtnClick", ";selectedPosSize:" + (selectedPositions == null ? 0 : selectedPositions.size()) + ";isRequired:" + required);
    }

    @Override
    public void applyDefaultRemark() {
        emptyDetailCount = 0;
        // Treats the first member as the default choice, so it needs a non-empty remarkList. It
        // applies the same detail "0" rule as a one-item selection.
        RemarkMemberModel remarkMemberModel = remarkList.get(0);
        String detail = remarkMemberModel.getDetail();
        if (detail.equals("0")) {
            emptyDetailCount++;
        }
        remarkStore.setRemarkReason(remarkMemberModel.getUse_reason());
        remarkStore.setRemarkIds(String.valueOf(remarkMemberModel.getId()));
        remarkStore.setNoteRequired(emptyDetailCount > 0);
        view.setReasonIsMustText(emptyDetailCount > 0);
    }

    /**
     * 通过事件发布备注标签区域的高度
     */
    @Override
    public void onRemarkHeightChanged(int height) {
        // This presenter's own heightListener is subscribed to the same topic, so the height comes
        // back to the view via setFlowLayoutHeight.
        BaseEventPublisher.getPublisher().publish("event_set_remark_height", height);
    }
}
