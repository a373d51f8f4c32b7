package com.didi.es.fw.router.page;

/**
 * The router's page handler of the order mini program (订单, esapp://miniapp/order).
 */
public class OrderPage extends MiniAppPage {

    public OrderPage() {
        super("order");
    }
}
