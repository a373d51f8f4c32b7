// Stand-in for com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
