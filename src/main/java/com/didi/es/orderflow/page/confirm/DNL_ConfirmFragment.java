package com.didi.es.orderflow.page.confirm;

import com.didi.es.fw.navigation.Page;

/**
 * Page 10030, the confirm page of this version (the home form goes on to it): the route, the
 * nearby cars and markers with the confirm map scene, and the order's cards in the x-panel.
 */
@Page(id = 10030)
public class DNL_ConfirmFragment extends ConfirmFragment {

    @Override
    protected void registerComponents() {
        addComponent("dnl_sliding", null, null);
        addComponent("maproute", null, null);
        addComponent("mapbubble", null, null);
        addComponent("dnl_mapmark", null, null);
        addComponent("type_mapscene_confirm", null, null);
        addComponent("share_trip", null, null);
        addComponent("pre_payment", null, null);
        addComponent("passenger_ban", null, null);
        addComponent("x_panel", contentView, null);
    }
}
