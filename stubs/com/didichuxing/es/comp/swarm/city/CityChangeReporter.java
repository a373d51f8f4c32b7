// Stand-in for the Swarm plug-in container's city change report; hands on to the host helper.
package com.didichuxing.es.comp.swarm.city;

import android.content.Context;

import com.didichuxing.es.comp.swarm.helper.SwarmHelper;

public class CityChangeReporter {

    public static void onCityChanged(Context context, String oldCityId, String newCityId) {
        SwarmHelper.updateCity(oldCityId, null, newCityId);
    }
}
