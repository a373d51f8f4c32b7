package com.didi.address.search.callback

/**
 * Lets outside code close an open search page: the page implements onClose, and
 * CallbackRegistry calls close.
 */
interface SearchAddressListener {

    fun onClose()

    fun close() = onClose()
}
