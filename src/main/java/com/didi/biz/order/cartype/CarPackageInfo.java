package com.didi.biz.order.cartype;

import com.didi.es.model.EPreCalcModel;

/**
 * The estimate of a car type for the order being made: its price, the package it is sold as, and
 * whether the price is fixed or raised by demand.
 */
public class CarPackageInfo {

    /** The estimated price shown, in yuan. */
    public String price;
    /** The price the order is made with (the estimate the server signed). */
    public String prePrice;
    /** The fixed ("一口价") price when there is one. */
    public String certainPrice;
    public String priceTag;
    /** The car type the price is for (the order's car_selection); 0 no estimate yet. */
    public int priceType;
    /** Whether the order goes at the fixed price. */
    public boolean certain;
    /** 1 when the price is raised by demand and must be confirmed. */
    public int priceStatus;
    public int dynamicFlag;
    public EPreCalcModel.DynamicPrice dynamicPrice;
    public String estimateSign;

    public String packageId;
    public String duration;
    public String distance;
    public String valuation;
}
