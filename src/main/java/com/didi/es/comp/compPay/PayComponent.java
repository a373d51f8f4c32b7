/*
 * Builds the pay card component by pairing a PayPresenter with a PayView, each given the component
 * context; the view does not use the container it is offered.
 */
package com.didi.es.comp.compPay;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compPay.presenter.PayPresenter;
import com.didi.es.comp.compPay.view.PayView;

/**
 * 支付卡片组件
 */
public class PayComponent extends BaseComponent<PayContract.PayContractView, PayContract.PayPresenter> {

    @Override
    protected PayContract.PayPresenter createPresenter(ComponentContext context) {
        return new PayPresenter(context);
    }

    @Override
    protected PayContract.PayContractView createView(ComponentContext context, ViewGroup container) {
        return new PayView(context);
    }
}
