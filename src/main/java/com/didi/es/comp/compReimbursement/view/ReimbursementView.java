/*
 * Shows a clickable row with a reimbursement text, passes taps to the presenter and reports its
 * visibility to an XPanel host. Only the ComponentContext constructor inflates the layout, finds
 * the text and top line and sets the click listener. show and hide set the shown flag, change the
 * row's own visibility and tell the delegate if there is one; hasVisibleItems returns that flag.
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

/**
 * 下单费用说明链接显示条目
 */

public class ReimbursementView extends RelativeLayout implements ReimbursementContract.View2, XPanelItem {

    private TextView contentText;

    /**
     * Must be set through setPresenter before the first tap, since the click listener calls it
     * without a null check.
     */
    private ReimbursementContract.Presenter presenter;
    /**
     * Follows the last show or hide call, not the row's real visibility; starts false, so the row
     * counts as hidden until show runs.
     */
    private boolean shown = false;

    private View topLine;

    /**
     * Optional; while null, show and hide change only this row's own visibility.
     */
    private XPanelListener xPanelDelegate;

    public ReimbursementView(Context context) {
        super(context);
    }

    public ReimbursementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReimbursementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReimbursementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The only constructor that builds the content; the other constructors leave contentText and
     * topLine null.
     */
    public ReimbursementView(ComponentContext context) {
        super(context.context);
        initViews(context.context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comp_reimbursement_layout, this);
        this.contentText = findViewById(R.id.reimbursement_txt);
        this.topLine = findViewById(R.id.reimbursement_top_line);
        // The listener is on the whole row, so a tap anywhere on it reaches the presenter.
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

    @Override
    public void setContentVisible(boolean show) {
        // Only the divider above the row changes, not the text. INVISIBLE keeps the line's space,
        // so the row height stays the same either way.
        if(show){
            this.topLine.setVisibility(VISIBLE);
        }else{
            this.topLine.setVisibility(INVISIBLE);
        }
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
            // GONE removes the row from layout, so it takes no space while hidden.
            getView().setVisibility(GONE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    @Override
    public boolean hasVisibleItems() {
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
