package com.didi.biz.addr.favorite;

import com.didi.es.model.Address;

import java.util.List;

/** The favorite address list as its presenter drives it: loading, loaded, empty or failed. */
public interface AddressListView {

    void onLoading();

    void onError();

    void onAddressesLoaded(List<Address> addresses);

    void onEmpty();
}
