/*
 * Contract for a view that exposes its Android View and accepts its presenter.
 */
package com.didi.es.fw.mvp;

import android.view.View;

public interface MvpView<P> {
    View getView();
    void setPresenter(P presenter);
}
