/*
 * Contract of four void calls, each taking an AddressParam; one adds a boolean flag, another a
 * message string.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;

public interface AddressEditPresenter {
    void clearAddress(AddressParam addressParam);

    void loadAddresses(AddressParam addressParam);

    void setCommonEnabled(AddressParam addressParam, boolean enabled);

    void setErrorMessage(AddressParam addressParam, String message);
}
