/*
 * Stores the latest pay-status model in a lazily created singleton and posts it on the default
 * event bus under the certain-price tag. Its fixed-price flag then decides whether order requests
 * carry is_fixed_price=1. setPayStatusModel must run before isFixedPriceSettlement or
 * applyFixedPriceParam can give anything other than false or 0, and clear resets both to those
 * results.
 */
package com.didi.es.biz.privatecar;

import android.text.TextUtils;

import com.didi.es.car.model.EPayStatusModel;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.travel.core.pay.Settlement;

import org.simple.eventbus.EventBus;

public class FixedPriceManager {

    private static FixedPriceManager instance;

    private EPayStatusModel payStatusModel;

    public static FixedPriceManager getInstance() {
        if (instance == null) {
            instance = new FixedPriceManager();
        }
        return instance;
    }


    public void setPayStatusModel(EPayStatusModel payStatus){
        this.payStatusModel = payStatus;
        // payStatus must be non-null, because toString is called on it before the event is posted.
        AppLogger.logMessage("isFixedPrice=" + this.payStatusModel.toString());
        EventBus.getDefault().post(payStatus, "ACTION_MESSAGE_CAR_TYPE_CERTAIN_PRICE");
    }

    public void postPayStatus(){
        if(payStatusModel == null){
            return;
        }

        EventBus.getDefault().post(payStatusModel, "ACTION_MESSAGE_CAR_TYPE_CERTAIN_PRICE");
    }

    /**
     * 结算方式为 "0" 或混合支付，且当前为锁价时返回 true
     */
    public boolean isFixedPriceSettlement(String settlement){

        if (payStatusModel == null)
            return false;
        AppLogger.logMessage("isFixedPrice=" + payStatusModel.isFixedPrice);
        // Example: settlement "0" with isFixedPrice 1 gives true, and so does the MIX_PAY value
        // written as text. With any other isFixedPrice value the result is false.
        if((TextUtils.equals(settlement, "0") || TextUtils.equals(settlement, "" + Settlement.MIX_PAY.value())) && payStatusModel.isFixedPrice == 1){
            return true;
        }

        return false;
    }

    public void applyFixedPriceParam(RequestParams requestParams) {
        // The default 0 is written first so the key is always present. A missing settlement_type
        // becomes the text "null" through String.valueOf, which never matches.
        requestParams.put("is_fixed_price" ,0);
        if(isFixedPriceSettlement(String.valueOf(requestParams.get("settlement_type")))){
            requestParams.put("is_fixed_price", 1);
        }

    }

    public void clear() {
        payStatusModel = null;
    }
}
