/*
 * Inflates the reimbursement layout once and toggles its visibility. When a listener is set, it
 * also reports each show or hide to that XPanelListener.
 */
package com.didi.es.comp.reimbursement.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;

public class ReimbursementViewImpl implements ReimbursementView2<IPresenter> {

    private View view;
    /**
     * Optional; when it is null, show and hide only change visibility.
     */
    private XPanelListener listener;

    public ReimbursementViewImpl(ComponentContext component) {
        initView(component.context);
    }

    private void initView(Context context) {
        // Inflating with a null root means the layout's root layout params are not applied until a
        // parent adds the view.
        view = LayoutInflater.from(context).inflate(R.layout.comp_rule_reimbursement_view, null);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setPresenter(IPresenter iPresenter) {
        // do nothing
    }

    @Override
    public void showView() {
        // The listener is notified after the visibility change, with this view as the argument, on
        // every call, even when the visibility was already the same.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.show(this);
        }
    }

    @Override
    public void hideView() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.hide(this);
        }
    }

    /**
     * Must be set before showView or hideView for those calls to reach the panel; earlier calls
     * are not replayed.
     */
    public void setListener(XPanelListener listener) {
        this.listener = listener;
    }
}
