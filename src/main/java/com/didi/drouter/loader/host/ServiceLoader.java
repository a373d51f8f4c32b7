/*
 * Registers service implementations into a service map, keyed by an interface or key class. Each
 * registration goes through the inherited put, together with a RouteBuilder service record. That
 * record carries the implementation class, a freshly created provider object and a name string.
 * One key, CashierService, is registered several times, and the entries differ in class, provider
 * and name.
 */
package com.didi.drouter.loader.host;

import com.didi.cons.cashier.CashierService;
import com.didi.drouter.proxy.BaseServiceProvider;
import com.didi.drouter.proxy.DiminaProvider;
import com.didi.drouter.proxy.DispatchActivityProvider;
import com.didi.drouter.proxy.NetworkProvider;
import com.didi.drouter.proxy.OpenContainerProvider;
import com.didi.drouter.proxy.OrderDetailProvider;
import com.didi.drouter.proxy.PaymentActivityProvider;
import com.didi.drouter.proxy.PrePayActivityProvider;
import com.didi.drouter.proxy.RecoveryProvider;
import com.didi.drouter.proxy.UseCarProvider;
import com.didi.drouter.store.BaseLoader;
import com.didi.drouter.store.RouteBuilder;
import com.didi.es.base.service.BaseService;
import com.didi.es.biz.common.home.network.NetworkSettingChecker;
import com.didi.es.biz.common.home.v3.dispatch.HomeListener;
import com.didi.es.biz.common.home.v3.dispatch.OrderRouteHandler;
import com.didi.es.biz.common.home.v3.dispatch.TravelEntranceView;
import com.didi.es.biz.orderrecover.OrderRecoverHomeComponent;
import com.didi.es.dimina.DiminaRouteHandler;
import com.didi.es.dimina.DiminaRouterImpl;
import com.didi.es.fw.router.BaseServiceKey;
import com.didi.es.fw.router.DiminaServiceKey;
import com.didi.es.fw.router.OpenContainerKey;
import com.didi.es.fw.router.OrderDetailKey;
import com.didi.es.psngr.esbase.network.NetworkServiceKey;
import com.didi.es.usecar.UseCarService;
import com.didi.universal.pay.onecar.view.act.UniversalDispatchActivity;
import com.didi.universal.pay.onecar.view.act.UniversalPaymentActivity;
import com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity;

import java.util.Map;

public class ServiceLoader extends BaseLoader {

    @Override
    public void load(Map serviceMap) {
        // These three CashierService entries point at different universal pay activities. Each has
        // its own provider, and each has a distinct name: CASHIER_DISPATCH_ACTIVITY,
        // CASHIER_PAYMENT_ACTIVITY or CASHIER_PREPAY_ACTIVITY.
        put(CashierService.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(UniversalDispatchActivity.class, new DispatchActivityProvider(), "CASHIER_DISPATCH_ACTIVITY", null, 0, 0), serviceMap);
        put(CashierService.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(UniversalPaymentActivity.class, new PaymentActivityProvider(), "CASHIER_PAYMENT_ACTIVITY", null, 0, 0), serviceMap);
        put(CashierService.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(UniversalPrePayActivity.class, new PrePayActivityProvider(), "CASHIER_PREPAY_ACTIVITY", null, 0, 0), serviceMap);
        // From here on, each key class appears once. Each is paired with one implementation, one
        // provider and a short camel-case or lowercase name such as "recovery" or "useCar".
        put(HomeListener.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(OrderRecoverHomeComponent.class, new RecoveryProvider(), "recovery", null, 0, 0), serviceMap);
        put(TravelEntranceView.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(UseCarService.class, new UseCarProvider(), "useCar", null, 0, 0), serviceMap);
        // The key here is a dedicated key class, BaseServiceKey, not the implementation's own
        // type. The lines below follow the same pattern for container, dimina, order-detail and
        // network services.
        put(BaseServiceKey.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(BaseService.class, new BaseServiceProvider(), "baseService", null, 0, 0), serviceMap);
        put(OpenContainerKey.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(DiminaRouteHandler.class, new OpenContainerProvider(), "openContainer", null, 0, 0), serviceMap);
        put(DiminaServiceKey.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(DiminaRouterImpl.class, new DiminaProvider(), "useDimina", null, 0, 0), serviceMap);
        put(OrderDetailKey.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(OrderRouteHandler.class, new OrderDetailProvider(), "openOrderDetail", null, 0, 0), serviceMap);
        put(NetworkServiceKey.class, RouteBuilder.build(RouteBuilder.TYPE_SERVICE).assembleService(NetworkSettingChecker.class, new NetworkProvider(), "network", null, 0, 0), serviceMap);
    }
}
