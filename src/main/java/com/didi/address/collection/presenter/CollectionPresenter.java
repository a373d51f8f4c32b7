/*
 * Declares the load call a presenter of collected addresses must provide.
 */
package com.didi.address.collection.presenter;

public interface CollectionPresenter {
    void loadData();
}
