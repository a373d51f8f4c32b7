/*
 * Shield status payload carrying a display text, a color string, and integer animation type, level
 * and scene id; it defines no equality of its own.
 */
package com.didi.sdk.safetyguard.net.respone;

import com.didi.hotpatch.Hack;

public class ShieldStatusResponse extends BaseResponse<ShieldStatusResponse> {
    public String content;

    public String color;

    public int    animationType;

    public int    level;

    public int    sceneId;

    public ShieldStatusResponse() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
