/*
 * Adapts a view component to the map service presenter: setPresenter narrows the generic
 * IPresenter to MapServicePresenter and passes it to attachPresenter, so any other presenter type
 * throws ClassCastException.
 */
package com.didi.es.comp.bridge;

import android.view.View;

import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.mapservice.MapServicePresenter;

public class ViewComponentA implements j {

    public ViewComponentA(f componentContext) {
    }

    @Override
    public View getView() {
        return null;
    }

    public void attachPresenter(MapServicePresenter presenter) {
    }

    @Override
    public void setPresenter(IPresenter iPresenter) {
        attachPresenter((MapServicePresenter)iPresenter);
    }
}
