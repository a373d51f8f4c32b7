/*
 * Hosts two child components in one vertical layout. A presenter group is built from the context's
 * extras, and createView returns a bare LinearLayout. The bind step then builds "rule" and then
 * "reimbursement" into that layout.
 */
package com.didi.es.comp.rulereimbursement;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.PresenterGroup;

/**
 * The rule and the reimbursement entry of the form, one above the other: it builds the "rule" and
 * "reimbursement" components into its own view.
 */
public class RuleReimbursementComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        // Uses a presenter group built from the context and its extras, not a presenter of its
        // own.
        return new PresenterGroup(context.context, context.extras);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        final LinearLayout layout = new LinearLayout(context.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The returned view ignores its presenter; it only carries the layout.
        return new IView() {
            @Override
            public android.view.View getView() {
                return layout;
            }

            @Override
            public void setPresenter(IPresenter presenter) {
            }
        };
    }

    @Override
    protected void bindViewAndPresenter(ComponentContext context, ComponentView view, IPresenter presenter) {
        // The view's root is the LinearLayout from createView, which is why the cast to ViewGroup
        // holds.
        ViewGroup layout = (ViewGroup) view.getView();
        // Build order sets display order in the vertical layout: rule is added first, so it sits
        // above reimbursement.
        createComponent("rule", layout, null);
        createComponent("reimbursement", layout, null);
    }
}
