package com.didi.es.orderflow.common;

import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.map.flow.model.ProductModel;

/** The order flow's business as its map scenes know it: the product line ordered and the map's caller. */
public final class OrderFlowConfig {

    private OrderFlowConfig() {
    }

    /** The product line of the car the passenger chose last. */
    public static int getBizId() {
        return ConfigManager.getProductId();
    }

    /** The map's business config: the app as caller, no extra departure parameters. */
    public static ProductModel getConfig() {
        ProductModel config = new ProductModel();
        config.callerId = "esapp";
        config.extendParam = "";
        return config;
    }
}
