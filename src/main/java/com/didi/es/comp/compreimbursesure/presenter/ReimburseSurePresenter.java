/*
 * Runs the confirm action. It checks the budget and remark choices held in the shared
 * BudgetSession and, if they pass, copies them into a BudgetNoteModel stored in FormStore. For
 * travel mode 1010 it then publishes the reshow event, which ReimbursementServicePresenter answers
 * by sending the update to the server. For other modes it announces that budget setup is over, may
 * ask car types to refresh, and goes back. The lifecycle overrides only call super.
 */
package com.didi.es.comp.compreimbursesure.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.comp.compreimbursesure.ReimburseSureContract;
import com.didi.es.data.BudgetSession;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;

public class ReimburseSurePresenter extends ReimburseSureContract.ReimburseSurePresenterBase {
    private final ComponentContext componentContext;
    /**
     * Fetched lazily on the first submit that passes the fast-click check, then reused.
     */
    private BudgetSession budgetSession;

    public ReimburseSurePresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    @Override
    public void submit() {
        // A click that counts as a fast click is ignored entirely: it is not tracked and no checks
        // run.
        if (!ClickUtil.isFastClick()) {
            EventTracker.trackEvent("es_remark_sure_ck");
            if (budgetSession == null) budgetSession = BudgetSession.getInstance();
            // The checks run in order: remark, then remark note, then budget center. The first
            // required field that is empty shows its toast and stops the submit, so only one
            // message appears per click.
            if (budgetSession.isRemarkRequired() && budgetSession.getRemarkName().equals("")) {
                EsToastHelper.showShort(R.string.reimbursement_please_choose_remark);
            } else if (budgetSession.isRemarkNoteRequired() && budgetSession.getRemarkNote().equals("")) {
                EsToastHelper.showShort(R.string.reimbursement_please_fill_remark_reason);
            } else if (budgetSession.isBudgetCenterRequired() && budgetSession.getBudgetCenterName().equals("")) {
                EsToastHelper.showShort(R.string.reimbursement_please_choose_budget);
            } else {
                TraceLogger.log("ReimburseSurePresenter", "makeSureBtnClick", "isRemarkNoteRequired:" + budgetSession.isRemarkNoteRequired() + ";details:budgetCenterName" + budgetSession.getBudgetCenterName() + ";remarkName:" + budgetSession.getRemarkName() + ";remarkNote:" + budgetSession.getRemarkNote());
                BudgetNoteModel budgetNoteModel = new BudgetNoteModel();
                budgetNoteModel.budgetCenterId = budgetSession.getBudgetCenterId();
                budgetNoteModel.budgetCenterName = budgetSession.getBudgetCenterName();
                budgetNoteModel.remarkName = budgetSession.getRemarkName();
                budgetNoteModel.remarkId = budgetSession.getRemarkId();
                budgetNoteModel.remarkNote = budgetSession.getRemarkNote();
                // Stored in FormStore, where ReimbursementServicePresenter reads it in loadDetail
                // and submitOrderInfo.
                FormStore.getInstance().setBudgetNoteModel(budgetNoteModel);

                // In mode 1010 this presenter does not go back itself. The subscriber sends the
                // order update and goes back only when that request succeeds.
                if (FormStore.getInstance().getTravelMode() == 1010) {
                    BaseEventPublisher.getPublisher().publish("event_reshow_reimbursement_update", null);

                } else {
                    BaseEventPublisher.getPublisher().publishEvent("event_budget_set_over_native");
                    if (!com.didi.es.psngr.esbase.util.StringUtils2.isEmpty(budgetNoteModel.budgetCenterId)) {//如果选择了报销成本中心
                        BaseEventPublisher.getPublisher().publish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);

                    }

                    // Leaves the page right after publishing, without waiting for any subscriber's
                    // work.
                    goBack();
                }


            }


        }


    }

    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
