/*
 * Renders the budget-center section: a list of budget members, or an empty-state layout with a
 * search link, plus a title and a required/optional label. Two search links both call
 * presenter.refresh, and list taps and server-preselected items are reported through
 * presenter.updateMember. setHint and clear switch between the empty state and the list. Only the
 * ComponentContext constructor inflates the layout and keeps the context that setMembers uses.
 */
package com.didi.es.comp.compbudgetcenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.bugdetcenter.adapter.BudgetMemberAdapter;
import com.didi.es.biz.bugdetcenter.model.BudgetMemberModel;
import com.didi.es.comp.compbudgetcenter.BudgetCenterContract;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.List;

public class BudgetCenterView extends RelativeLayout implements BudgetCenterContract.View2 {

    private RecyclerView recyclerView;
    private BudgetMemberAdapter adapter;

    private TextView searchBudgetView;
    private LinearLayout noBudgetLayout;
    private BudgetCenterContract.Presenter presenter;
    private ComponentContext component;
    private TextView mustText;
    private TextView titleText;
    private TextView emptyTitleText;

    public BudgetCenterView(ComponentContext context) {
        super(context.context);
        component = context;
        initViews(component.context);
    }


    public BudgetCenterView(Context context) {
        super(context);
    }


    @Override
    public void setPresenter(BudgetCenterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comp_budget_center_layout, this);
        recyclerView = findViewById(R.id.budgetlist);
        noBudgetLayout = findViewById(R.id.no_budget_layout);
        searchBudgetView = findViewById(R.id.reimburse_search_budget);
        TextView searchAllView = findViewById(R.id.search_budget);
        mustText = findViewById(R.id.is_must);
        titleText = findViewById(R.id.reimburse_title_text);
        emptyTitleText = findViewById(R.id.empty_title);
        // The two search links behave the same except that this one also sends a tracking event.
        searchAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("es_budget_center_all_ck");
                presenter.refresh();
            }
        });
        searchBudgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.refresh();
            }
        });
    }

    @Override
    public void setMembers(List<BudgetMemberModel> members, boolean isSelected) {
        // Each call builds a new adapter and layout manager, so any earlier selection in the list
        // is replaced.
        adapter = new BudgetMemberAdapter(component.context, members);
        recyclerView.setLayoutManager(new LinearLayoutManager(component.context));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BudgetMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, BudgetMemberModel model) {
                EventTracker.trackEvent("es_budget_center_ck");
                presenter.updateMember(position, model);
            }

        });
        // Each item whose is_selected equals 1 is reported and marked; if items 0 and 2 are both
        // flagged, item 2 is the last reported and ends up in the session.
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                BudgetMemberModel model = members.get(i);
                if (model.getIs_selected() == 1) {
                    presenter.updateMember(i, model);
                    adapter.setSelectedPosition(i);
                }

            }
        }
    }

    @Override
    public void setMemberChecked(BudgetMemberModel model, Boolean isSpecial) {
        // Marks the item in the adapter and then lets the presenter record it in the session.
        adapter.setSelectedMember(model, isSpecial);
        presenter.onMemberClicked(model);
    }

    @Override
    public void setIsMustText(Boolean isRequired) {
        // A required budget shows an empty label; an optional one shows the optional-fill text.
        if (isRequired) {
            mustText.setText("");
        } else {
            mustText.setText(R.string.reimbursement_optional_fill);
        }
    }

    @Override
    public void setHint(String title, String hint) {
        // Enters the empty state: clears the label, shows the empty layout, hides the list, and
        // uses string resources when title or hint is empty.
        mustText.setText("");
        noBudgetLayout.setVisibility(VISIBLE);
        emptyTitleText.setText(TextUtils.isEmpty(title) ? ResourceUtil.getString(R.string.reimbursement_history_no_data) : title);
        searchBudgetView.setText(TextUtils.isEmpty(hint) ? ResourceUtil.getString(R.string.reimbursement_budget_search_all) : hint);
        recyclerView.setVisibility(GONE);
    }

    @Override
    public void clear() {
        // Reverses setHint, hiding the empty layout and showing the list again.
        noBudgetLayout.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    @Override
    public void setTitleText(String budgetTitle) {
        // Falls back to a string resource when no title or an empty one is given.
        titleText.setText(TextUtils.isEmpty(budgetTitle) ? ResourceUtil.getString(R.string.budget_choose_remark) : budgetTitle);

    }

    @Override
    public View getView() {
        return this;
    }


}
