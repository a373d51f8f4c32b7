/*
 * Hooks the secondary tab strip into the component framework by having each of the two overridden
 * a methods delegate to a protected factory. The factories build an AirportTrainTabPresenter and a
 * DNL_SecondTabView, so a subclass can replace either piece by overriding createTabPresenter or
 * createTabView alone.
 */
package com.didi.es.comp.compFormTabSecond;

import android.view.ViewGroup;

import com.didi.component.base.a_2;
import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.compFormTabSecond.presenter.AirportTrainTabPresenter;
import com.didi.es.comp.compFormTabSecond.view.DNL_SecondTabView;

public class SecondTabComponent extends a_2 {
    @Override
    protected IPresenter a(f context) {
        return createTabPresenter(context);
    }

    @Override
    protected j a(f componentContext, ViewGroup parentView) {
        return createTabView(componentContext, parentView);
    }

    protected SecondTabContract.SecondTabView createTabView(f componentContext, ViewGroup parentView) {
        return new DNL_SecondTabView(componentContext);
    }

    protected SecondTabContract.SecondTabBasePresenter createTabPresenter(f componentContext) {
        return new AirportTrainTabPresenter(componentContext);
    }
}
