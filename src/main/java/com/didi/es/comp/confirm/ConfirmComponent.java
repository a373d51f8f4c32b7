/*
 * Builds the confirm component from a ConfirmPresenter and creates no view of its own.
 * onCreatePresenter goes through newPresenter, so a subclass can supply its own ConfirmPresenter.
 */
package com.didi.es.comp.confirm;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.confirm.presenter.ConfirmPresenter;

public class ConfirmComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext component) {
        return newPresenter(component);
    }

    protected ConfirmPresenter newPresenter(ComponentContext component) {
        return new ConfirmPresenter(component);
    }

    @Override
    protected IView onCreateView(ComponentContext page, ViewGroup container) {
        // Returns no view, so all the work happens in the presenter.
        return null;
    }

}
