package com.didi.es.comm.helper;

import com.didi.es.util.ClickUtils;

/**
 * Lets one tap through and drops the rapid repeats after it.
 */
public class ClickHelper {
    private static final ClickHelper instance = new ClickHelper();

    public static ClickHelper getInstance() {
        return instance;
    }

    public boolean isClickAllowed() {
        return !ClickUtils.isFastDoubleClick();
    }
}
