/*
 * A horizontal bar of equal-width bottom actions. The constructor inflates a layout holding a
 * container. addBottomItems appends two inflated operation items, each given fixed label text, and
 * then the caller's send-order view. All three use width 0 with weight 1, so they share the width
 * equally, and each call appends three more cells.
 */
package com.didi.es.v6.confirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

public class SendOrderConfigLayout extends LinearLayout {

    private TextView sendNowText;
    private TextView chooseRiderText;
    private Context context;
    private View rootView;
    private LinearLayout container;

    public SendOrderConfigLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = View.inflate(context, R.layout.ch_send_order_config_layout,
                this);
        container = (LinearLayout) rootView
                .findViewById(R.id.send_order_config_container);
    }

    /**
     * sendOrderView must have no parent, because addView throws when a view already has one.
     */
    public void addBottomItems(View sendOrderView) {
        // The inflate call passes a null root, so the item gets its layout params from the addView
        // call.
        View view = LayoutInflater.from(context).inflate(R.layout.comp_operation_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
        container.addView(view, params);
        sendNowText = (TextView) view.findViewById(R.id.reimbursement_txt);
        sendNowText.setText("现在出发");

        View view1 = LayoutInflater.from(context).inflate(R.layout.comp_operation_layout, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
        container.addView(view1, params1);
        chooseRiderText = (TextView) view1.findViewById(R.id.reimbursement_txt);
        chooseRiderText.setText("选乘车人");

        LinearLayout.LayoutParams sendOrderParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
        container.addView(sendOrderView, sendOrderParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
