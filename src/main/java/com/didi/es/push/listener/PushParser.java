/*
 * Names three ways of parsing pushes, each constant carrying a lowercase string that getName
 * returns unchanged.
 */
package com.didi.es.push.listener;

import com.didi.hotpatch.Hack;

public enum PushParser {
    GSON("gson"),
    PROTO("proto"),
    CUSTOM("custom");

    private String mName;

    PushParser(String name) {
        mName = name;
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
}
