/*
 * Builds the form-submit component for the component framework. The framework's create hooks hand
 * off to two overridable factory methods. By default these pair a FormSubmitView built from the
 * context's Android Context with a FormSubmitPresenter2.
 */
package com.didi.es.comp.formsubmit;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.formsubmit.presenter.FormSubmitPresenter;
import com.didi.es.comp.formsubmit.presenter.FormSubmitPresenter2;
import com.didi.es.comp.formsubmit.view.FormSubmitView;
import com.didi.es.comp.formsubmit.view.FormSubmitViewInterface;

/**
 * 表单提交
 */
public class FormSubmitComponent extends BaseComponent {

    /**
     * Returns whatever createPresenter gives, so a subclass changes the presenter by overriding
     * that method rather than this hook.
     */
    @Override
    protected IPresenter onCreatePresenter(ComponentContext params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentContext params, ViewGroup container) {
        return createView(params, container);
    }


    /**
     * The return type is narrowed to FormSubmitViewInterface, the view type FormSubmitPresenter is
     * bound to.
     */
    protected FormSubmitViewInterface createView(ComponentContext env, ViewGroup container) {
        return new FormSubmitView(env.context);
    }

    protected FormSubmitPresenter createPresenter(ComponentContext env) {
        return new FormSubmitPresenter2(env);
    }
}
