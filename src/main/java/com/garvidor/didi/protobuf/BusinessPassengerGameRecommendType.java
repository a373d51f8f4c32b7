/*
 * Wire enum with Html5 as 0 and Native as 1; getValue gives the number Wire encodes, so
 * renumbering changes the encoded form.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

/**
 * 乘客端游戏推荐类型
 */
public enum BusinessPassengerGameRecommendType implements ProtoEnum {

    /** html5游戏 */
    GameRecommendType_Html5(0),

    /** native游戏 */
    GameRecommendType_Native(1),

    /**
     * The lone semicolon closes the constant list after its trailing comma.
     */
    ;
    private final int value;

    private BusinessPassengerGameRecommendType(int value) {
        this.value = value;
        // Never runs; keeps a reference to the hotpatch class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
