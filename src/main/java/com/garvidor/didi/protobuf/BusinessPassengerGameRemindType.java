package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.ProtoEnum;

/**
 * Values 0 to 2 are wire numbers read through getValue. Renumbering a constant changes how stored
 * or sent messages decode.
 */
public enum BusinessPassengerGameRemindType implements ProtoEnum {

    /** 打游戏 */
    GameRemindType_Game(0),

    /** 打游戏 + 背景色（红） */
    GameRemindType_RedBackground(1),

    /** 打游戏 + 背景色（白） */
    GameRemindType_WhiteBackground(2),

    ;
    private final int value;

    private BusinessPassengerGameRemindType(int value) {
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
