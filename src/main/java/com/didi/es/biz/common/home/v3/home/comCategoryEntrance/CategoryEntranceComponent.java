/*
 * Connects the category-entrance card to the component framework. createPresenter and createView
 * hand off to the overridable newPresenter and newView. The presenter built there is kept so that
 * dispatch can pass each HomeCard to it. dispatch needs createPresenter to have run first, because
 * until then the presenter field is null.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.presenter.CategoryEntrancePresenterImpl;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.view.CategoryEntranceView;

public class CategoryEntranceComponent extends BaseComponent implements GuidanceListener {

    private CategoryEntrancePresenterImpl presenter;
    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return newPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return newView(context,parentView);
    }

    /**
     * parentView is not used here, so the view is built from the context alone and does not attach
     * itself to the parent.
     */
    protected CategoryEntranceContract.CategoryEntranceUi newView(final ComponentContext context, ViewGroup parentView) {
        return new CategoryEntranceView(context);
    }

    /**
     * Besides returning the presenter, this stores it in the field that dispatch reads. An
     * override must keep that assignment, or dispatch will fail.
     */
    protected CategoryEntranceContract.CategoryEntrancePresenter newPresenter(ComponentContext context) {
        presenter = new CategoryEntrancePresenterImpl(context);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard model) {
        // Any HomeCard is forwarded to the presenter, which ignores cards that are not a
        // CategoryEntranceModel.
        presenter.bindModel(model);
    }
}
