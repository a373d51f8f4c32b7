/*
 * Builds the map marker component from a presenter and a view. The framework hooks delegate to the
 * two protected factories, so a subclass can change either part by overriding createPresenter or
 * createView alone.
 */
package com.didi.es.comp.mapmarker;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.mapmarker.presenter.MapMarkerPresenter2;
import com.didi.es.comp.mapmarker.view.MapMarkerView2;
import com.didi.es.comp.mapmarker.view.MapMarkerViewImpl2;

/**
 * 地图标记组件：起终点、定位罗盘、拼车站点与路线节点
 */
public class MapMarkComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    /**
     * The presenter gets the component context, which it needs to reach the page.
     */
    protected MapMarkerPresenter2 createPresenter(ComponentContext componentContext) {
        return new MapMarkerPresenter2(componentContext);
    }

    /**
     * The container is not used here; the view is built from the component context only.
     */
    protected MapMarkerView2 createView(ComponentContext componentContext, ViewGroup container) {
        return new MapMarkerViewImpl2(componentContext);
    }
}
