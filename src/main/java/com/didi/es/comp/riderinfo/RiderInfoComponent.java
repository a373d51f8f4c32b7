/*
 * Builds the rider-info component by pairing a RiderInfoViewImpl with a RiderInfoPresenter. The
 * framework's create hooks delegate to protected factory methods, so a subclass can override
 * createView or createPresenter to swap either half.
 */
package com.didi.es.comp.riderinfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.riderinfo.presenter.RiderInfoPresenter;
import com.didi.es.comp.riderinfo.view.RiderInfoViewImpl;

public class RiderInfoComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup vg) {
        return createView(context, vg);
    }

    /**
     * The container argument is not used, because the view inflates its own root.
     */
    protected RiderInfoContract.RiderInfoView createView(ComponentContext context, ViewGroup vg) {
        return new RiderInfoViewImpl(context);
    }

    protected RiderInfoContract.RiderInfoBasePresenter createPresenter(ComponentContext context) {
        return new RiderInfoPresenter(context);
    }
}
