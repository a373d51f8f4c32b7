/*
 * Wires the common-message feature into the component framework. The framework's createPresenter
 * and createView hooks forward to the protected newPresenter and newView factories, which build
 * the concrete presenter and view from the same child context.
 */
package com.didi.es.comp.commonmessage;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.commonmessage.presenter.CommonMessagePresenterImpl;
import com.didi.es.comp.commonmessage.view.CommonMessageViewImpl;

public class CommonMessageComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext childContext) {
        return newPresenter(childContext);
    }

    @Override
    protected IView createView(ComponentContext childContext, ViewGroup root) {
        return newView(childContext, root);
    }

    /**
     * The root argument is ignored because the view inflates its own layout with no parent. Both
     * factories are protected and non-final, so a subclass can override either one to supply its
     * own contract implementation.
     */
    protected CommonMessageContract.CommonMessageView newView(ComponentContext childContext, ViewGroup root) {
        return new CommonMessageViewImpl(childContext);
    }

    protected CommonMessageContract.CommonMessagePresenter newPresenter(ComponentContext childContext) {
        return new CommonMessagePresenterImpl(childContext);
    }
}
