package com.didi.unifylogin.base.net;

/**
 * Why the login flow runs; the number is sent with each request as "scene".
 */
public enum LoginScene {
    SCENE_UNDEFINED(-1),
    SCENE_DEFAULT(0),
    SCENE_LOGIN(1),
    SCENE_CODE_LOGIN(2),
    SCENE_FORGETPWD(3),
    SCENE_RESET_PWD(4),
    SCENE_SET_PHONE(5),
    SCENE_RETRIEVE(6),
    SCENE_RESET_EMAIL(7),
    SCENE_CANCEL(8),
    SCENE_CERTIFICATION_LOGIN(9),
    SCENE_THIRD_ONE_BIND_LOGIN(10);

    private final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
