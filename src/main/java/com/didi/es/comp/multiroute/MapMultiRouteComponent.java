/*
 * Registers the multi-route feature as a component with a presenter and no view.
 */
package com.didi.es.comp.multiroute;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * 地图多路线组件（"map_multi_route"）：在页面的地图上画出预估的多条路线，乘客点选一条即为所选路线。
 * 路线画在地图上，组件没有自己的视图。
 */
public class MapMultiRouteComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return new MapMultiRoutePresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        // No view is built; the routes are drawn on the page's map through the presenter.
        return null;
    }
}
