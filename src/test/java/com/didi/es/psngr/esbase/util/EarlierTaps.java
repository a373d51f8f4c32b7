package com.didi.es.psngr.esbase.util;

import java.lang.reflect.Field;

/**
 * What the tap tests share: taps within half a second of the last one are dropped; the clock starts again in each
 * test, the last tap's time does not.
 */
public final class EarlierTaps {

    private EarlierTaps() {
    }

    /** No tap counted yet, as on a freshly started app. */
    public static void forget() throws ReflectiveOperationException {
        for (String name : new String[]{"lastClickTime", "lastFastClickTime"}) {
            Field last = ClickUtil.class.getDeclaredField(name);
            last.setAccessible(true);
            last.set(null, 0L);
        }
    }
}
