/*
 * Fills a route table that maps URI strings to route records built with RouteBuilder. Each key is
 * the scheme, "://", the host and the path, written in lowercase. That is the same form
 * UriUtil.normalizeUri produces from an incoming URI. Activity routes name their target activity
 * by a class-name string. Handler routes name a page class and pass a proxy object created when
 * load runs.
 */
package com.didi.drouter.loader.host;

import com.didi.drouter.proxy.AnyCarRoute;
import com.didi.drouter.proxy.ContactRoute;
import com.didi.drouter.proxy.DiminaRoute;
import com.didi.drouter.proxy.FlightRoute;
import com.didi.drouter.proxy.HotelRoute;
import com.didi.drouter.proxy.OrderRoute;
import com.didi.drouter.proxy.SettingsInterceptor;
import com.didi.drouter.proxy.TrainRoute;
import com.didi.drouter.proxy.WebRoute;
import com.didi.drouter.store.BaseLoader;
import com.didi.drouter.store.RouteBuilder;
import com.didi.es.anycar.AnyCarPage;
import com.didi.es.biz.common.home.network.NetworkSettingRouter;
import com.didi.es.fw.router.page.ContactPage;
import com.didi.es.fw.router.page.DiminaPage;
import com.didi.es.fw.router.page.FlightPage;
import com.didi.es.fw.router.page.HotelPage;
import com.didi.es.fw.router.page.OrderPage;
import com.didi.es.fw.router.page.TrainPage;
import com.didi.es.fw.router.page.WebPage;

import java.util.Map;

public class RouterLoader extends BaseLoader {

    /**
     * Each call to put overwrites any entry already stored under the same key. Every key written
     * here is distinct, so no entry replaces another within one load. The caller owns routerMap
     * and must pass a mutable map.
     */
    @Override
    public void load(Map routerMap) {
        // The scheme and host arguments are empty strings here, so the key is just "://" followed
        // by the path, giving ":///cashier/universal/prepay". A lookup must use that exact shape
        // to reach this activity.
        routerMap.put(":///cashier/universal/prepay", RouteBuilder.build(RouteBuilder.TYPE_ACTIVITY).assembleActivityRouter("", "", "/cashier/universal/prepay", "com.didi.universal.pay.onecar.view.act.UniversalPrePayActivity", null, null, 0, 0, false));
        routerMap.put(":///cashier/universalpay/dispatch", RouteBuilder.build(RouteBuilder.TYPE_ACTIVITY).assembleActivityRouter("", "", "/cashier/universalpay/dispatch", "com.didi.universal.pay.onecar.view.act.UniversalDispatchActivity", null, null, 0, 0, false));
        // The activity is named only by its fully qualified class string. This file therefore
        // holds no compile-time reference to that class, unlike the handler routes below, which
        // use class literals.
        routerMap.put("es://router/hotellocation", RouteBuilder.build(RouteBuilder.TYPE_ACTIVITY).assembleActivityRouter("es", "router", "/hotellocation", "com.didi.es.dimina.hotel.HotelLocationActivity", null, null, 0, 0, false));
        // Handler routes take the page Class and a new proxy instance as arguments. Every call of
        // load creates fresh proxy objects, so running load twice replaces them in the map.
        routerMap.put("esapp://generic/settings", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "generic", "/settings", NetworkSettingRouter.class, new SettingsInterceptor(), null, 0, 0, false));
        routerMap.put("esapp://generic/web", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "generic", "/web", WebPage.class, new WebRoute(), null, 0, 0, false));
        // The same shape repeats for each miniapp host entry. Only the path, the page class and
        // the proxy type change, while the trailing null, 0, 0 and false stay the same.
        routerMap.put("esapp://miniapp/anycar", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "miniapp", "/anycar", AnyCarPage.class, new AnyCarRoute(), null, 0, 0, false));
        routerMap.put("esapp://miniapp/contact", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "miniapp", "/contact", ContactPage.class, new ContactRoute(), null, 0, 0, false));
        routerMap.put("esapp://miniapp/dimina", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "miniapp", "/dimina", DiminaPage.class, new DiminaRoute(), null, 0, 0, false));
        routerMap.put("esapp://miniapp/flight", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "miniapp", "/flight", FlightPage.class, new FlightRoute(), null, 0, 0, false));
        routerMap.put("esapp://miniapp/hotel", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "miniapp", "/hotel", HotelPage.class, new HotelRoute(), null, 0, 0, false));
        routerMap.put("esapp://miniapp/order", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "miniapp", "/order", OrderPage.class, new OrderRoute(), null, 0, 0, false));
        routerMap.put("esapp://miniapp/train", RouteBuilder.build(RouteBuilder.TYPE_HANDLER).assembleHandlerRouter("esapp", "miniapp", "/train", TrainPage.class, new TrainRoute(), null, 0, 0, false));
        // Routes on the onetravel scheme go back to activity records named by class string, with
        // the same trailing arguments as the cashier routes.
        routerMap.put("onetravel://router/page/signlist", RouteBuilder.build(RouteBuilder.TYPE_ACTIVITY).assembleActivityRouter("onetravel", "router", "/page/signlist", "com.didi.es.biz.common.pay.didipay.activity.EsSignListActivity", null, null, 0, 0, false));
        routerMap.put("onetravel://router/wallet/insurancelist", RouteBuilder.build(RouteBuilder.TYPE_ACTIVITY).assembleActivityRouter("onetravel", "router", "/wallet/insurancelist", "com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity", null, null, 0, 0, false));
        routerMap.put("onetravel://router/wallet/voucherlist", RouteBuilder.build(RouteBuilder.TYPE_ACTIVITY).assembleActivityRouter("onetravel", "router", "/wallet/voucherlist", "com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity", null, null, 0, 0, false));
    }
}
