/*
 * Connects the remark component to the component framework. The base class asks for a presenter
 * and a view, and each request goes through an overridable factory method.
 */
package com.didi.es.comp.compremark;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compremark.presenter.RemarkPresenterImpl;
import com.didi.es.comp.compremark.view.RemarkView;

/**
 * 备注组件
 */
public class RemarkComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return newRemarkPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return newRemarkView(componentContext, viewGroup);
    }

    /**
     * Subclasses can override these factories to supply another view or presenter. The ViewGroup
     * argument is not passed on to RemarkView.
     */
    protected RemarkContract.RemarkViewContract newRemarkView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new RemarkView(componentContext);
    }

    protected RemarkContract.RemarkBasePresenter newRemarkPresenter(ComponentContext componentContext) {
        return new RemarkPresenterImpl(componentContext);
    }
}
