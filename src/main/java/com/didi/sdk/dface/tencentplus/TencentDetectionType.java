/*
 * Lists the detection kinds that TencentDetector.addDetectionTypes accepts, NONE and BLINK, each
 * declared with an integer code and a label.
 */
package com.didi.sdk.dface.tencentplus;

import com.didi.hotpatch.Hack;

public enum TencentDetectionType {
        NONE(0, "完成"), BLINK(1, "眨眼");

        TencentDetectionType(int type, String name) {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }


    }
