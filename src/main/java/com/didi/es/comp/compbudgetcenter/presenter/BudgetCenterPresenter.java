/*
 * Drives the budget-center section: it listens for a budget-list event and a special-company
 * event, fills the view from them, and records the chosen budget's id and name in the shared
 * BudgetSession. A choice can come from a tap in the list, from an item the server flags as
 * preselected, or from the search screen opened by refresh and read back in onActivityResult.
 * onCreate fetches the session and subscribes both listeners, so events and clicks rely on it
 * having run first. onDestroy removes the same two listeners.
 */
package com.didi.es.comp.compbudgetcenter.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.bugdetcenter.model.BudgetCenterModel;
import com.didi.es.biz.bugdetcenter.model.BudgetMemberModel;
import com.didi.es.biz.bugdetcenter.model.SpecialBudgetModel;
import com.didi.es.comp.compbudgetcenter.BudgetCenterContract;
import com.didi.es.data.BudgetSession;
import com.didi.es.orderflow.page.searchBudget.BudgetSearchActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.List;

public class  BudgetCenterPresenter extends BudgetCenterContract.Presenter {
    private static final String TAG = "BudgetCenterPresenter";


    /**
     * Set only by the budget event, from an int flag that counts as true only when it equals 1; it
     * is handed to the view with the member list.
     */
    private Boolean isSelected;
    private String budgetId;
    private String budgetName;
    /**
     * Both flags stay false until their events arrive; isRequired is logged with each choice, and
     * isSpecial goes to the search screen and to setMemberChecked.
     */
    private Boolean isRequired = false;
    private Boolean isSpecial = false;

    private String searchHint;
    private List<BudgetMemberModel> budgetMembers;
    private int showStatus; //0:不展示预算中心， 1：展示
    /**
     * Shared session singleton assigned in onCreate; every listener and selection callback writes
     * through it.
     */
    private BudgetSession dataStore;

    public BudgetCenterPresenter(ComponentContext contextProxy) {
        super(contextProxy);
    }

    /**
     * Identifies the search screen's result; onActivityResult ignores results that carry any other
     * request code.
     */
    private final static int searchRequestCode = 201;

    /**
     * Applies one budget event to the view; every int flag means true only when it equals 1, so
     * getRequire() == 0 shows the optional label.
     */
    private final BaseEventPublisher.OnEventListener<BudgetCenterModel> budgetListener = new BaseEventPublisher.OnEventListener<BudgetCenterModel>() {
        @Override
        public void onEvent(String event, BudgetCenterModel data) {
            if (data == null) return;
            budgetMembers = data.getBudgetList();
            showStatus = data.getIs_show();
            isSelected = (data.getIsSelected() == 1);
            isRequired = (data.getRequire() == 1);
            searchHint = data.getSearch_hint();
            view.setMembers(budgetMembers, isSelected);
            view.setIsMustText(isRequired);
            view.setTitleText(data.getShow_title());
            // The section becomes visible only when is_show is 1; any other value hides it.
            view.getView().setVisibility(showStatus == 1 ? View.VISIBLE : View.GONE);
            // Stored in the session so onActivityResult can restore the required label later
            // without the event data.
            dataStore.setBudgetRequired(isRequired);
            // A null or empty list shows the empty-state layout with its hint and link text;
            // otherwise the list is shown and the empty state hidden.
            if (budgetMembers == null || budgetMembers != null && budgetMembers.size() == 0) {
                view.setHint(data.getEmpty_hint(), data.getLink_text());
            } else {
                view.clear();
            }

        }
    };
    private final BaseEventPublisher.OnEventListener<SpecialBudgetModel> specialListener = new BaseEventPublisher.OnEventListener<SpecialBudgetModel>() {
        @Override
        public void onEvent(String s, SpecialBudgetModel eventData) {
            // Only records the flag; it takes effect the next time refresh or setMemberChecked
            // uses it.
            isSpecial = eventData.getIs_special_company() == 1;
        }
    };


    @Override
    public void updateMember(int position, BudgetMemberModel model) {
        // Called by the view for a tapped item and for each item the server flags as selected, so
        // the session always holds the latest one.
        budgetId = model.getId();
        budgetName = model.getName();
        TraceLogger.log(TAG, "BudgetBtnClick", "position:" + position + ";" + "isRequired:" + isRequired);
        dataStore.setBudgetName(budgetName);
        dataStore.setBudgetId(budgetId);
    }

    @Override
    public void refresh() {
        // Opens the search screen; the hint falls back to a string resource when the event gave
        // none or an empty one.
        Intent intent = new Intent(context, BudgetSearchActivity.class);
        intent.putExtra("isSpecial", isSpecial);
        intent.putExtra("hintText", TextUtils.isEmpty(searchHint) ? ResourceUtil.getString(R.string.reimbursement_budget_hint_text) : searchHint);
        startActivityForResult(intent, searchRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent, for example when the user backs out, leaves the current
        // choice untouched.
        if (data == null) {
            return;
        }
        if (requestCode == searchRequestCode) {
            // Rebuilds the chosen member from the extras budgetId, budgetName and outBudgetId that
            // the search screen returns.
            BudgetMemberModel model = new BudgetMemberModel();
            model.setId(data.getStringExtra("budgetId"));
            model.setName(data.getStringExtra("budgetName"));
            model.setOut_budget_id(data.getStringExtra("outBudgetId"));
            // With no list the empty-state layout is showing, so the required label is restored
            // from the session and the list revealed before the item is marked.
            if (budgetMembers == null || (budgetMembers != null && budgetMembers.size() == 0)) {
                view.setIsMustText(dataStore.isBudgetRequired());
                view.clear();
            }
            // The view marks the item and then calls back onMemberClicked, which writes it to the
            // session.
            view.setMemberChecked(model, this.isSpecial);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dataStore = BudgetSession.getInstance();
        // Hidden until a budget event with is_show equal to 1 makes it visible.
        view.getView().setVisibility(View.GONE);
        BaseEventPublisher.getPublisher().subscribe("event_reimbursement_budget_members", budgetListener);
        BaseEventPublisher.getPublisher().subscribe("event_reimbursement_special_info", specialListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the same listener instances that onCreate registered.
        BaseEventPublisher.getPublisher().unsubscribe("event_reimbursement_budget_members", budgetListener);
        BaseEventPublisher.getPublisher().unsubscribe("event_reimbursement_special_info", specialListener);
    }

    @Override
    public void onMemberClicked(BudgetMemberModel model) {
        // A null model is ignored and the session keeps its previous choice.
        if (model != null) {
            budgetName = model.getName();
            budgetId = model.getId();
            TraceLogger.log(TAG, "BudgetSearchChoose", "BudgetName:" + budgetName + ";" + "BudgetId"
                    + budgetId + ";" + "isRequired:" + isRequired);
            dataStore.setBudgetName(budgetName);
            dataStore.setBudgetId(budgetId);

        }
    }
}
