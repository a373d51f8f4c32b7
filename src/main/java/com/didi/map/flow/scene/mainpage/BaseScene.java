package com.didi.map.flow.scene.mainpage;

/**
 * The base of the car main page scenes: each is what the home page holds of its map
 * (CarMainPageBase).
 */
public abstract class BaseScene implements CarMainPageBase {
}
