/*
 * Wires the public-notice card into the component framework. The overridden creation hooks build a
 * PublicNoticePresenter and a PublicNoticeView, and dispatch hands each incoming home card to that
 * presenter. Only createPresenter stores the presenter in a field, so dispatch depends on the
 * presenter hook having run first.
 */
package com.didi.es.biz.common.home.v3.home.comPublicNotice;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.presenter.PublicNoticePresenter;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.view.PublicNoticeView;

public class PublicNoticeComponent extends BaseComponent implements GuidanceListener {

    /**
     * Assigned only in createPresenter and read by dispatch, so it is null until the presenter
     * hook has run.
     */
    private PublicNoticePresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }
    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }
    /**
     * Because this is protected, a subclass may return another View2. The ViewGroup argument is
     * not used to build the view.
     */
    protected PublicNoticeContract.View2 createView(ComponentContext componentContext, ViewGroup viewGroup) {
        PublicNoticeContract.View2 view = new PublicNoticeView(componentContext);
        return view;
    }

    protected PublicNoticeContract.Presenter createPresenter(ComponentContext componentContext) {
        presenter = new PublicNoticePresenter(componentContext);
        return presenter;
    }



    /**
     * Every card is forwarded unfiltered, and the presenter's bind ignores cards that are not
     * PublicNoticeModelWrapper.
     */
    @Override
    public void dispatch(HomeCard card) {
        presenter.bind(card);
    }

}
