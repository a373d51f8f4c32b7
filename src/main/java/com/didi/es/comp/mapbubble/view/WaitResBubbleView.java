/*
 * Fills the waiting bubble's two text views from an order-address bubble model. initView looks up
 * both views in the inflated layout. setData then writes the name on the left, styled by the
 * model's settlement, and the subtitle on the right.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.mapbubble.model.BaseBubbleModel;
import com.didi.es.comp.mapbubble.model.OrderAddressBubbleModel;
import com.didi.es.psngr.R;

/**
 * The waiting bubble over the pick-up point: the time waited (coloured by who pays) beside the
 * order's title; also the booking-success and cancelled bubbles.
 */
public class WaitResBubbleView extends BaseBubbleView {

    /**
     * Left text, holding the model's name; it takes the pay style and is hidden when the name is
     * empty.
     */
    private TextView tvLeftText;

    private TextView tvRightText;

    public WaitResBubbleView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.es_wait_res_bubble_view;
    }

    @Override
    public void initView() {
        tvLeftText = (TextView) findViewById(R.id.tvLeftText);
        tvRightText = (TextView) findViewById(R.id.tvRightText);
    }

    @Override
    public void setData(BaseBubbleModel model) {
        // Any other model type leaves both texts as they were, since only the order-address model
        // carries a name and a subtitle.
        if (!(model instanceof OrderAddressBubbleModel)) {
            return;
        }
        OrderAddressBubbleModel addressModel = (OrderAddressBubbleModel) model;
        // A null or empty name gives GONE, so only the right text shows; e.g. an empty name with
        // subtitle "Waiting" shows just "Waiting".
        tvLeftText.setVisibility(TextUtils.isEmpty(addressModel.getName()) ? View.GONE : View.VISIBLE);
        tvLeftText.setText(addressModel.getName());
        applyPayStyle(tvLeftText, model.getSettlement());
        tvRightText.setText(addressModel.getSubtitle());
    }

    @Override
    public View getView() {
        // The bubble is itself the view handed to the host.
        return this;
    }

    @Override
    public void setPresenter(IPresenter presenter) {
    }
}
