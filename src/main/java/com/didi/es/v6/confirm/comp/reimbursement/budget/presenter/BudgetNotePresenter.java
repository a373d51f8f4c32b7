/*
 * Presenter for the budget-note entry on the confirm page. It extends the estimate-driven show and
 * hide logic with a label built from the stored budget note model, refreshed whenever the
 * budget-set-over event arrives. A click with the operation enabled records the travel mode,
 * refreshes the budget session and opens page 1038 with a slide animation; a click with it
 * disabled shows a toast. On removal it may clear the stored budget note model for one business id
 * and scene combination.
 */
package com.didi.es.v6.confirm.comp.reimbursement.budget.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.PageAnimation;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.data.BudgetSession;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementContract;

/**
 * 用车备注内嵌Web主入口
 */
public class BudgetNotePresenter extends ReimbursementContract.ReimbursementPresenter {
    
	private final ComponentContext componentContext;
    private BudgetSession budgetManager;
    /**
     * After refreshing the label, publishes "get_estimate" through the presenter's own publish
     * call.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> estimateListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            refreshNoteText();
            publish("get_estimate");
        }
    };

    public BudgetNotePresenter(ComponentContext context) {
        super(context);
        this.componentContext = context;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Subscribed in addition to the estimate-finished listener that super.onAdd registers.
        BaseEventPublisher.getPublisher().subscribeSticky("event_budget_set_over_native", estimateListener);
        // Fixed initial label, shown until refreshNoteText replaces it.
        view.setDisplayText("用车备注");
    }

    @Override
    protected void onRemove() {
        // Unsubscribes its own listener first; super.onRemove then removes the estimate-finished
        // listener.
        BaseEventPublisher.getPublisher().unsubscribe("event_budget_set_over_native", estimateListener);
        super.onRemove();
        // Clears the stored model only when businessId is 10060, the scene is neither TRAVEL nor
        // BUSINESS, and the keep-carpool flag is off; otherwise the note survives removal.
        if (10060 == componentContext.businessId && !SceneId.TRAVEL.equals(FormStore.getInstance().getSceneId())
                && !SceneId.BUSINESS.equals(FormStore.getInstance().getSceneId()) && !FormStore.getInstance().isKeepCarpoolFlag()) {
            FormStore.getInstance().setBudgetNoteModel((BudgetNoteModel) null);
        }
    }

    @Override
    public void setBudgetEnabled(boolean enabled) {
        // The flag comes from the view and reflects the enable value of the last matching estimate
        // operation.
        if (enabled) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
            PageAnimation animation = new PageAnimation(
                    R.anim.slide_in,
                    0,
                    0,
                    R.anim.slide_back_out);
            FormStore.getInstance().setTravelMode(componentContext.businessId);
            // Runs before startPage, so the session has been refreshed by the time the page is
            // requested.
            refreshBudgetState();
            startPage(1038, arguments, animation);
            EventTracker.trackEvent("es_remark_ck");
        } else {
            // A disabled entry never opens the page; it only shows this message.
            EsToastHelper.showMessage(ResourceUtil.getString(R.string.ch_estimate_select_budget_center));
        }
    }

    /**
     * 刷新入口文案
     */
    private void refreshNoteText() {
        String text = componentContext.context.getResources().getString(R.string.comp_reimbursement_tip);
        BudgetNoteModel model = FormStore.getInstance().getBudgetNoteModel();
        // With budget centre "A", remark name "B" and note "C" the label is "A | B C"; with no
        // centre it is "B C". With neither centre nor name, the default tip is kept even when a
        // note exists.
        if (model != null) {
            if (!StringUtils2.isEmpty(model.budgetCenterName)) {
                text = model.budgetCenterName;
                if (!StringUtils2.isEmpty(model.remarkName)) {
                    text += " | " + model.remarkName;
                }
                if (!StringUtils2.isEmpty(model.remarkNote)) {
                    text += " " + model.remarkNote;
                }
            } else if (!StringUtils2.isEmpty(model.remarkName)) {
                text = model.remarkName;
                if (!StringUtils2.isEmpty(model.remarkNote)) {
                    text = text + " " + model.remarkNote;
                }
            }
        }
        view.setDisplayText(text);
    }

    /**
     * 更新预算中心状态
     */
    private void refreshBudgetState() {
        // Caches the BudgetSession singleton on first use, then refreshes it on every call.
        if (budgetManager == null) {
            budgetManager = BudgetSession.getInstance();
        }
        budgetManager.refresh();
    }

    @Override
    public String getOperationKey() {
        return "budget_center";
    }

}
