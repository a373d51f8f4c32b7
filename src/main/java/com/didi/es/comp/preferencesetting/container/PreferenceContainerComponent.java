/*
 * Creates the preference container, a section that starts hidden and that its presenter shows or
 * hides from the selected car type and the reimbursement state. The creation callbacks delegate to
 * newView and newPresenter, which subclasses can override.
 */
package com.didi.es.comp.preferencesetting.container;

import android.view.ViewGroup;

import com.didi.component.base.AbstractComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * 偏好设置--comp
 *
 */
public class PreferenceContainerComponent extends AbstractComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    /**
     * The view inflates its own layout from the component context, so viewGroup is not needed
     * here.
     */
    protected PreferenceContainerView newView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new PreferenceContainerViewImpl(componentContext);
    }

    protected PreferenceContainerPresenter newPresenter(ComponentContext componentContext) {
        return new PreferenceContainerPresenter(componentContext);
    }

}
