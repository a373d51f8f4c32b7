/*
 * Loads the user's favorite addresses into an attached view and deletes them through the address
 * manager. Attaching shows loading and sends "eFavoriteAddressList". The reply becomes a list, an
 * empty state or an error on the view. Detaching clears the view so that later replies are
 * ignored, and destroys the manager. After detach, a delete's success is no longer passed on.
 */
package com.didi.es.presenter;

import com.didi.biz.addr.favorite.AddressListView;
import com.didi.biz.addr.search.AddressSaveListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.address.FavoriteAddressManager;
import com.didi.es.model.Address;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.HttpClient;

/**
 * The favorite address list: attaching a view loads the user's favorites
 * ("eFavoriteAddressList") into it; a delete is saved as the given tag operation.
 */
public class FavoriteAddressPresenter {

    /**
     * Null before attach and after detach. Every callback checks it, so replies that arrive late
     * are ignored.
     */
    private AddressListView view;
    private final FavoriteAddressManager manager = new FavoriteAddressManager();

    public void attach(AddressListView view) {
        this.view = view;
        // Loading shows before the request goes out; the reply then ends it in one of three ways:
        // the list, the empty state or the error.
        view.onLoading();
        RequestParams params = new RequestParams();
        params.setMethod("eFavoriteAddressList");
        HttpClient.getInstance().send(params, EReverseGeoModel.class, new ResponseListener<EReverseGeoModel>() {
            @Override
            public void onSuccess(EReverseGeoModel response) {
                if (FavoriteAddressPresenter.this.view == null) {
                    return;
                }
                // A null reply, a null list and an empty list all show the same empty state.
                if (response == null || response.getAddrList() == null || response.getAddrList().isEmpty()) {
                    FavoriteAddressPresenter.this.view.onEmpty();
                } else {
                    FavoriteAddressPresenter.this.view.onAddressesLoaded(response.getAddrList());
                }
            }

            @Override
            public void onError(EReverseGeoModel response) {
                // A server error and a failed request lead to the same error view.
                onFailure(response);
            }

            @Override
            public void onFailure(EReverseGeoModel response) {
                if (FavoriteAddressPresenter.this.view != null) {
                    FavoriteAddressPresenter.this.view.onError();
                }
            }
        });
    }

    public void detach() {
        view = null;
        // The manager is destroyed here, so the presenter is not expected to delete again after
        // detach.
        manager.destroy();
    }

    public void deleteAddress(int op, Address address, final AddressSaveListener listener) {
        // The start is reported right away, before the manager's request is sent.
        listener.onDeleteStart();
        manager.update(op, address, new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                // A success is passed on only while a view is attached; this presenter does not
                // handle a failed delete.
                if (view != null) {
                    listener.onDeleteSuccess();
                }
            }
        });
    }
}
