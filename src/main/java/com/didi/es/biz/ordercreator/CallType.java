/*
 * Converts the call type between the enum and its integer id: 0 for calling for oneself, 1 for
 * calling for others.
 */
package com.didi.es.biz.ordercreator;

import com.didi.hotpatch.Hack;

/**
 * 叫车类型
 */
public enum CallType {
    ForSelf(0),
    ForOthers(1);

    private CallType(int id) {
        mID = id;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Scans values() in order. An unknown id such as 5 falls back to ForSelf rather than null.
     */
    public static CallType from(int id) {
        CallType result = ForSelf;
        CallType[] all = CallType.values();
        for (CallType t : all) {
            if (id == t.mID) {
                result = t;
                break;
            }
        }
        return result;
    }

    public int mID;
}
