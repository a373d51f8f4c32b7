/*
 * Builds the service preference row the same way as the car-type row, with the same
 * PreferenceSettingView but paired with PreferenceServicePresenter, which shows and edits service
 * preferences. The creation callbacks delegate to newView and newPresenter, so a subclass can
 * replace either half on its own.
 */
package com.didi.es.comp.preferencesetting;

import android.view.ViewGroup;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.preferencesetting.option.PreferenceBasePresenter;
import com.didi.es.comp.preferencesetting.option.PreferenceServicePresenter;
import com.didi.es.comp.preferencesetting.view.PreferenceSettingView;
import com.didi.es.comp.preferencesetting.view.PreferenceSettingViewContract;

/**
 * 服务偏好
 */
public class PreferenceServiceComponent extends PreferenceComponent {

    @Override
    protected IPresenter createPresenter(final ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected IView createView(final ComponentContext componentContext, final ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    /**
     * Only the host Context is used; the parent ViewGroup is never handed to the view.
     */
    protected PreferenceSettingViewContract newView(final ComponentContext componentContext, ViewGroup viewGroup) {
        return new PreferenceSettingView(componentContext.context);
    }

    protected PreferenceBasePresenter newPresenter(final ComponentContext componentContext) {
        return new PreferenceServicePresenter(componentContext);
    }
}
