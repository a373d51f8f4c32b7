// Stand-in for the self-driving navigation SDK's login scenes: the scene a login check is asked for.
package com.didi.nav.driving.sdk.base.utils;

public enum LoginScene {
    SCENE_DEFAULT
}
