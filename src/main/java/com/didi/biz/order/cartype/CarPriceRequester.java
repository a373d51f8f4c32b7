/*
 * Sends one "ePreCalc" request per requestPrice call, built from a CarPayPriceModel, and hands the
 * answer to its single listener: the demand-raised price when the answer's switch is 1 and carries
 * such a price, else the list of car prices. Both come with the booking limits and whether a rule
 * id was sent. Only the latest request counts: requestPrice and cancel both bump a generation
 * counter and cancel the pending call, and each callback compares the generation it captured
 * before reporting.
 */
package com.didi.biz.order.cartype;

import android.text.TextUtils;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.model.EPreCalcModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.HttpClient;

import java.util.List;

import okhttp3.Call;

/**
 * Asks for the estimate of an order being made ("ePreCalc"): a price raised by demand when the
 * city applies one, else a price per car type.
 */
public class CarPriceRequester {

    public interface CarPriceListener {
        void onDynamicPriceLoaded(EPreCalcModel preCalcModel, EPreCalcModel.DynamicPrice dynamicPrice,
                                  List<EPreCalcModel.AppointmentLimitFee> limitFees, boolean isFilterRule);

        void onCarPricesLoaded(EPreCalcModel preCalcModel, List<EPreCalcModel.CarPrice> carPrices,
                               List<EPreCalcModel.AppointmentLimitFee> limitFees, boolean isFilterRule);

        void onFail();
    }

    /**
     * Called without a null check, so a listener must be given.
     */
    private final CarPriceListener listener;
    private Call pending;
    /** Counts the requests, so only the answer of the last one is handed on. */
    private int generation;

    public CarPriceRequester(CarPriceListener listener) {
        this.listener = listener;
    }

    /** Asks again, dropping the answer of the request still on the way. */
    public void requestPrice(CarPayPriceModel model) {
        cancel();
        if (model == null) {
            listener.onFail();
            return;
        }
        // Every callback checks the generation captured here; e.g. from 0, a first request cancels
        // to 1 and runs as 2, a second cancels to 3 and runs as 4, so the first answer sees 4, not
        // 2, and is dropped.
        final int current = ++generation;
        // Whether a rule id is sent is told back to the listener as isFilterRule.
        final boolean filterRule = !TextUtils.isEmpty(model.ruleId);
        RequestParams params = new RequestParams();
        params.setMethod("ePreCalc");
        params.put("car_type", model.carid);
        params.put("service_type", model.sertype);
        params.put("city_id", model.cityid);
        // Coordinates are sent only for the ends the order has.
        if (model.from != null) {
            params.put("from_lat", model.from.getLat());
            params.put("from_lng", model.from.getLng());
        }
        if (model.to != null) {
            params.put("to_lat", model.to.getLat());
            params.put("to_lng", model.to.getLng());
        }
        params.put("duration", model.duration);
        params.put("airport_code", model.aricode);
        params.put("depart_time", model.departtime);
        params.put("passenger_phone", model.passengerPhone);
        params.put("is_realtime", model.isRealtime);
        if (filterRule) {
            params.put("rule_id", model.ruleId);
        }
        if (model.sceneId != null) {
            params.put("scene_type", model.sceneId.getScenId());
        }
        pending = HttpClient.getInstance().send(params, EPreCalcModel.class, new ResponseListener<EPreCalcModel>() {
            @Override
            public void onSuccess(EPreCalcModel response) {
                if (current != generation) {
                    return;
                }
                // The demand price counts only with the switch at 1 and the price present;
                // otherwise the car prices are used even with the switch on.
                if (response.getDynamicPriceSwitch() == 1 && response.getDynamicPrice() != null) {
                    listener.onDynamicPriceLoaded(response, response.getDynamicPrice(), response.getAppointmentLimitFee(), filterRule);
                } else {
                    listener.onCarPricesLoaded(response, response.getCarPrice(), response.getAppointmentLimitFee(), filterRule);
                }
            }

            @Override
            public void onError(EPreCalcModel response) {
                // Server errors and transport failures both become one onFail, and only for the
                // latest request.
                if (current == generation) {
                    listener.onFail();
                }
            }

            @Override
            public void onFailure(EPreCalcModel response) {
                if (current == generation) {
                    listener.onFail();
                }
            }
        });
    }

    public void cancel() {
        // Bumping the generation alone makes any answer still due be dropped, even if the call is
        // not stopped in time.
        generation++;
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
