/*
 * Adapts a view component to the order map presenter: setPresenter narrows the generic IPresenter
 * to OrderMapPresenter and passes it to attachPresenter, so any other presenter type throws
 * ClassCastException.
 */
package com.didi.es.comp.bridge;

import android.view.View;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.mapservice.OrderMapPresenter;

public class ViewComponentB implements j {

    public ViewComponentB(f componentContext) {
    }

    @Override
    public View getView() {
        return null;
    }

    public void attachPresenter(OrderMapPresenter presenter) {
    }

    @Override
    public void setPresenter(IPresenter iPresenter) {
        attachPresenter((OrderMapPresenter)iPresenter);
    }
}
