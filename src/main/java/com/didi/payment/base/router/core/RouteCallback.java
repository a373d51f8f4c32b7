package com.didi.payment.base.router.core;

import java.util.Map;

public interface RouteCallback {

    /**
     * 路由结果的监听器
     *
     * @param success 回调状态
     * @param model   回调参数
     */
    void onResult(boolean success, Map<String, Object> model);
}
