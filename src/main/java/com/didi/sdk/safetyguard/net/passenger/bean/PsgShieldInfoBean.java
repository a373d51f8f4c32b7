package com.didi.sdk.safetyguard.net.passenger.bean;

import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;

import java.io.Serializable;

/**
 * One entry of the passenger's shield status: its bubble text and colour, animation, risk level
 * and scene, how many seconds it stays, and the json of its buttons.
 */
public class PsgShieldInfoBean extends BaseShieldInfoBean implements Serializable {

    public int level;

    public String content;

    public String color;

    public int animationType;

    public int sceneId;

    public String json;

    public int showDuration;

    @Override
    public String toString() {
        return "PsgShieldInfoBean{level=" + level + ", content=" + content + ", color=" + color
                + ", animationType=" + animationType + ", sceneId=" + sceneId
                + ", showDuration=" + showDuration + ", json=" + json + "}";
    }
}
