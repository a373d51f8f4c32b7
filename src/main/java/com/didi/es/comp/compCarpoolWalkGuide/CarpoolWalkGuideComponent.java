/*
 * Plugs the carpool walk-guide feature into the component framework. The framework calls the two
 * onCreate hooks, and they hand off to protected factories that return a CarpoolWalkGuideView and
 * a CarpoolWalkGuidePresenter built from the same ComponentContext.
 */
package com.didi.es.comp.compCarpoolWalkGuide;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compCarpoolWalkGuide.presenter.CarpoolWalkGuidePresenter;
import com.didi.es.comp.compCarpoolWalkGuide.view.CarpoolWalkGuideView;

/**
 * 顺风车-出发上车点到用户所在位置的步行路径提示组件
 *
 */

public class CarpoolWalkGuideComponent extends BaseComponent {

    /**
     * 创建presenter
     *
     * @param context env info
     */
    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    /**
     * 创建view
     */
    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext, container);
    }

    /**
     * Only context.context is used to build the view, so the container argument never reaches it.
     * Both factories are protected, so a subclass can return another View2 or Presenter.
     */
    protected CarpoolWalkGuideContract.View2 createView(final ComponentContext context, final ViewGroup container) {
        return new CarpoolWalkGuideView(context.context);
    }

    protected CarpoolWalkGuideContract.Presenter createPresenter(final ComponentContext context) {
        return new CarpoolWalkGuidePresenter(context);
    }
}
