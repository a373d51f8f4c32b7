package com.didi.es.orderflow.page.endservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.PresenterGroup;
import com.didi.es.fw.navigation.Page;
import com.didi.es.orderflow.OrderFlowFragment;
import com.didi.es.psngr.R;

/**
 * Page 1015: the trip has ended: its route on the map, and the cards for paying and rating it.
 */
@Page(id = 1015)
public class EndServiceFragment extends OrderFlowFragment<PresenterGroup> {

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
        addComponent("order_service", null, null);
        addComponent("x_panel", contentView, null);
    }
}
