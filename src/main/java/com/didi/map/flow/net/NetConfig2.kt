package com.didi.map.flow.net

/**
 * Where the map flow's route services live: the route service's host and its paths.
 */
class NetConfig2 {
    companion object {
        fun getHost(): String = "https://api.routes.example"

        /** The passenger's route preferences (select the current one, update it). */
        fun getUserRouteControlPath(): String = "/navi/v1/passenger/usercontrol"
    }
}
