package com.didi.es.travel.core.estimate.response.tailor;

import java.util.List;

/**
 * A car level or a driver offered on the customized service page, with its price lines, tags
 * and whether it is picked.
 */
public class TailorCarTypeModel {
    public String estimateId;
    public int requireLevel;
    public Integer productCategory;
    public String driverId;
    /** 1: a driver, else a car level. */
    public int isDriver;
    /** 1: the driver is online. */
    public int isOnline;
    public String introIcon;
    public String introMsg;
    public String profileLink;
    public String feeDetailUrl;
    public String payType;
    public String interestsTag;
    public FeeDescInfo feeDescInfo;
    public List<FeeDescInfo> priceDetail;
    public boolean selected;

    public static class FeeDescInfo {
        public String feeDesc;
        public String fontColor;
    }
}
