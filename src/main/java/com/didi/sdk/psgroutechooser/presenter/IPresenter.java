/*
 * Declares the actions a route-chooser presenter handles: starting, button clicks, price taps,
 * route highlighting and best-view adjustment.
 */
package com.didi.sdk.psgroutechooser.presenter;

public interface IPresenter {

    void start();

    void handleSelectRouteBtnClick();

    void handleRefreshBtnClick(int from);

    void handleResetBtnClick();

    void handleBackBtnClick();

    void handleEstimatedPriceClick(long estimatedPrice);

    void highLightRoute(String routeId);

    void modifyBestView();

}
