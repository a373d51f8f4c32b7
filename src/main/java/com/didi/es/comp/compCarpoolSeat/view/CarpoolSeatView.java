/*
 * Renders the carpool seat row inside an XPanel and opens the seat popup on tap. The presenter
 * drives it through setSeatInfo, show and hide. show and hide each update the local visible flag,
 * the view's own visibility and, when a delegate is set, the panel. hasVisibleItems reports that
 * flag, which starts false.
 */
package com.didi.es.comp.compCarpoolSeat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.comp.compCarpoolSeat.CarpoolSeatContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolSeatConfig;

public class CarpoolSeatView extends RelativeLayout implements CarpoolSeatContract.SeatContractView, XPanelItem {

    private CarpoolSeatContract.CarpoolSeatPresenter presenter;

    private TextView titleView;

    private XPanelListener xPanelDelegate;

    private boolean visible = false;

    public CarpoolSeatView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_carpool_seat, this);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the popup outside the submit flow; the presenter must be set by
                // then.
                presenter.showSeatPopup(false);
            }
        });
    }

    @Override
    public void setPresenter(CarpoolSeatContract.CarpoolSeatPresenter presenter) {
        this.presenter = presenter;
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
    public void setXPanelDelegate(XPanelListener xPanelDelegate) {
        this.xPanelDelegate = xPanelDelegate;
    }

    @Override
    public void setSeatInfo(ECarpoolSeatConfig seatConfig) {
        // A null seat leaves the text and visibility as they are.
        if (seatConfig == null) {
            return;
        }
        titleView.setText(seatConfig.getSelectText());
        show();
    }


    @Override
    public void show() {
        visible = true;
        if (getView() != null) {
            getView().setVisibility(VISIBLE);
        }
        // Without a delegate only the flag and the visibility change, and the panel is not told.
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(GONE);
        }
        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }
}
