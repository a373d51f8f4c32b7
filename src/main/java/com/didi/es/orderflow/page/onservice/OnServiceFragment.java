package com.didi.es.orderflow.page.onservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.PresenterGroup;
import com.didi.es.fw.navigation.Page;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;

/**
 * Page 1010: the trip under way: the car and its route on the map, and the order's cards; the trip that
 * waits for the pay is paid here (the pay card's confirmation), then goes on to the end page.
 */
@Page(id = 1010)
public class OnServiceFragment extends OrderFlowFragment<PresenterGroup> {

    private ViewGroup contentView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_order_flow_page, container, false);
        registerComponents();
        return contentView;
    }

    private void registerComponents() {
        addComponent("mapmark", null, null);
        addComponent("mapservice", null, null);
        addComponent("mapsctx", null, null);
        addComponent("order_service", null, null);
        addComponent("share_trip", null, null);
        addComponent("pay_confirm", null, null);
        addComponent("x_panel", contentView, null);
    }
}
