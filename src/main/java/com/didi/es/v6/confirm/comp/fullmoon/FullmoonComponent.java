/*
 * Builds the confirm-page banner component by pairing a FullmoonBannerView with a BannerPresenter.
 * The base class's generic createPresenter and createView hooks each delegate to a protected
 * factory typed to the FullmoonContract interfaces, so a subclass can replace the presenter or the
 * view alone by overriding one factory.
 */
package com.didi.es.v6.confirm.comp.fullmoon;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.confirm.comp.fullmoon.presenter.BannerPresenter;
import com.didi.es.v6.confirm.comp.fullmoon.view.FullmoonBannerView;

public class FullmoonComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createFullmoonPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return createFullmoonView(context, parentView);
    }

    protected FullmoonContract.FullmoonView createFullmoonView(ComponentContext context, ViewGroup parentView) {
        return new FullmoonBannerView(context, parentView);
    }

    protected FullmoonContract.FullmoonPresenter createFullmoonPresenter(ComponentContext context) {
        BannerPresenter presenter = new BannerPresenter(context);
        return presenter;
    }
}
