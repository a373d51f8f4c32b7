/*
 * Two business lines, each pairing a product id from the protobuf Product enum with a flip status
 * of 1 and a map marker drawable. One static field holds the current business, CAR by default, and
 * is shared process-wide.
 */
package com.didi.biz.model;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.protobuf.Product;

public enum Business {
    FLIER(Product.ProductFast.getValue(), 1, R.drawable.car_icon),
    CAR(Product.ProductPrivate.getValue(), 1, R.drawable.car_icon2);
    /**
     * Mutable static read and replaced by the two accessors below; setCurBusiness stores whatever
     * it is given, null included.
     */
    private static Business currentBusiness = CAR;
    private int productId;
    private int flipStatus = 1;
    private int markerIcon = -1;

    public static Business getCurBusiness() {
        return currentBusiness;
    }

    public static void setCurBusiness(Business business) {
        currentBusiness = business;
    }

    Business(int id, int flip, int markerIcon) {
        this.productId = id;
        this.flipStatus = flip;
        this.markerIcon = markerIcon;
    }

    public int getFlipStatus() {
        return flipStatus;
    }

}
