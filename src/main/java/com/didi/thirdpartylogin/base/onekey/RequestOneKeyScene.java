package com.didi.thirdpartylogin.base.onekey;

/**
 * Why the carrier's number is asked for: to prefetch it when the login opens, or to log in.
 */
public enum RequestOneKeyScene {
    SCENE_ONE_KEY_INIT,
    SCENE_ONE_KEY_LOGIN
}
