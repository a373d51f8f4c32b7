package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.approval.model.InstitutionSceneInfo;

/**
 * One entry of the travel entrance card (hotel, train, flight or a taxi power) with what its row
 * shows and opens. type: 0 hotel, 1 train, 3 flight, 4 airport drop-off, 5 city taxi, 6 airport
 * pick-up.
 */
public class ESubItemModelWrapper {
    public String title;
    public String orderStatus;
    public InstitutionSceneInfo cardInfo;
    public String requisitionId;
    public int type;
    /** The whole approval, set on the taxi entries. */
    public ApprovalPower approvalPower;

    public ESubItemModelWrapper(String title, String orderStatus, InstitutionSceneInfo cardInfo, String requisitionId) {
        this.title = title;
        this.orderStatus = orderStatus;
        this.cardInfo = cardInfo;
        this.requisitionId = requisitionId;
    }
}
