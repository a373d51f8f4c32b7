// Stand-in for the Swarm plug-in container's client entry; hands on to the host helper.
package com.didichuxing.es.comp.swarm.client;

import com.didichuxing.es.comp.swarm.helper.SwarmHelper;

public class SwarmManager {

    public static void login(String phone, String name, String token) {
        SwarmHelper.setUserInfo(phone, name, token);
    }

    public static void updateCity(String oldCityId, String name, String newCityId) {
        SwarmHelper.updateCity(oldCityId, name, newCityId);
    }
}
