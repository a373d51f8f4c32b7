package com.didi.unifylogin.view.contract;

/**
 * The carrier's one-key login page: told how the carrier that offers the device's number fares.
 */
public interface OneKeyView extends LoginHomeView {

    void onSupplierReady(String supplier);

    void onSupplierFailed(String supplier);

    void onSupplierChanged(String supplier);
}
