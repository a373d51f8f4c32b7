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
 * Page 1048: the reimbursement of an order under way or ended (opened from its reimbursement card): its service and remark, confirmed by its sure button.
 */
@Page(id = 1048)
public class ReimbursementDetailFragment extends OrderFlowFragment<PresenterGroup> {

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
        addComponent("remark", contentView, null);
        addComponent("reimburse_sure", contentView, null);
    }
}
