// Stand-in for com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.thirdpartylogin.base.onekey;

/**
 * Why the carrier's number is asked for: to prefetch it when the login opens, or to log in.
 */
public enum RequestOneKeyScene {
    SCENE_ONE_KEY_INIT,
    SCENE_ONE_KEY_LOGIN
}
