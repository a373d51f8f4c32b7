package com.didi.es.comm.helper;

import com.didi.es.main.ActivityStack;

/**
 * Leaves the app from its first pages (home, login): closes every page it has open.
 */
public class ExitHelper {

    public static void exit() {
        ActivityStack.getInstance().finishAll();
    }
}
