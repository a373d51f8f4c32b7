/*
 * Inflates the send-order button and binds its title and subtitle. The presenter drives it through
 * the contract: showOrderTitle sets both texts and passes the fresh state on to setButtonState,
 * which turns the button on or off. A tap is handed back to the presenter only when one of the
 * concrete implementation type has been set.
 */
package com.didi.es.v6.confirm.comp.comSendOrder.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.v6.confirm.comp.comSendOrder.SendOrderContract;
import com.didi.es.v6.confirm.comp.comSendOrder.impl.SendOrderPresenterImpl;

/**
 * 确认单：发单按钮。标题随预估变化，点击后交由presenter校验并发单
 */
public class SendOrderView implements SendOrderContract.SendOrderContractView {
    private final View rootView;
    private final TextView titleView;
    private final TextView subTitleView;
    private SendOrderContract.SendOrderPresenter presenter;

    public SendOrderView(ComponentContext componentContext) {
        // Inflated without a parent, so the layout parameters on the XML root are not applied
        // until a container adds the view returned by getView().
        rootView = LayoutInflater.from(componentContext.getContext()).inflate(R.layout.ch_send_order_button, null);
        titleView = rootView.findViewById(R.id.ch_send_order_title);
        subTitleView = rootView.findViewById(R.id.ch_send_order_sub_title);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setPresenter runs, the field is null and fails the instanceof test, so
                // early taps are dropped, as are taps that come too close after the last one.
                if (ClickUtil.isFastDoubleClick() || !(presenter instanceof SendOrderPresenterImpl)) {
                    return;
                }
                ((SendOrderPresenterImpl) presenter).onClickSendOrderButton();
            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        rootView.setEnabled(enabled);
    }

    /** While an estimate is on its way the button waits; in any other state a tap gets the presenter's answer. */
    @Override
    public void setButtonState(String buttonState) {
        // TextUtils.equals is null-tolerant: only "event_estimate_start" disables the button, and
        // any other value, null included, enables it.
        setSubmitEnabled(!TextUtils.equals(buttonState, "event_estimate_start"));
    }

    @Override
    public void showOrderTitle(String buttonTitle, String buttonSubTitle, String freshState) {
        titleView.setText(buttonTitle);
        subTitleView.setText(buttonSubTitle);
        // A null or empty subtitle hides the second line entirely instead of leaving a blank row
        // under the title.
        subTitleView.setVisibility(TextUtils.isEmpty(buttonSubTitle) ? View.GONE : View.VISIBLE);
        // For example, a freshState of "event_estimate_start" shows the new titles on a disabled
        // button, and a later call with any other state enables it again.
        setButtonState(freshState);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setPresenter(SendOrderContract.SendOrderPresenter presenter) {
        this.presenter = presenter;
    }
}
