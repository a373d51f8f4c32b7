/*
 * Builds the car-type preference row by pairing a PreferenceSettingView with a
 * CarTypePreferencePresenter. The framework creation callbacks only delegate to newView and
 * newPresenter, so a subclass can replace either half by overriding one factory method and leaving
 * the callbacks alone.
 */
package com.didi.es.comp.preferencesetting;

import android.view.ViewGroup;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.preferencesetting.option.CarTypePreferencePresenter;
import com.didi.es.comp.preferencesetting.option.PreferenceBasePresenter;
import com.didi.es.comp.preferencesetting.view.PreferenceSettingView;
import com.didi.es.comp.preferencesetting.view.PreferenceSettingViewContract;

/**
 * 车型偏好--car type
 */
public class PreferenceCarTypeComponent extends PreferenceComponent {

    @Override
    protected IPresenter createPresenter(final ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected IView createView(final ComponentContext componentContext, final ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    /**
     * The parent ViewGroup is ignored and the view is built only from the host Context, so a
     * subclass that needs the parent must pass it on itself.
     */
    protected PreferenceSettingViewContract newView(final ComponentContext componentContext, ViewGroup viewGroup) {
        return new PreferenceSettingView(componentContext.context);
    }

    protected PreferenceBasePresenter newPresenter(final ComponentContext componentContext) {
        return new CarTypePreferencePresenter(componentContext);
    }

}
