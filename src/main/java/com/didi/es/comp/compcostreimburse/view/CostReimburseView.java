/*
 * LinearLayout serving as the cost-reimbursement view; it stores the presenter and owning
 * component it is given and returns itself from getView, adding no child views or logic.
 */
package com.didi.es.comp.compcostreimburse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IComponent;
import com.didi.es.comp.compcostreimburse.CostReimburseContract;

public class CostReimburseView extends LinearLayout implements CostReimburseContract.View2{
    private IComponent component;
    private CostReimburseContract.Presenter presenter;

    /**
     * The only constructor that records the owning component; it builds the layout from the
     * proxy's Android context.
     */
    public CostReimburseView(ComponentContext contextProxy,IComponent component) {
        this(contextProxy.context);
        this.component=component;
    }

    public CostReimburseView(Context context) {
        super(context);
    }

    public CostReimburseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The other three constructors pass straight to LinearLayout, so views built through them have
     * no component set.
     */
    public CostReimburseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPresenter(CostReimburseContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public View getView() {
        return this;
    }
}
