package com.didi.map.flow.model;

/**
 * A departure point handed to the map flow (SceneFactory.setDeparturePoint); no caller of this version sets one.
 */
public class DeparturePoint {
}
