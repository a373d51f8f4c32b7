package com.didi.es.presenter.home.contract;

import com.didichuxing.es.comp.panoramaimageview.GyroscopeObserver;

/**
 * The home page's first tab: the entries to order a car.
 */
public interface TabOnePresenter {

    void setGyroscopeObserver(GyroscopeObserver observer);

    /** Lays the entries out again (the notice above them came or went). */
    void refreshLayout();

    /** Loads the entries again (the place or the user changed). */
    void refresh();

    void onResume();

    void onPause();
}
