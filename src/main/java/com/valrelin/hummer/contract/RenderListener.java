/*
 * Callbacks a Hummer host view uses to report its outcome: rendered context and page, JS errors,
 * render errors and JS events.
 */
package com.valrelin.hummer.contract;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

/**
 * Hummer渲染监听器
 */

public interface RenderListener {

    /**
     * 渲染不成功
     */
    void onJsError(Exception e);

    /**
     * 真正渲染成功后的回调
     */
    void onRendered(HummerContext hummerContext, JSValue page);

    void onRenderError(Exception e);

    void onJsEvent(HummerContext context, JSValue data);


}
