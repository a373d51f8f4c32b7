/*
 * Hosts the reimbursement-service group as a vertical, white LinearLayout. It shows or hides two
 * child components of its ComponentGroup, the "budget_center" one and the "remark" one, looking
 * each up by name on every call.
 */
package com.didi.es.comp.compreimbusementservice.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentGroup;
import com.didi.component.core.IGroupView;
import com.didi.es.comp.compreimbusementservice.ReimbursementServiceContract;

/**
 * 报销服务View，控制预算中心和备注组件的显隐
 */

public class ReimbursementServicerView extends LinearLayout implements IGroupView,
        ReimbursementServiceContract.ReimbursementServiceContractView {
    /**
     * Set only by the ComponentContext constructor. The other constructors leave it null, so the
     * visibility setters then have no group to look in.
     */
    private ComponentGroup componentContext;
    private ReimbursementServiceContract.ReimbursementServicePresenterBase presenter;

    public ReimbursementServicerView(Context context) {
        super(context);
    }

    public ReimbursementServicerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReimbursementServicerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReimbursementServicerView(ComponentContext context, ComponentGroup component) {
        this(context.context);
        this.componentContext = component;
    }

    @Override
    public void setPresenter(ReimbursementServiceContract.ReimbursementServicePresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Toggles the "budget_center" component. GONE, not INVISIBLE, is used, so a hidden child
        // takes no space in the vertical layout.
        findComponentView("budget_center").
                setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // Toggles the "remark" component, also using GONE.
        findComponentView("remark").
                setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private View findComponentView(String name) {
        // Resolves the child's Android view through the group: first the component by name, then
        // its IView, then the View that IView wraps.
        return componentContext.findComponent(name).getView().getView();
    }

    @Override
    public void setComponentCreator(IGroupView.ComponentCreator creator) {
        // The creator argument is not used; this call only sets orientation and background.
        setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public View getView() {
        return this;
    }
}
