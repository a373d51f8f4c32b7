package com.didi.biz.addr.search;

import com.didi.es.model.Address;

/**
 * Told how saving a favorite address went: the add and edit pages hear of a save, the list page
 * of a delete, the search page of a tag picked on one of its rows. Each page takes what it needs.
 */
public interface AddressSaveListener {

    /** A row's tag was picked: the new tag id (0 for none) and the row's address. */
    default void updateAddressTag(int tag, Address address) {
    }

    default void requestReverseGeo() {
    }

    default void onSaveSuccess() {
    }

    default void onDeleteStart() {
    }

    default void onDeleteSuccess() {
    }
}
