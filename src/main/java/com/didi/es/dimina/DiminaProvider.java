/*
 * Hands out one MiniApiImpl as MiniApi, created on the first getInstance call and reused
 * afterwards.
 */
package com.didi.es.dimina;

import com.didi.es.dimina.api.MiniApi;
import com.didi.es.dimina.impl.MiniApiImpl;

public class DiminaProvider {
    private static MiniApi instance;

    /**
     * 懒加载获取单例
     */
    public static MiniApi getInstance() {
        if (instance == null) {
            instance = new MiniApiImpl();
        }

        return instance;
    }

}
