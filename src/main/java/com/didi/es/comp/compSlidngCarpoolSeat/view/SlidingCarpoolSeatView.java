/*
 * Inflates a carpool seat row into this layout and shows a title taken from a seat config. Taps on
 * the modify area are forwarded to the presenter's showSeat. Whether the row appears depends on
 * both a caller flag and CarpoolHelper.hasCarpoolEstimate(). setPresenter has to run before the
 * first tap, because the click listener calls presenter directly.
 */
package com.didi.es.comp.compSlidngCarpoolSeat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.comp.compSlidngCarpoolSeat.CarpoolSeatContract;
import com.didi.es.fw.ui.dialog.AppDialog;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DialogUtils;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;

public class SlidingCarpoolSeatView extends RelativeLayout implements CarpoolSeatContract.View2 {

    private final RelativeLayout modifySeatLayout;
    private final TextView titleView;
    private CarpoolSeatContract.Presenter presenter;
    private final ComponentContext component;

    private AppDialog dialog;

    public SlidingCarpoolSeatView(ComponentContext componentContext) {
        super(componentContext.context);
        component = componentContext;
        LayoutInflater.from(componentContext.context).inflate(R.layout.component_sliding_carpool_seat,
                this);
        modifySeatLayout = (RelativeLayout) findViewById(R.id.modify_carpool_seat);
        titleView = (TextView) findViewById(R.id.tv_title);
        modifySeatLayout.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // ClickUtil.isFastClick() drops a tap that follows the previous one too closely,
                // so a quick double tap opens the seat picker only once.
                if (ClickUtil.isFastClick()) return;
                presenter.showSeat();
            }
        });
    }


    @Override public void setPresenter(CarpoolSeatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * isFast is unboxed, so it must not be null. The row shows only when the flag is true and a
     * carpool estimate exists. Otherwise the row is set to GONE so it takes no layout space, and
     * DialogUtils.dismissDialog() is called as well.
     */
    @Override public void setSeatVisible(Boolean isFast) {
        if (isFast && CarpoolHelper.hasCarpoolEstimate()) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            DialogUtils.dismissDialog();
        }
    }

    /**
     * A null config returns early and keeps the title that was last set.
     */
    @Override public void setSeatInfo(ECarpoolSeatConfig seatConfig) {
        if (seatConfig == null) {
            return;
        }
        titleView.setText(seatConfig.getSelectText());
    }

    /**
     * Hides the row when the combo is shown. A later setSeatVisible call decides whether it
     * appears again.
     */
    @Override
    public void onComboShow() {
        if (getView() != null) {
            getView().setVisibility(GONE);
        }
    }

    @Override public View getView() {
        return this;
    }
}
