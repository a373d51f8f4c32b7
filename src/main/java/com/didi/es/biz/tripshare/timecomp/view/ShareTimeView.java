/*
 * Renders the auto-share time row from a layout with a tip label and a tappable time range. Every
 * constructor inflates the same layout into this view and wires the click. The presenter arrives
 * later through setPresenter. enable and disable switch the colours and whether the range accepts
 * taps.
 */
package com.didi.es.biz.tripshare.timecomp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.biz.tripshare.timecomp.a.ShareTimePresenter;
import com.didi.es.psngr.R;

public class ShareTimeView extends RelativeLayout implements ShareTimeDisplay {

    private TextView tipView;
    private TextView durationView;

    private ShareTimePresenter presenter;

    public ShareTimeView(Context context) {
        super(context);
        initViews();
    }

    public ShareTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.auto_share_time_comp_layout, this, true);
        tipView = (TextView) findViewById(R.id.settime_tip);
        durationView = (TextView) findViewById(R.id.time_duration);
        durationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps that arrive before setPresenter has been called.
                if (presenter != null) {
                    presenter.onShareClicked();
                }
            }
        });
    }

    @Override
    public void setPresenter(ShareTimePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void enable() {
        // Both labels get their active colours back, and taps are re-enabled after disable()
        // turned them off.
        tipView.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
        durationView.setTextColor(getResources().getColor(R.color.text_color_gray));
        durationView.setClickable(true);
    }

    @Override
    public void disable() {
        tipView.setTextColor(getResources().getColor(R.color.light_s_gray));
        durationView.setTextColor(getResources().getColor(R.color.light_s_gray));
        // With clickability off, the range stops forwarding taps to the presenter while the
        // setting is closed.
        durationView.setClickable(false);
    }

    @Override
    public void showTimeRange(String start, String end) {
        // Joins the two times with a hyphen, so "22:00" and "05:00" read "22:00-05:00"; a null
        // part prints as "null".
        String range = start + "-" + end;
        durationView.setText(range);
    }

    @Override
    public View getView() {
        return this;
    }
}
