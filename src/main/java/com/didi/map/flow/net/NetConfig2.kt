package com.didi.map.flow.net

/**
 * Where the map flow's route services live: the route service's host and its paths.
 */
class NetConfig2 {
    companion object {
        fun getHost(): String = "https://api.routes.example"

        /** The passenger's route preferences (select the current one, update it). */
        fun getUserRouteControlPath(): String = "/navi/v1/passenger/usercontrol"

        /** The map route service that answers the order confirm page's routes (bubblepage). */
        fun getBaseUrl(): String = "https://api.map.routes.example"

        /** The debug gateway: a debug host's path is put after it. */
        fun getDebugBaseUrl(): String = getBaseUrl() + "/debug"
    }
}
