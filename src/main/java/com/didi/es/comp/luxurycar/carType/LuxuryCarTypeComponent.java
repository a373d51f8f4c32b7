/*
 * Builds the luxury car type component by pairing a LuxuryCarTypePresenter, created from the
 * host's Android context, with a LuxuryCarTypeView created from the full component context.
 */
package com.didi.es.comp.luxurycar.carType;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.luxurycar.LuxuryCarView;

/**
 * 尊享车型
 */
public class LuxuryCarTypeComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return newPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return newView(context, parentView);
    }

    /**
     * Subclasses can override newView and newPresenter to supply other view or presenter types;
     * parentView is not used here.
     */
    protected LuxuryCarView newView(ComponentContext context, ViewGroup parentView) {
        return new LuxuryCarTypeView(context);
    }

    protected LuxuryCarTypePresenter newPresenter(ComponentContext context) {
        return new LuxuryCarTypePresenter(context.context);
    }

}
