/*
 * Shows the passenger's place in the response queue and the expected wait as a panel item. Every
 * constructor inflates the same layout and binds its text views. showQueueInfo writes the current
 * index and the highlighted wait text, then asks the panel delegate, if one is set, to show this
 * view. hasVisibleItems reports false whatever has been shown.
 */
package com.didi.es.comp.compLineup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.car.model.WaitCarResponseQueueModel;
import com.didi.es.comp.compLineup.LineupContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class LineupView extends LinearLayout implements LineupContract.LineupViewContract, XPanelItem {

    private LineupContract.LineupPresenter presenter;
    private XPanelListener xPanelDelegate;

    private TextView tvQueueTitle;
    private TextView tvIndexTitle;
    private TextView tvCurIndex;
    private TextView tvWaitTimeTitle;
    private TextView tvWaitTime;

    public LineupView(Context context) {
        super(context);
        initViews(context);
    }

    public LineupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LineupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Takes the Android context out of the component context; LineupComponent builds the view
     * through this constructor.
     */
    public LineupView(ComponentContext componentContext) {
        super(componentContext.context);
        initViews(componentContext.context);
    }

    public LineupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with getContext(), which is the context each constructor passed to super.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_line_up, this);
        tvQueueTitle = (TextView) findViewById(R.id.tv_response_queue_title);
        tvIndexTitle = (TextView) findViewById(R.id.tvIndexTitle);
        tvCurIndex = (TextView) findViewById(R.id.tv_response_queue_cur_index);
        tvWaitTimeTitle = (TextView) findViewById(R.id.tvWaitTimeTitle);
        tvWaitTime = (TextView) findViewById(R.id.tv_response_queue_wait_time);
    }

    @Override
    public void setPresenter(LineupContract.LineupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showQueueInfo(WaitCarResponseQueueModel queueModel) {
        // The index is shown as a plain number; for example, currentIndex 3 becomes "3".
        this.tvCurIndex.setText(String.valueOf(queueModel.currentIndex));
        // Highlights the part of the wait time text between "{" and "}"
        StringUtils2.setHighlightText(tvWaitTime, queueModel.waitTimeStr, "{", "}", R.style.TextView_E96FA_xxxxxx_s_large);
        // The panel is asked to show the view on every update. Without a delegate the text still
        // changes, but the panel is not told.
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelDelegate) {
        this.xPanelDelegate = xPanelDelegate;
    }

    @Override
    public boolean hasVisibleItems() {
        // Returns false whatever showQueueInfo has done, so this method never reports the item as
        // visible.
        return false;
    }

    @Override
    public View getView() {
        return this;
    }
}
