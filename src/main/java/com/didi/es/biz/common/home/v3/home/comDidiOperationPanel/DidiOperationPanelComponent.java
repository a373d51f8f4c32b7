/*
 * Operation panel component for the home page. The base component calls onCreatePresenter and
 * onCreateView, which delegate to factory methods that subclasses can override. The presenter
 * built there is kept in a field so that dispatch can pass each home card to it through bindPanel.
 */
package com.didi.es.biz.common.home.v3.home.comDidiOperationPanel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.presenter.OperationPanelPresenter2;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.view.DidiOperationPanelView;

/**
 * 首页运营面板组件
 */
public class DidiOperationPanelComponent extends BaseComponent implements GuidanceListener {

    private OperationPanelPresenter2 presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenterImpl(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup parent) {
        return createPanelView(context, parent);
    }

    /**
     * The parent group is unused; the view is built from the component context alone.
     */
    protected DidiOperationPanelContract.View2 createPanelView(ComponentContext context, ViewGroup parent) {
        return new DidiOperationPanelView(context);
    }

    protected DidiOperationPanelContract.Presenter createPresenterImpl(ComponentContext context) {
        presenter = new OperationPanelPresenter2(context);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard card) {
        // presenter is set only in createPresenterImpl, so dispatch requires the presenter to have
        // been created first.
        presenter.bindPanel(card);
    }
}
