/*
 * Shows approval info inside an XPanel. setData chooses between show and hide, and also fills the
 * icon, message and button text from an ApprovalInfo. hasVisibleItems returns the flag set by the
 * last show or hide, and a delegate set beforehand is told of each change. A button click forwards
 * the info's URL to the presenter, so setPresenter must have run before a click.
 */
package com.didi.es.comp.compApprovalInfoEndService.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.compApprovalInfoEndService.ApprovalInfoEndServiceContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.travel.core.order.response.ApprovalInfo;

public class ApprovalInfoEndServiceView extends LinearLayout implements ApprovalInfoEndServiceContract.View2, XPanelItem {
    private ApprovalInfoEndServiceContract.Presenter presenter;
    private final ImageView iconImage;
    private final TextView contentText;
    private final Button learnMoreButton;
    private final Context context;
    /**
     * Starts false, so hasVisibleItems reports nothing until setData shows the panel.
     */
    private boolean visible = false;
    private final int invisibleState = View.INVISIBLE;
    /**
     * May stay null; show and hide still update the flag without it.
     */
    private XPanelListener panelDelegate;

    public ApprovalInfoEndServiceView(ComponentContext componentContext) {
        super(componentContext.context);
        context = componentContext.context;
        // Inflates the layout into this view, then looks up its children by id.
        LayoutInflater.from(componentContext.context).inflate(R.layout.component_apply_info_end_service, this);
        contentText = (TextView) findViewById(R.id.tv_content);
        learnMoreButton = (Button) findViewById(R.id.learn_more);
        iconImage = (ImageView) findViewById(R.id.icon_image);
    }

    @Override
    public void setPresenter(ApprovalInfoEndServiceContract.Presenter presenter) {
        this.presenter = presenter;
    }



    @Override
    public void setData(final ApprovalInfo approvalInfo) {
        if(approvalInfo != null && !approvalInfo.isEmpty()){
            // Any non-empty info makes the panel visible, but only type 4 fills the fields. Other
            // types show whatever the layout already holds.
            show();
            if(approvalInfo.getType() == 4){
                // Each field is set only when its value is non-empty, so an empty icon, message or
                // button text keeps the earlier or default content.
                if(!TextUtils.isEmpty(approvalInfo.getIcon())){
                    CommonUtil2.loadImage(ActivityTracker.getInstance().getApplication(), approvalInfo.getIcon(),iconImage);
                }

                if(!TextUtils.isEmpty(approvalInfo.getMsg())){
                    contentText.setText(approvalInfo.getMsg());
                }

                if(!TextUtils.isEmpty(approvalInfo.getButtonText())){
                    learnMoreButton.setText(approvalInfo.getButtonText());
                }
                // The listener captures this approvalInfo. A later type-4 setData replaces it; any
                // other call leaves the old listener in place.
                learnMoreButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openUrl(approvalInfo.getButtonUrl());
                    }
                });
            }
        }else{
            // Null or empty info clears the flag and asks the delegate, if any, to hide the panel.
            hide();
        }

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        panelDelegate = delegate;
    }

    public void hide() {
        visible = false;
        if (panelDelegate != null) {
            panelDelegate.hide(this);
        }
    }

    public void show() {
        visible = true;
        if (panelDelegate != null) {
            panelDelegate.show(this);
        }
    }
}
