/*
 * Connects the activity message feature to the component framework. The base class calls
 * createPresenter and createView, and these forward to buildPresenter and buildView, so a subclass
 * can replace either half without touching the other. The view is built from the component context
 * alone, and the parentView argument is accepted but not passed on.
 */
package com.didi.es.comp.compCommonActivityMessage;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compCommonActivityMessage.presenter.CommonActivityMessagePresenterImpl;
import com.didi.es.comp.compCommonActivityMessage.view.CommonActivityMessageView;

public class CommonActivityMessageComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return buildPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return buildView(context, parentView);
    }

    protected CommonActivityMessageContract.CommonActivityMessageViewContract buildView(ComponentContext context, ViewGroup
            parentView) {
        return new CommonActivityMessageView(context);
    }

    /**
     * Overriding this changes the presenter that createPresenter returns. The presenter's onCreate
     * starts the message fetch.
     */
    protected CommonActivityMessageContract.CommonActivityMessagePresenter buildPresenter(ComponentContext context) {
        return new CommonActivityMessagePresenterImpl(context);
    }

}
