package com.didi.es.orderflow.page.home;

import com.didi.es.fw.navigation.Page;

/**
 * Page 10001, the home form of this version: the home page with the dnl components (location,
 * nearby cars, markers, the order check), the map scene, the travel approval's form and route selector,
 * its form in the x-panel.
 */
@Page(id = 10001)
public class DNL_HomeFragment extends HomeFragment {

    @Override
    protected void registerComponents() {
        addComponent("dnl_location", null, null);
        addComponent("depature", null, null);
        addComponent("dnl_sliding", null, null);
        addComponent("dnl_check_is_make_order", null, null);
        addComponent("dnl_mapmark", null, null);
        addComponent("type_mapscene_home", null, null);
        addComponent("order_service", null, null);
        // The route selector before the approval's form, which asks it to open as it is added.
        addComponent("type_fromto_addr_selector", null, null);
        addComponent("dnl_make_order_guide", null, null);
        addComponent("x_panel", contentView, null);
    }
}
