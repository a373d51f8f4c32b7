/*
 * Process-wide map from openAddressKey to SearchResultListener, read by SearchResultCallback to
 * route each result; registering an existing key replaces the older listener.
 */
package com.didi.address.search.result

object SearchResultRegistry {

    private val searchListeners: HashMap<String, SearchResultListener> = HashMap()

    fun register(key: String, search: SearchResultListener) {
        searchListeners[key] = search
    }

    /**
     * A null or unknown key yields null.
     */
    fun find(openAddressKey: String?): SearchResultListener? {
        return searchListeners[openAddressKey]
    }

    fun unregister(openAddressKey: String?) {
        if (searchListeners.containsKey(openAddressKey)) {
            searchListeners.remove(openAddressKey)
        }
    }

    fun clearAll() {
        searchListeners.clear()
    }
}
