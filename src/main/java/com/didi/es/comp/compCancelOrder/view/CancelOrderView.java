/*
 * A RelativeLayout that inflates the cancel-order layout into itself and turns any tap on it into
 * presenter.cancelOrder(). It also acts as an XPanelItem: hide and show flip a visibility flag
 * that hasVisibleItems reports, and then tell the panel delegate, if one was set, to hide or show
 * this view.
 */
package com.didi.es.comp.compCancelOrder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compCancelOrder.CancelOrderContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;

public class CancelOrderView extends RelativeLayout implements CancelOrderContract.CancelOrderViewContract, XPanelItem {
    private CancelOrderContract.CancelOrderPresenter presenter;
    /**
     * Starts true, so the panel counts the item as visible until hide is called.
     */
    private boolean visible = true;
    private XPanelListener xPanelDelegate;
    private Context context;
    private ComponentContext componentContext;

    public CancelOrderView(Context context) {
        super(context);
        initView(context);

    }

    public CancelOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CancelOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CancelOrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Only this constructor keeps componentContext and context; the other constructors leave both
     * fields null.
     */
    public CancelOrderView(ComponentContext componentContext) {
        super(componentContext.context);
        this.componentContext = componentContext;
        context = componentContext.context;
        initView(componentContext.context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_cancel_order, this);
        setupClickListener();

    }

    /**
     * The listener reads presenter at click time, so setPresenter must have run before the first
     * tap, or the call throws NullPointerException.
     */
    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelOrder();
            }
        });
    }


    @Override
    public void setPresenter(CancelOrderContract.CancelOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        xPanelDelegate = delegate;
    }

    @Override
    public void hide() {
        visible = false;
        // hide never calls setVisibility itself; with no delegate set, only the flag changes.
        XPanelListener delegate = xPanelDelegate;
        if (delegate != null) {
            delegate.hide(this);
        }
    }

    @Override
    public void show() {
        visible = true;
        XPanelListener delegate = xPanelDelegate;
        if (delegate != null) {
            delegate.show(this);
        }
    }
}
