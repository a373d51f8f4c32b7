/*
 * Function object that builds a new MapODManager on each invocation.
 */
package com.sdk.od

internal object MapODManagerInstanceInitializer: () -> MapODManager {
    override fun invoke(): MapODManager {
        return MapODManager()
    }
}
