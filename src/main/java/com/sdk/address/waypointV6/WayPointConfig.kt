/*
 * Holds a single compile-time constant, VERSION, readable without an instance.
 */
package com.sdk.address.waypointV6

object WayPointConfig {

    const val VERSION = 2

}
