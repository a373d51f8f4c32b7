/*
 * Wires the skin-background card into the component framework. The overridden creation hooks build
 * a SkinBackPresenter and a SkinBackView, and dispatch hands every card to that presenter. Only
 * createPresenter stores the presenter in a field, so dispatch depends on the presenter hook
 * having run first.
 */
package com.didi.es.biz.common.home.v3.home.comSkinBack;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comSkinBack.presenter.SkinBackPresenter;
import com.didi.es.biz.common.home.v3.home.comSkinBack.view.SkinBackView;

public class SkinBackComponent  extends BaseComponent implements GuidanceListener {

    /**
     * Assigned only in createPresenter and read by dispatch.
     */
    private SkinBackPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }
    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }
    /**
     * The ViewGroup argument is not used to build the view, and a subclass may override this to
     * return another View2.
     */
    protected SkinBackContract.View2 createView(ComponentContext componentContext, ViewGroup viewGroup) {
        SkinBackContract.View2 view = new SkinBackView(componentContext);
        return view;
    }

    protected SkinBackContract.Presenter createPresenter(ComponentContext componentContext) {
        presenter = new SkinBackPresenter(componentContext);
        return presenter;
    }



    /**
     * Forwards the card without a type check, and the presenter shows the view for any card.
     */
    @Override
    public void dispatch(HomeCard card) {
        presenter.bind(card);
    }

}
