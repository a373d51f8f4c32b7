package com.didi.es.address;

import com.didi.biz.addr.search.AddressSaveListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.model.Address;
import com.didi.es.model.BaseResult;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.HttpClient;

/**
 * Saves the user's favorite addresses ("eUpdateAddressTag"): adds, changes or cancels one (the
 * operation is an AddressTagOp id) with its tag. The page hears of a save until it is destroyed;
 * a refused save shows the server's message.
 */
public class FavoriteAddressManager {

    private boolean destroyed;

    public void updateFavorite(int type, Address address, final AddressSaveListener listener) {
        update(type, address, new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                if (!destroyed && listener != null) {
                    listener.onSaveSuccess();
                }
            }

            @Override
            public void onError(BaseResult response) {
                if (!destroyed && response != null) {
                    ToastHelper.showShortInfo(response.getErrmsg());
                }
            }
        });
    }

    /** Sends the operation on the address and its tag. */
    public void update(int type, Address address, ResponseListener<BaseResult> listener) {
        RequestParams params = new RequestParams();
        params.setMethod("eUpdateAddressTag");
        params.put("type", type);
        params.put("addr_id", address.getAddrId());
        params.put("tag", address.getTag());
        params.put("displayname", address.getDisplayname());
        params.put("address", address.getAddress());
        params.put("lat", address.getLat());
        params.put("lng", address.getLng());
        params.put("city_id", address.getCityId());
        params.put("city_name", address.getCityName());
        HttpClient.getInstance().send(params, BaseResult.class, listener);
    }

    public void destroy() {
        destroyed = true;
    }
}
