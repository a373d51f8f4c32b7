/*
 * Card view for the suspicious-order tips that is also an item in an XPanel. It shows the tip in a
 * title TextView and the remark in a description TextView. A tap on the description asks the
 * presenter to open the input dialog, and fast repeated taps are ignored. Visibility changes go
 * both to the view itself and to the XPanel delegate, and hasVisibleItems reports the last state
 * passed through the delegate.
 */
package com.didi.es.comp.order.suspicioustips.view;

import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.order.suspicioustips.presenter.SuspiciousTipsPresenter;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;

public class SuspiciousTipsCardView extends BaseView implements
        SuspiciousTipsView, XPanelItem {

    private XPanelListener xPanelDelegate;
    private TextView titleView;
    private TextView descView;
    private SuspiciousTipsPresenter presenter;
    /**
     * Changes only while a delegate is set: true after a VISIBLE call, false after GONE, and false
     * until the first such call.
     */
    private boolean visible;

    public SuspiciousTipsCardView(ComponentContext context) {
        super(context.context);
    }

    @Override
    public void setPresenter(SuspiciousTipsPresenter suspiciousTipsPresenter) {
        this.presenter = suspiciousTipsPresenter;
    }

    @Override
    public void setTexts(String tips, String desc) {
        // Requires initView to have run first, since both TextViews are looked up there.
        titleView.setText(tips);
        descView.setText(desc);

    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tvSuspiciousTips);
        descView = (TextView) findViewById(R.id.tvDescription);
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The presenter may not be set yet when a tap arrives, in which case the tap does
                // nothing.
                if (presenter != null) {
                    presenter.openDescriptionDialog();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.suspicious_order_tips_view_layout;
    }

    @Override
    public void setVisible(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }

        if (xPanelDelegate != null) {
            // INVISIBLE only changes the view itself; it neither tells the delegate nor changes
            // visible.
            if (visibility == View.VISIBLE) {
                visible = true;
                xPanelDelegate.show(this);
            } else if (visibility == View.GONE) {
                visible = false;
                xPanelDelegate.hide(this);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        xPanelDelegate = delegate;
    }

    @Override
    public View getView() {
        // The card is itself the Android view, so this returns this.
        return this;
    }
}
