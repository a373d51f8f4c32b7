/*
 * Keeps one process-wide map from string keys to SearchAddressListener objects, reached through
 * instance. Callers register, look up by key, and either drop an entry with removeCallback or
 * close it first with closeCallback; closeAll closes every listener before emptying the map.
 */
package com.didi.address.search.callback

class CallbackRegistry private constructor() {

    private val callbacks = HashMap<String, SearchAddressListener>()

    /**
     * Registering under an existing key replaces the old listener without closing it.
     */
    fun registerCallback(key: String, callback: SearchAddressListener) {
        callbacks[key] = callback
    }

    fun getCallback(key: String): SearchAddressListener? {
        return callbacks[key]
    }

    fun removeCallback(sugId: String?) {
        if (callbacks.containsKey(sugId)) {
            callbacks.remove(sugId)
        }
    }

    fun closeCallback(key: String) {
        if (callbacks.containsKey(key)) {
            (callbacks[key] as SearchAddressListener).close()
            callbacks.remove(key)
        }
    }

    fun closeAll() {
        if (callbacks.isNotEmpty()) {
            for (entry in callbacks.entries) {
                entry.value.close()
            }
            clear()
        }
    }

    fun clear() {
        callbacks.clear()
    }


    companion object {
        private object InstanceHolder {

            private val registry = CallbackRegistry()

            fun getRegistry() = registry
        }

        val instance = InstanceHolder.getRegistry()
    }
}
