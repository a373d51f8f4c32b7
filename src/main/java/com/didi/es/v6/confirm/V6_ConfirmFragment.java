package com.didi.es.v6.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.es.fw.navigation.Page;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;

/**
 * The car hailing confirm page: the map, the estimates, the form's options (passenger, time,
 * special price, reimbursement, fullmoon banner) and the send order button, each a component
 * registered under its car hailing name.
 */
@Page(id = 10060)
public class V6_ConfirmFragment extends OrderFlowFragment<V6_ConfirmPresenter> implements V6_ConfirmView {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ch_fragment_confirm_v6, container, false);
        ViewGroup form = root.findViewById(R.id.confirm_form_container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addComponent("mapservice_v6", null, null);
        addComponent("type_mapscene_confirm", null, null); // the route and its two ends
        addComponent("carhailing_estimated", form, params);
        addComponent("dnl_form_djc_contact_v6", form, params);
        addComponent("time_picker_v6", form, params);
        addComponent("confirm_special_price", form, params);
        addComponent("reimbursement_v6", form, params);
        addComponent("confirm_fullmoon", form, params);
        addComponent("send_order", (ViewGroup) root.findViewById(R.id.confirm_send_order_container), params);
        return root;
    }
}
