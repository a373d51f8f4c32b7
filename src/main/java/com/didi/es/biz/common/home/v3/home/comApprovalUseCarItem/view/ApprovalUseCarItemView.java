/*
 * Renders the approval card as a LinearLayout. The constructor taking a ComponentContext inflates
 * the layout into this view and wires the go-use-car button to the presenter's onItemClick.
 * bindModel copies the title, allowance, reason and status name from an ApprovalPowerWrapper into
 * text views. Those views are looked up on first use and then cached in fields. The constructor
 * taking only a Context skips inflation, so container and the button stay unset on that path.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.ApprovalUseCarItemContract;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.model.ApprovalPowerWrapper;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;

public class ApprovalUseCarItemView extends LinearLayout implements ApprovalUseCarItemContract.View2 {

    /**
     * This is the root returned by inflate with this as parent, which is this layout itself;
     * setVisibility and bindModel toggle its visibility.
     */
    private View container;
    private TextView intentText;
    public TextView approvedMarkText;
    private TextView goUseCarButton;
    private TextView infoText;
    private TextView allowanceText;
    private TextView reasonText;
    /**
     * Set only through setPresenter; a button tap calls it directly, so it must be set before the
     * user can tap.
     */
    private ApprovalUseCarItemContract.Presenter presenter;

    public ApprovalUseCarItemView(ComponentContext context, BaseComponent entranceComponent) {
        super(context.context);
        initViews(context.context);
    }

    @Override
    public void setPresenter(ApprovalUseCarItemContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public ApprovalUseCarItemView(Context context) {
        super(context);
    }

    private void initViews(Context context) {
        container = LayoutInflater.from(context).inflate(R.layout.layout_approval_use_car_item, this);
        goUseCarButton = (TextView) container.findViewById(R.id.text_go_use_car);
        // The click is only forwarded; the presenter decides whether to navigate or do nothing.
        goUseCarButton.setOnClickListener(view -> onGoUseCarClick(view));

    }

    private void onGoUseCarClick(View view) {
        presenter.onItemClick();
    }


    @Override
    public void bindModel(HomeCard card) {
        // Other card types are ignored, leaving the previous text in place.
        if (card instanceof ApprovalPowerWrapper) {
            container.setVisibility(View.VISIBLE);
            // Each text view is found on the first bind and kept, so later binds skip the lookup.
            if (intentText == null) {
                intentText = (TextView) container.findViewById(R.id.text_intent);
            }
            intentText.setText(((ApprovalPowerWrapper) card).getTitle());
            if (allowanceText == null) {
                allowanceText = (TextView) container.findViewById(R.id.text_allowance);
            }
            allowanceText.setText(((ApprovalPowerWrapper) card).getAllowance());

            if (reasonText == null) {
                reasonText = (TextView) container.findViewById(R.id.text_reason);
            }
            reasonText.setText(((ApprovalPowerWrapper) card).getReason());

            if (approvedMarkText == null) {
                approvedMarkText = (TextView) container.findViewById(R.id.text_approved_mark);
            }
            // getStatusName gives an empty string when no approval is wrapped, whereas the other
            // getters need one present.
            approvedMarkText.setText(((ApprovalPowerWrapper) card).getStatusName());
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        // Toggles the inflated container; the presenter hides the card through getView instead,
        // which returns this same object.
        if (visible)
            container.setVisibility(View.VISIBLE);
        else
            container.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }

}
