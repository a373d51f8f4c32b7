package com.didi.map.flow.scene.waitRsp.view.enums;

/**
 * The radar's ripple style around the start (the map helper's ripple style number).
 */
public enum AnimationTypeEnum {
    ANIMATION_DEFAULT(1);

    private final int rippleStyle;

    AnimationTypeEnum(int rippleStyle) {
        this.rippleStyle = rippleStyle;
    }

    public int getRippleStyle() {
        return rippleStyle;
    }
}
