/*
 * Wires the map bubble component into the component framework by handing it a BubblePresenter and
 * a DefaultBubbleView. Each of the framework callbacks goes through a protected factory method, so
 * a subclass can swap in its own presenter or view without overriding the callbacks.
 */
package com.didi.es.comp.mapbubble;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.mapbubble.presenter.BubblePresenter;
import com.didi.es.comp.mapbubble.view.BubbleView2;
import com.didi.es.comp.mapbubble.view.DefaultBubbleView;

/**
 * 气泡组件, 创建气泡的 Presenter 与 View
 */
public class MapBubbleComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }
    /**
     * Override point for the presenter; the return type must stay a BubblePresenter.
     */
    protected BubblePresenter createPresenter(ComponentContext componentContext){
        return new BubblePresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createBubbleView(componentContext,container);
    }
    /**
     * Override point for the view; the container is passed through but not used here.
     */
    protected BubbleView2 createBubbleView(ComponentContext componentContext, ViewGroup container){
        return new DefaultBubbleView(componentContext);
    }

}
