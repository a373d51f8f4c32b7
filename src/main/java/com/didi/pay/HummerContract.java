package com.didi.pay;

import java.util.Map;

/**
 * Implemented by HummerPayView and HummerPrePayView in this package.
 */
public interface HummerContract {

    /**
     * 配置参数
     * 
     * @param params 参数
     */
    void setParams(Map<String, Object> params);

    /**
     * 设置回调
     * 
     * @param callback 回调接口
     */
    void setCallback(HummerResultCallback callback);

    /**
     * 加载Bundle包
     */
    void loadBundle();
}
