/*
 * A presenter with no behaviour of its own; its only job is to pass the context up to the base
 * presenter.
 */
package com.didi.es.comp.compServiceFloat.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compServiceFloat.ServiceFloatContract;

/**
 * 服务悬浮按钮：显示与点击都由 view 自己处理（远程开关决定是否显示）
 */
public class ServiceFloatPresenter extends ServiceFloatContract.IPresenter {

    public ServiceFloatPresenter(ComponentContext context) {
        super(context);
    }
}
