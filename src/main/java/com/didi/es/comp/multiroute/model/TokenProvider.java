package com.didi.es.comp.multiroute.model;

/**
 * 拉取路线时的乘客身份：登录 token 与乘客 id。
 */
public interface TokenProvider {
    String getToken();

    String getPassengerId();
}
