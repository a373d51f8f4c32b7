/*
 * A second reimbursement row that inflates comp_operation_layout and has no divider line. It
 * otherwise works like ReimbursementView: taps go to the presenter and show or hide update the
 * shown flag, the row's visibility and the optional XPanel delegate. Only the ComponentContext
 * constructor inflates the layout and sets up contentText and the click listener.
 */
package com.didi.es.comp.compReimbursement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compReimbursement.ReimbursementContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;

public class V6_ReimbursementView extends RelativeLayout implements ReimbursementContract.View2, XPanelItem {

    private TextView contentText;

    /**
     * Needs setPresenter before any tap, since the click handler uses it directly.
     */
    private ReimbursementContract.Presenter presenter;
    /**
     * True only between a show call and the next hide call; starts false.
     */
    private boolean shown = false;

    /**
     * May stay null; then show and hide affect only this row.
     */
    private XPanelListener xPanelDelegate;

    public V6_ReimbursementView(Context context) {
        super(context);
    }

    public V6_ReimbursementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V6_ReimbursementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V6_ReimbursementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public V6_ReimbursementView(ComponentContext context) {
        super(context.context);
        initViews(context.context);
    }

    private void initViews(Context context) {
        // This layout still holds a view with the id reimbursement_txt, which setContent writes
        // to.
        LayoutInflater.from(context).inflate(R.layout.comp_operation_layout, this);
        this.contentText = findViewById(R.id.reimbursement_txt);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onReimbursementClicked();
            }
        });
    }

    @Override
    public void setPresenter(ReimbursementContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Does nothing: this layout has no divider line, so the presenter's visibility hint has no
     * effect here.
     */
    @Override
    public void setContentVisible(boolean show) {
    }

    @Override
    public void show() {
        shown = true;
        if(getView() != null){
            getView().setVisibility(VISIBLE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        shown = false;
        if(getView() != null){
            // GONE frees the row's space in the panel while hidden.
            getView().setVisibility(GONE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    @Override
    public boolean hasVisibleItems() {
        // Lets the XPanel host ask whether the row should count as shown.
        return shown;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        this.xPanelDelegate = delegate;
    }

    @Override
    public View getView() {
        return this;
    }
}
