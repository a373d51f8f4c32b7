package com.valrelin.hummer.contract;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;

/**
 * Hummer 宿主
 */

public interface HummerHost {

    /**
     * 获取Hummer上下文
     */
    HummerContext getHummerContext();

    /**
     * 获取js上下文
     */
    JSContext getJsContext2();
}
