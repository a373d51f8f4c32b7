/*
 * Wraps a travel reminder model and an optional recommended-trip model as one home-screen card.
 * Every accessor walks travelRemindModel and then guideEntrance or guideDetail, returning "", -1,
 * 0 or null when a link in that chain is null. The constructor stores both models, computes the
 * card height into the inherited state field, and then tracks an exposure event, so each new
 * wrapper logs one show. The height is a sum of fixed dp amounts, one for each guide section that
 * is present.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;

/**
 * 接送出行提醒 ModelWrapper类，封装ETravelRemindModel，并根据其中的数据计算卡片高度
 */
public class ItineraryRemindWrapper extends ComponentStatus implements HomeCard {
    /**
     * Public and mutable, but the height in state is computed only in the constructor; replacing
     * this later leaves state stale until computeHeight is called again.
     */
    public ETravelRemindModel travelRemindModel;
    public ERecommendTripInfoModel recommendInfoModel;

    @Override
    public String toString() {
        return "EItineraryRemindWrapper{"
                + "mTravelRemindModel=" + travelRemindModel
                + ", mRecommendInfoModel=" + recommendInfoModel
                + '}';
    }

    public ItineraryRemindWrapper(ETravelRemindModel model, ERecommendTripInfoModel recommendTripInfoModel) {
        this.travelRemindModel = model;
        this.recommendInfoModel = recommendTripInfoModel;
        // Must run after both fields are assigned, because computeHeight reads them through the
        // guide getters.
        computeHeight();
        // 埋点：接送出行提醒卡片-SW
        EventTracker.track("es_esapp_home_travel_remind_section_sw");
    }


    public String getGuideContent() {
        return travelRemindModel != null && travelRemindModel.guideEntrance != null ? travelRemindModel.guideEntrance.content : "";
    }

    public String getModuleName() {
        return travelRemindModel != null ? travelRemindModel.moduleName : "";
    }

    public int getRemindNum() {
        // -1 means no entrance data; the view shows the more row only for values above 1, so -1, 0
        // and 1 all hide it.
        return travelRemindModel != null && travelRemindModel.guideEntrance != null ? travelRemindModel.guideEntrance.remindNum : -1;
    }

    public int getServiceCategory() {
        return travelRemindModel != null && travelRemindModel.guideDetail != null ? travelRemindModel.guideDetail.serviceCategory : -1;
    }


    public ETravelRemindCallcarModel getCallCarGuideModel() {
        return travelRemindModel != null && travelRemindModel.guideDetail != null ? travelRemindModel.guideDetail.callCarGuideModel : null;
    }

    public ETravelRemindHotelGuideModel getHotelGuideModel() {
        return travelRemindModel != null && travelRemindModel.guideDetail != null ? travelRemindModel.guideDetail.hotelGuideModel : null;
    }


    public ETravelRemindTrainModel getTrainGuideModel() {
        return travelRemindModel != null && travelRemindModel.guideDetail != null ? travelRemindModel.guideDetail.trainGuideModel : null;
    }

    public ETravelRemindFlightModel getFlightGuideModel() {
        return travelRemindModel != null && travelRemindModel.guideDetail != null ? travelRemindModel.guideDetail.flightGuideModel : null;
    }

    @Override
    public int getTypeId(HomeItemFactory factory) {
        // Derived from the class name alone, so every instance gets the same type id and the
        // factory argument is not used.
        return ItineraryRemindWrapper.class.toString().hashCode();
    }


    @Override
    public int getPriority() {
        // Falls back to priority 0 when there is no model.
        return travelRemindModel != null ? travelRemindModel.priority : 0;
    }

    /**
     * Example: with only the call-car and train guides present, the total is dp(17) + dp(8) +
     * dp(152) + dp(194) + dp(20).
     */
    public void computeHeight(){
        int heightTotal = 0;
        //标题
        heightTotal += DimenUtil2.dp(17);
        //更多提醒
        heightTotal += DimenUtil2.dp(8);
        //专车提醒
        if(getCallCarGuideModel() != null){
            heightTotal += DimenUtil2.dp(152);
        }
        //酒店
        if(getHotelGuideModel() != null){
            heightTotal += DimenUtil2.dp(205);
        }
        //火车
        if(getTrainGuideModel() != null){
            heightTotal += DimenUtil2.dp(194);
        }
        //机票
        if(getFlightGuideModel() != null){
            heightTotal += DimenUtil2.dp(194);
        }
        // This bottom amount and the two above are added even when no guide is present, so the
        // minimum is dp(17) + dp(8) + dp(20).
        heightTotal += DimenUtil2.dp(20);
        // Stores the height in the state field inherited from ComponentStatus.
        state = heightTotal;
    }

}
