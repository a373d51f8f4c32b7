package com.didi.es.biz.common.home.v3.home.mainPage.contract;

import com.didi.es.biz.common.operation.model.EMultiOperationsModel;

/**
 * The home page as its presenter and the app's other modules drive it.
 */
public interface MainView2 {

    void initRequestHelper();

    void requestCurrentAddress();

    void navigateTo(String compUrl);

    void showOperationDialog(EMultiOperationsModel.EMultiOperationsData operationData);

    boolean isOperationDialogShowing();

    void dismissOperationDialog();

    void onLocationReady();

    void refreshHome();

    void onAddressChanged(String address);

    /** An order's status changed somewhere in the app. */
    void onStatusChanged();

    void showProgress();

    void hideProgress();

    void onGuideConfirmed();

    /** The page's pop-up was closed. */
    void onDialogDismissed();
}
