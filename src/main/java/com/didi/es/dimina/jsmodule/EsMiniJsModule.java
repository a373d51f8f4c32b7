/*
 * JS module for the mini-program container; it adds nothing to EsBaseJsModule beyond passing the
 * container.
 */
package com.didi.es.dimina.jsmodule;

import com.didi.es.biz.common.hybird.EsBaseJsModule;
import com.didi.onehybrid.container.HybridableContainer;

/**
 * 小程序容器jsmodule实现类
 */
public class EsMiniJsModule extends EsBaseJsModule {


    public EsMiniJsModule(HybridableContainer hybridContainer) {
        super(hybridContainer);
    }


}
