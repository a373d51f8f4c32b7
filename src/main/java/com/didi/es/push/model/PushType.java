/*
 * Lists the push channels by lowercase name, and from maps a stored name back to its constant.
 */
package com.didi.es.push.model;

import com.didi.hotpatch.Hack;

public enum PushType {
    GEITUI("geitui"),
    XIAOMI("xiaomi"),
    TENCENT("tencent");

    private String mName;

    PushType(String string) {
        mName = string;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public String getName() {
        return mName;
    }

    /**
     * Exact, case-sensitive match on the stored name, so "xiaomi" gives XIAOMI but "Xiaomi" or
     * null gives null.
     */
    public static PushType from(String name) {
        for (PushType type : PushType.values()) {
            if (type.mName.equals(name))
                return type;
        }
        return null;
    }
}
