/*
 * Popup offering two address choices, any address or a specified one. Tapping either calls the
 * matching AddressSelectListener method when a listener is set, and then dismisses the popup.
 */
package com.didi.es.biz.preapproval;

import android.view.View;
import android.widget.TextView;

import com.didi.es.fw.ui.popup.SimplePopupBase;
import com.didi.es.psngr.R;

/**
 * 选择提前申请地址
 */
public class ApprovalApplyAddressPop extends SimplePopupBase {


    private TextView anyAddressView;
    private TextView specifiedAddressView;

    /**
     * Optional; the click handlers read it at tap time, so setListener can be called any time
     * before a tap.
     */
    private com.didi.es.biz.preapproval.ApprovalApplyAddressPop.AddressSelectListener listener;

    public void setListener(com.didi.es.biz.preapproval.ApprovalApplyAddressPop.AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pre_approve_address_select;
    }

    @Override
    protected void initView() {
        // rootView must already hold the inflated layout when initView runs, or these lookups
        // fail.
        anyAddressView = rootView.findViewById(R.id.tv_any_address);
        anyAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onAnyAddress();
                }
                dismiss();
            }
        });
        specifiedAddressView = rootView.findViewById(R.id.tv_specified_address);
        specifiedAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onSpecifiedAddress();
                }
                dismiss();
            }
        });

    }

    /**
     * Implemented by the caller to act on the choice; the popup is dismissed right after either
     * call.
     */
    public interface AddressSelectListener {
        void onAnyAddress();
        void onSpecifiedAddress();
    }
}
