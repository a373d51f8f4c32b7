// Stand-in for the Dimina mini-program engine's uncaught-error board. No mini program runs here, so the engine shows no board and hide has nothing to remove.
package com.didi.dimina.container.debug.uncaught.error

object UncaughtErrorManager {

    fun hide() {
    }
}
