package com.didi.thirdpartylogin.base.onekey;

/**
 * Hears how asking the carrier for the device's number went.
 */
public interface OneKeyPhoneCallback {

    void onSuccess();

    void onPhoneModel(OneKeyPhoneModel model);

    void onError(String code);

    RequestOneKeyScene getScene();
}
