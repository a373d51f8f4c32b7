/*
 * Maps car capacity actions to fixed int codes: normal 0, upgrade 1, degrade 3, with no constant
 * for 2.
 */
package com.didi.es.biz.http.model;

import com.didi.hotpatch.Hack;

public enum CarTypeAction {
    Normal(0),  // 正常运力
    Upgrade(1),  //  升级
    Degrade(3); //   降级

    private int val;

    CarTypeAction(int val) {
        this.val = val;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Returns the declared code, not ordinal(), so Degrade gives 3 rather than 2.
     */
    public int value() {
        return val;
    }
}
