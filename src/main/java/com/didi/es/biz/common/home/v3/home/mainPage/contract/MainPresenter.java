package com.didi.es.biz.common.home.v3.home.mainPage.contract;

/**
 * The home page's presenter: the location's address, the start data, and its lifecycle.
 */
public interface MainPresenter {

    void requestReverseGeo();

    void loadStartData();

    void onStart();

    void detachView();
}
