package com.didi.es.biz.main.comp.registry;

/**
 * 页面上的一个组件, 挂上页面时按 key 登记到 CompRegistry, 页面销毁时除名
 */
public interface Component {

    default void attach(String key) {
        CompRegistry.getInstance().register(key, this);
    }

    default void detach(String key) {
        CompRegistry.getInstance().unregister(key);
    }
}
