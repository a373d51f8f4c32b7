/*
 * Wires the send-order button into the component framework: the base class asks for a presenter
 * and a view, which are built as SendOrderPresenterImpl and SendOrderView over the same
 * ComponentContext. The presenter is also kept in a field so that home-card guidance dispatches
 * can be forwarded to it.
 */
package com.didi.es.v6.confirm.comp.comSendOrder;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.v6.confirm.comp.comSendOrder.impl.SendOrderPresenterImpl;
import com.didi.es.v6.confirm.comp.comSendOrder.view.SendOrderView;

public class SendOrderComponent extends BaseComponent implements GuidanceListener{
    private SendOrderPresenterImpl presenter;
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {

        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {

        return createView(componentContext, viewGroup);
    }

    protected SendOrderContract.SendOrderContractView createView(ComponentContext componentContext, ViewGroup parentView) {
        return new SendOrderView(componentContext);
    }



    /**
     * Stores the presenter it returns so that dispatch can reach it later, which means dispatch
     * depends on this method having run first.
     */
    protected SendOrderContract.SendOrderPresenter createPresenter(ComponentContext componentContext) {
        presenter=new SendOrderPresenterImpl(componentContext);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard card) {
        presenter.handleCard(card);
    }
}
