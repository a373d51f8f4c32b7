package com.didi.es.psngr.esbase.network;

/**
 * 路由中 "network" 服务的键: 网络代理设置是否打开
 */
public interface NetworkServiceKey {

    boolean isOpen();

    /** 打开网络代理时, 页面地址也改走代理域名 */
    default boolean isUrlRewriteEnabled() {
        return isOpen();
    }
}
