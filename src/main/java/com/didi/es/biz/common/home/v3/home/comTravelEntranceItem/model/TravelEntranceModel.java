/*
 * Wraps an ApprovalPower as a home-list card and exposes its services, call-car powers and display
 * text through getters that tolerate a null power. It also carries per-card UI state: whether the
 * card is selected (unfolded), its list position, and the view types that TravelEntranceItemView
 * records while it builds sub-entries. The constructor refreshes the power's scene info once, so
 * the wrapped object must be non-null when the card is created.
 */
package com.didi.es.biz.common.home.v3.home.comTravelEntranceItem.model;

import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.approval.model.BusinessTripTaxiPower;
import com.didi.es.biz.common.home.approval.model.HotelFlightTrainService;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentStatus;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;

public class TravelEntranceModel extends ComponentStatus implements HomeCard{

    /**
     * Starts true, so a new card shows its content. The expand control toggles this flag through
     * the presenter.
     */
    public boolean selected = true;
    /**
     * Stays -1 until a position is assigned. The presenter returns it as the position published on
     * fold clicks.
     */
    public int position = -1;
    /**
     * Cleared and refilled on each view bind, in the order the sub-entries are added.
     */
    public ArrayList<Integer> viewTypes = new ArrayList<>();

    public ApprovalPower approvalPower;

    public TravelEntranceModel(ApprovalPower approvalPower) {
        this.approvalPower = approvalPower;
        approvalPower.updateSceneInfo();
    }

    @Override
    public String toString() {
        return "EApprovalPowerWrapper{" +
                "mApprovalPowerModel='" + approvalPower + '\'' +
                '}';
    }

    /**
     * Each getter returns null when approvalPower is null. The field is public, so it can become
     * null after construction.
     */
    public BusinessTripTaxiPower getCityTaxiPower(){
        if (approvalPower !=null){
            return approvalPower.cityTaxiPower;
        }
        return null;
    }

    public BusinessTripTaxiPower getPickupAirportTaxiPower(){
        if (approvalPower !=null){
            return approvalPower.pickupAirportTaxiPower;
        }
        return null;
    }

    public BusinessTripTaxiPower getSendAirportTaxiPower(){
        if (approvalPower !=null){
            return approvalPower.sendAirportTaxiPower;
        }
        return null;
    }

    public HotelFlightTrainService getHotelService(){
        if (approvalPower !=null){
            return approvalPower.hotelService;
        }
        return null;
    }

    public HotelFlightTrainService getFlightService(){
        if (approvalPower !=null){
            return approvalPower.flightService;
        }
        return null;
    }

    public HotelFlightTrainService getTrainService(){
        if (approvalPower !=null){
            return approvalPower.trainService;
        }
        return null;
    }

    /**
     * Titles longer than 11 characters are cut to their first 11 characters plus "...", so a
     * 15-character title becomes 14 characters. A null power or an empty title yields an empty
     * string.
     */
    public String getShortTitle(){
        if (approvalPower != null && !StringUtils2.isEmpty(approvalPower.title)){
            if(approvalPower.title.length() > 11){
                return approvalPower.title.substring(0,11) + "...";
            }else {
                return approvalPower.title;
            }
        }
        return "";
    }

    public String getReason(){
        if (approvalPower != null){
            return approvalPower.reason;
        }
        return "";
    }

    public String getAllowance(){
        if (approvalPower != null){
            return approvalPower.allowance;
        }
        return "";
    }

    public String getRequisitionId(){
        if (approvalPower != null){
            return approvalPower.requisitionId;
        }
        return "";
    }

    public String getStatusName(){
        if (approvalPower != null){
            return approvalPower.statusName;
        }
        return "";
    }



    // All cards of this class share one view type
    @Override
    public int getTypeId(HomeItemFactory factory) {
        // The factory is not consulted. The value is the hash of the class's toString text, which
        // is the same for every instance.
        return TravelEntranceModel.class.toString().hashCode() ;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
