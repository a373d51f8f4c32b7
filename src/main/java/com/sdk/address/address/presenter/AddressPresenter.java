/*
 * Contract of ten void calls on address data, all but setPageType taking an AddressParam. Five
 * also take an RpcPoi. Only saveAddressWithCallback reports its outcome, through a ModelCallback
 * of HttpResultBase; the rest return nothing to the caller. searchAddresses takes the query text
 * plus a boolean flag.
 */
package com.sdk.address.address.presenter;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;

public interface AddressPresenter {
    void clearAddress(AddressParam addressParam);

    void deleteAddress(AddressParam addressParam, RpcPoi rpcPoi);

    void loadAddresses(AddressParam addressParam);

    void markAddressUsed(AddressParam addressParam, RpcPoi rpcPoi);

    void saveAddress(AddressParam param, RpcPoi poi);

    void saveAddressWithCallback(AddressParam addressParam, RpcPoi rpcPoi, ModelCallback<HttpResultBase> modelCallback);

    void selectAddress(AddressParam addressParam, RpcPoi rpcPoi);

    void searchAddresses(AddressParam addressParam, String query, boolean manualSearch);

    void setCommonEnabled(AddressParam addressParam, boolean enabled);

    void setPageType(int pageType);
}
