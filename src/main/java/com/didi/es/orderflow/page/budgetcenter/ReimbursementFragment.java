package com.didi.es.orderflow.page.budgetcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.PresenterGroup;
import com.didi.es.fw.navigation.Page;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;

/**
 * Page 1038: the reimbursement of the order being made (opened from the form's reimbursement entry): its service, budget centre and remark, confirmed by its sure button.
 */
@Page(id = 1038)
public class ReimbursementFragment extends OrderFlowFragment<PresenterGroup> {

    private ViewGroup contentView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_order_flow_page, container, false);
        registerComponents();
        return contentView;
    }

    private void registerComponents() {
        addComponent("nav_bar", contentView, null);
        addComponent("reimburse_service", contentView, null);
        addComponent("budget_center", contentView, null);
        addComponent("remark", contentView, null);
        addComponent("reimburse_sure", contentView, null);
    }
}
