package com.didi.es.biz.hybrid.modules;

import com.didi.es.biz.hybrid.H5ContactsHelper;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

/**
 * The page's address book: the contacts that the user picks go back to the page's callback.
 */
public class AddressBookModule extends BaseHybridModule {

    public AddressBookModule(HybridableContainer container) {
        super(container);
    }

    public void openAddressBook(JSONObject params, CallbackFunction callback) {
        new H5ContactsHelper(mHybridContainer.getActivity()).getContacts(params, callback);
    }
}
