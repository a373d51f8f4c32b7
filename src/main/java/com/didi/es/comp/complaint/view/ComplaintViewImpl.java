/*
 * Displays a complaint status card with a title, time and description taken from the complaint
 * model, and reports its visibility to an optional panel delegate. showComplaint styles the title
 * by deal status and shows the card, or hides it when the model is null. show and hide keep the
 * visible flag, the Android view visibility and the delegate aligned. Clicks are wired in by the
 * presenter through setOnClickListener.
 */
package com.didi.es.comp.complaint.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.complaint.ComplaintContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.order.response.EComplaintModel;

public class ComplaintViewImpl implements ComplaintContract.ComplaintView,XPanelItem {

    private final View view;
    private final TextView titleView;
    private final TextView timeView;
    private final TextView tipView;
    private final ComponentContext context;
    /**
     * Holds the last model passed to showComplaint; a null model leaves it unchanged.
     */
    private EComplaintModel complaintModel;
    private XPanelListener xPanelDelegate;
    private boolean visible;

    @Override
    public void setPresenter(ComplaintContract.ComplaintPresenter presenter) {
        bindPresenter(presenter);
    }

    public ComplaintViewImpl(ComponentContext context) {
        this.context = context;
        view = LayoutInflater.from(context.context).inflate(R.layout.comp_complaint_view, null);

        titleView = (TextView) view.findViewById(R.id.tv_status);
        timeView = (TextView) view.findViewById(R.id.tv_status_time);
        tipView = (TextView) view.findViewById(R.id.tv_status_tip);
    }

    /**
     * The presenter is not stored. The card's only interaction is the listener installed through
     * setOnClickListener.
     */
    public void bindPresenter(ComplaintContract.ComplaintPresenter presenter) {

    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void showComplaint(EComplaintModel model) {
        if(model !=null){
            complaintModel = model;
            // Deal status 1 gets the ic_tousu_right icon and the status-finish color. Every other
            // value, including 0, gets the ic_tousu_ing icon and the yellow trip color.
            if(complaintModel.getDealStatus()==1){
                // Relative compound drawables place the icon at the start edge, which moves to the
                // right side in right-to-left layouts.
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tousu_right,0,0,0);
                titleView.setTextColor(ResourceUtil.getColor(R.color.complaint_text_status_finish_bg));
            }else{
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tousu_ing,0,0,0);
                titleView.setTextColor(ResourceUtil.getColor(R.color.color_common_yellow_trip_bg));
            }
            titleView.setText(model.getComplaintTitle());
            timeView.setText(model.getDealTime());
            tipView.setText(model.getComplaintContent());
            show();
            AppLogger.d("ComplaintView showComplaint complaintModel = " + model.toString());
        }else {
            hide();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener goes on the root of the whole card, so a tap anywhere on it reaches the
        // presenter's handler.
        view.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        visible = true;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }

        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }

        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    /**
     * Returns the flag set by the last show or hide call.
     */
    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelDelegate) {
        this.xPanelDelegate = xPanelDelegate;
    }
}
