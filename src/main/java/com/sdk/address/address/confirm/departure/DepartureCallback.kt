/*
 * Receives the start, cancel and timeout events of a departure countdown.
 */
package com.sdk.address.address.confirm.departure

interface DepartureCallback {

    fun onStart(resetButtonText: String)

    fun onCancel()

    fun onTimeout()
}
