/*
 * A plain holder of public fields with no logic. Any field the form does not set keeps the Java
 * default of null, 0 or false, so isEstimateValid stays false unless it is set explicitly, and the
 * reference fields such as fromAddress, toAddress and creator stay null.
 */
package com.didi.es.comp.formsubmit.model;

import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;

/**
 * 下单表单：提交时由当前表单状态填好，OrderRequestBuilder 据此生成下单请求
 */
public class FormSubmitModel {
    public String useScene;
    public int institutionSource;
    public int institutionFlag;
    public Address fromAddress;
    public Address toAddress;
    public int carTypeId;
    public CreatorBean creator;
    public String orderTrace;
    /** False when there was no estimate: the order is not sent. */
    public boolean isEstimateValid;
    public String payStyle;
    public String useCarType;
    public String estimateTraceId;
    public String estimateId;
    public String priceAll;
    public String distance;
    public int sceneType;
    public String dynamicPriceMd5;
    public int countPriceType;
    public int levelType;
    public int comboType;
    public String reasonKey;
    public String endCityName;
    public String secondCityId;
    public String carpoolPoiId;
    public int passengerCount;
    public String couponSecret;
    public int defaultCarSelection;
    public String baseCarTypePrice;
    public String baseCarType;
    public String baseUpgradeComboType;
    public int baseLevelType;
    public int isUpgrade;
    public String upgradeTag;
    public String upgradeConfirmed;
    public int upgradeBlock;
    public String orderSceneSource;
    public String orderSceneType;
    public String multiRequireProduct;
    public String multiRequireSecret;
}
