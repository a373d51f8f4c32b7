/*
 * Builds the order-service presenter and view from the integer state in the ComponentContext.
 * Seven state values each map to a presenter class, but only four of them get a view. Any other
 * state yields null for both. States 1015, 10001 and 10030 get a presenter but a null view.
 */
package com.didi.es.comp.orderservice;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.orderservice.presenter.AbsOrderServicePresenter;
import com.didi.es.comp.orderservice.presenter.DNL_OrderServiceHomePresenter;
import com.didi.es.comp.orderservice.presenter.OrderServiceBookingAssignPresenter;
import com.didi.es.comp.orderservice.presenter.OrderServiceCompletePresenter;
import com.didi.es.comp.orderservice.presenter.OrderServiceOnServicePresenter;
import com.didi.es.comp.orderservice.presenter.OrderServiceWaitRespPresenter;
import com.didi.es.comp.orderservice.presenter.OrderServiceWaitRespPresenter2;
import com.didi.es.comp.orderservice.presenter.OrderSubmitPresenter;
import com.didi.es.comp.orderservice.view.BaseOrderServiceView;
import com.didi.es.comp.orderservice.view.BlankOrderServiceView;
import com.didi.es.comp.orderservice.view.IdleOrderServiceView;
import com.didi.es.comp.orderservice.view.RecallOrderServiceView;
import com.didi.es.comp.orderservice.view.TimeoutOrderServiceView;

public class OrderServiceComponent extends BaseComponent {


    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }

    /**
     * Returns null for any state not listed below, and onCreatePresenter passes that null straight
     * on.
     */
    protected AbsOrderServicePresenter createPresenter(ComponentContext context) {

        AbsOrderServicePresenter orderServicePresenter = null;

        switch (context.state) {
            case 1005: {
                orderServicePresenter = new OrderServiceWaitRespPresenter2(context);
                break;
            }
            case 1006: {
                orderServicePresenter = new OrderServiceBookingAssignPresenter(context);
                break;
            }
            case 1010: {
                orderServicePresenter = new OrderServiceOnServicePresenter(context);
                break;
            }
            case 1015: {
                orderServicePresenter = new OrderServiceCompletePresenter(context);
                break;
            }
            case 10001: {
                orderServicePresenter = new DNL_OrderServiceHomePresenter(context);
                break;
            }
            case 10030: {
                // Only this case wraps the context through com.didi.component.core.f.of before
                // handing it to the presenter.
                orderServicePresenter = new OrderSubmitPresenter(com.didi.component.core.f.of(context));
                break;
            }
            case 10055: {
                orderServicePresenter = new OrderServiceWaitRespPresenter(context);
                break;
            }
            default:
                break;
        }

        return orderServicePresenter;
    }

    /**
     * Checks the same state values as createPresenter with if-else, but covers only four of them.
     * For example, state 1015 gets an OrderServiceCompletePresenter there but null here.
     */
    protected BaseOrderServiceView createView(ComponentContext context, ViewGroup container) {
        BaseOrderServiceView orderServiceView = null;
        int state = context.state;
        // Pairings by state: 1005 gives TimeoutOrderServiceView next to
        // OrderServiceWaitRespPresenter2, and 10055 gives BlankOrderServiceView next to
        // OrderServiceWaitRespPresenter.
        if (state == 1005) {
            orderServiceView = new TimeoutOrderServiceView(context);
        } else if (state == 1006) {
            orderServiceView = new IdleOrderServiceView(context);
        } else if (state == 1010) {
            orderServiceView = new RecallOrderServiceView(context);
        } else if (state == 10055) {
            orderServiceView = new BlankOrderServiceView(context);
        }
        return orderServiceView;
    }

}
