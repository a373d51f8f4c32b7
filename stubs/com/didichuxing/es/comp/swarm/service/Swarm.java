// Stand-in for the Swarm plug-in container's service notices (not served); hands the city change on to the host helper.
package com.didichuxing.es.comp.swarm.service;

import com.didichuxing.es.comp.swarm.helper.SwarmHelper;

public final class Swarm {

    private Swarm() {
    }

    /** location is the current location as text; the city is the one now located in. */
    public static void onCityChanged(String location, String cityName, String cityId) {
        SwarmHelper.updateCity(null, cityName, cityId);
    }
}
