package com.didi.sdk.psgroutechooser.bean;

import java.util.List;

/**
 * The estimated price of one route, in yuan, with the coupons it takes.
 */
public class EstimatedPriceInfo {
    public long routeId;
    public double estimatedPrice;
    public List<String> couponInfos;
}
