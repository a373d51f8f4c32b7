// Stand-in for the Swarm plug-in container's city change notice; hands on to the host helper.
package com.didichuxing.es.comp.swarm.city;

import com.didichuxing.es.comp.swarm.helper.SwarmHelper;

public class CityChangeNotifier {

    public static void notifyCityChanged(String currentCityId, String oldCityId, String newCityId) {
        SwarmHelper.updateCity(oldCityId, null, newCityId);
    }
}
