/*
 * Receives the HummerContext as soon as a host view creates it.
 */
package com.valrelin.hummer.contract;

import com.didi.hummer.context.HummerContext;

/**
 * Hummer容器监听
 */

public interface ContextListener {

    void onContextReady(HummerContext context);

}
