/*
 * Builds the skin-back home component from a HomeBackBannerView and a SkinBackPresenter, created
 * through two overridable factory methods, and forwards each dispatched home card to the
 * presenter.
 */
package com.didi.es.biz.common.home.v3.home.comHomeSkinBack;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.presenter.SkinBackPresenter;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.view.HomeBackBannerView;

public class HomeSkinBackComponent extends BaseComponent implements GuidanceListener {

    /**
     * Assigned in initPresenter; dispatch calls bindModel on this field, so createPresenter must
     * run before any card is dispatched.
     */
    private SkinBackPresenter presenter;

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return initPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return createBannerView(context, parentView);
    }


    /**
     * Subclasses can override this and initPresenter to supply a different banner view or
     * presenter.
     */
    protected SkinBackContract.SkinBackView2 createBannerView(ComponentContext context, ViewGroup parentView) {
        return new HomeBackBannerView(context);
    }

    protected SkinBackContract.SkinBackPresenterBase initPresenter(ComponentContext context) {
        presenter = new SkinBackPresenter(context);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard homeCard) {
        presenter.bindModel(homeCard);
    }
}
