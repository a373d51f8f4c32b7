package com.didi.map.flow.scene.user;

/**
 * The passenger a map scene asks the map services for: the login token and the passenger id.
 */
public interface SceneUserInfo {
    String getToken();

    String getPassengerId();

    String getPhone();
}
