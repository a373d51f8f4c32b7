// Stand-in for the Dimina mini-program engine's URL scheme helper: the secure schemes its monitor hosts use.
package com.didi.dimina.container.util

object UrlSchemeUtil {

    @JvmStatic
    fun httpScheme(): String = "https://"

    @JvmStatic
    fun wssScheme(): String = "wss://"
}
