/*
 * Holds one uncaught error's message, stack text and promise flag; toString gives the text that
 * gets copied.
 */
package com.didi.dimina.container.debug.uncaught.error

data class ErrorInfo(
    var info: String,
    var stack: String = "",
    var isPromise: Boolean = false
) {
    override fun toString(): String {
        return "info='$info', stack='$stack', isPromise=$isPromise)"
    }
}
