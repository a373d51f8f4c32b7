/*
 * Builds a SendOrderParamBean by reading shared singleton stores. FormStore supplies addresses,
 * service type, airport, flight and budget details; DnlFormStore and DNLHelper supply institution
 * data; EstimateStore supplies the creator and estimates; CarPreferences supplies version numbers;
 * LocationManager2 supplies the device position. build() sets a few common fields first and
 * returns early if either address is missing. Otherwise it fills address, user and rule fields,
 * branches on the resolved service type for airport and departure-time fields, and finally
 * attaches the selected estimates as JSON. The class keeps no state, so the stores must be
 * populated before the call.
 */
package com.didi.es.v6.confirm.comp.comSendOrder.model;

import android.text.TextUtils;

import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.user.UserFuncConfig;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.estimate.response.estimate.EstimateData;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.v6.store.EstimateStore;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderParamBuilder {


    /**
     * Each call returns a new bean. The five fields set before the address check are the only ones
     * present when that check returns early.
     */
    public static SendOrderParamBean build() {
        SendOrderParamBean sendOrderParamBean = new SendOrderParamBean();

        FormStore formStore = FormStore.getInstance();

        // 【企业】是否是新版本填单
        sendOrderParamBean.new_version_make_order = "1";
        sendOrderParamBean.institution_source = DnlFormStore.getInstance().getInstitutionSource();
        sendOrderParamBean.use_scene = DnlFormStore.getInstance().getRemark();
        // The ready flag maps to 1 when true and 0 when false.
        sendOrderParamBean.callcar_contact_rider_first = DnlFormStore.getInstance().ready ? 1 : 0;
        sendOrderParamBean.es_wait_reply_version = CarPreferences.getInstance().getWaitReplyVersion();

        Address fromAddress = formStore.getFromAddress();
        Address toAddress = formStore.getToAddress();

        // On this early return, addresses, user data, service type and estimates all stay at their
        // defaults.
        if (fromAddress == null || toAddress == null) {
            TraceLogger.log("OrderServiceConfirmPresenter", "MakerOrderRequestparamBuilder.bind", "mFromAddress or mToAddress is null");
            return sendOrderParamBean;
        }

        sendOrderParamBean.from_poi_id = fromAddress.getPoiId();
        sendOrderParamBean.from_poi_type = fromAddress.getPoiType();
        sendOrderParamBean.poi_from_name = fromAddress.getDisplayname();
        sendOrderParamBean.poi_from_addr = fromAddress.getAddress();
        sendOrderParamBean.city_id = fromAddress.getCityId();
        sendOrderParamBean.lat_from = fromAddress.getLat();
        sendOrderParamBean.lng_from = fromAddress.getLng();
        sendOrderParamBean.choose_f_searchid = fromAddress.getSearchId();
        sendOrderParamBean.choose_f_srctag = fromAddress.getPoiType();
        sendOrderParamBean.institution_flag = DNLHelper.getInstance().getInstitutionFlag();

        sendOrderParamBean.to_poi_id = toAddress.getPoiId();
        sendOrderParamBean.to_poi_type = toAddress.getPoiType();
        sendOrderParamBean.poi_to_name = toAddress.getDisplayname();
        sendOrderParamBean.poi_to_addr = toAddress.getAddress();
        sendOrderParamBean.to_city_id = toAddress.getCityId();
        sendOrderParamBean.lat_to = toAddress.getLat();
        sendOrderParamBean.lng_to = toAddress.getLng();
        sendOrderParamBean.choose_t_searchid = toAddress.getSearchId();
        sendOrderParamBean.choose_t_srctag = toAddress.getPoiType();

        sendOrderParamBean.arrive_recommend_scene_id = toAddress.getRecommendSceneId();
        // default_f_searchid stays null when there is no first departure address or it has no
        // base_info.
        if(DepartureLocationStore.getInstance().getFirstDepartureAddress() != null && DepartureLocationStore.getInstance().getFirstDepartureAddress().base_info != null){
            sendOrderParamBean.default_f_searchid = DepartureLocationStore.getInstance().getFirstDepartureAddress().base_info.searchId;
        }


        sendOrderParamBean.lng = LocationManager2.getInstance().getLng();
        sendOrderParamBean.lat = LocationManager2.getInstance().getLat();

        // creator.phone is read with no null check, so EstimateStore must already hold a creator
        // bean at this point.
        CreatorBean creator = EstimateStore.getInstance().getCreatorBean();

        // Only the encrypted phone goes into the bean; getUserFunc below still receives the raw
        // phone.
        sendOrderParamBean.user_phone = PhoneUtils.encryptPhone(creator.phone);
        sendOrderParamBean.encrypt_version = 1;

        if (formStore.getLuxuryDriverInfo() != null) {
            sendOrderParamBean.driver_id = formStore.getLuxuryDriverInfo().getDriverId();
        }

        sendOrderParamBean.user_nickname = creator.name;
        sendOrderParamBean.user_func = UserFuncConfig.getUserFunc(creator.phone);

        ServiceType serviceType = formStore.resolveServiceType();

        // CityCar is sent as Realtime when the current location is used, otherwise as Booking.
        // This remap changes only the bean's service_type: the switch below calls
        // resolveServiceType() again and still sees CityCar.
        if (ServiceType.CityCar == serviceType) {
            if (formStore.isUseCurrentLocation()) {
                serviceType = ServiceType.Realtime;
            } else {
                serviceType = ServiceType.Booking;
            }
        }
        sendOrderParamBean.service_type = serviceType.mId;

        sendOrderParamBean.realtime = formStore.isUseCurrentLocation() ? 0 : 1;
        // The same trace id is written to both order_trace and estimate_trace_id.
        sendOrderParamBean.order_trace = EstimateStore.getInstance().getTraceId();
        sendOrderParamBean.car_selection = 2300;

        sendOrderParamBean.use_car_type = "7";

        sendOrderParamBean.order_mark = formStore.getTrafficNote();
        sendOrderParamBean.settlement_type = "0";
        sendOrderParamBean.estimate_trace_id = EstimateStore.getInstance().getTraceId();

        sendOrderParamBean.scene_type = 0;
        sendOrderParamBean.institution_id = DnlFormStore.getInstance().getInstitutionId();

        // rule_id and rule_select are set together, and only for a non-empty rule code; otherwise
        // both stay null.
        if (!StringUtils2.isEmpty(formStore.getRuleCode())) {
            sendOrderParamBean.rule_id = formStore.getRuleCode();
            sendOrderParamBean.rule_select = "1";
        }

        //预算单位
        BudgetNoteModel model = formStore.getBudgetNoteModel();
        // budget_upload becomes 1 only when a budget model exists. Without one it stays 0 and the
        // budget and note fields stay null.
        if (model != null) {
            sendOrderParamBean.budget_center_id = model.budgetCenterId;
            sendOrderParamBean.budget_center_name = model.budgetCenterName;
            sendOrderParamBean.budget_upload = 1;//默认为占预算

            sendOrderParamBean.note_name = model.remarkName;
            sendOrderParamBean.note_desc = model.remarkNote;
            sendOrderParamBean.remark_id = model.remarkId;
        }

        sendOrderParamBean.rule_pk_id = FormStore.getInstance().getPoiName();
        sendOrderParamBean.requisition_id = FormStore.getInstance().getTipMessage();

        // Records one of two monitor events depending on whether the value just copied into
        // requisition_id is empty.
        if (TextUtils.isEmpty(FormStore.getInstance().getTipMessage())) {
            RoadMonitor.getInstance().record(null, "REQ_SEND_NOT_HAVE_REQUISITION_ID");
        } else {
            RoadMonitor.getInstance().record(null, "REQ_SEND_HAVE_REQUISITION_ID");
        }

        //上传子tab id，这里需要根据服务类型判断一下
        int tabType = formStore.getTabType();



        // Service types with no case here leave depart_time null.
        switch (formStore.resolveServiceType()) {
            case PickupAtAirport:
            case PickupService:
                // 不是普通接机服务的时候不需要上传，
               if (2 != tabType
                       && 3 != tabType
                       && 4 != tabType) {
                   AirPortModel toAirport = null;
                   FlightInfoModel flightModel = null;
                   if (formStore.getInputModel() == InputModel.InputFlight) {
                       flightModel = formStore.getFlightInfo();
                       if (flightModel != null) {
                           toAirport = flightModel.getToAirport();
                       }
                   } else {
                       toAirport = formStore.getAirportTo();
                   }

                   if (null != toAirport) {
                       sendOrderParamBean.airport_id = toAirport.getAirportId();
                   }

                   // Flight fields are copied only for an available flight. In every other case,
                   // including non-flight input where flightModel stays null, only
                   // air_code_arrived is set: to the airport code, or "0" when there is no
                   // airport.
                   if (flightModel != null && flightModel.avaliable()) {
                       sendOrderParamBean.flight_no = flightModel.getFlightNo();
                       sendOrderParamBean.air_time = flightModel.getAirDepartTime();
                       sendOrderParamBean.air_code_start = flightModel.getAirCodeStart();
                       sendOrderParamBean.air_code_arrived = flightModel.getAirCodeArrived();
                       sendOrderParamBean.air_depart_time = flightModel.getAirDepartTime();
                       sendOrderParamBean.air_arrived_time = flightModel.getAirArrivedTime();
                       sendOrderParamBean.departure_recommend_scene_id = flightModel.getRecommendSceneId();
                   } else {
                       sendOrderParamBean.air_code_arrived = toAirport != null ? toAirport.getCode() : "0";
                   }

               }
               // In the TRAVEL scene this overrides the service_type chosen earlier with the
               // pickup service id.
               if (SceneId.TRAVEL.equals(formStore.getSceneId())) {
                   sendOrderParamBean.service_type = ServiceType.PickupService.mId;
               }

                sendOrderParamBean.sub_use_car_srv = tabType;
                // Converts minutes to seconds, for example 30 becomes 1800.
                sendOrderParamBean.depart_delay_time = formStore.getArrivalOffsetMinutes() * 60;
                sendOrderParamBean.guide_from_airport = formStore.getSourceType();
                sendOrderParamBean.depart_time = formStore.getDepartTime();
                break;
            case SendService:
            case SendToAirport:
                AirPortModel fromAirport = formStore.getAirportFrom();

                // On tabs 2, 3 and 4, send reads the flight info whatever the input model is.
                // Without an available flight, air_code_arrived falls back to the departure
                // airport's code, or "0".
                if (2 == tabType
                        || 3 == tabType
                        || 4 == tabType) {
                    FlightInfoModel flightModel = formStore.getFlightInfo();
                    if (flightModel != null && flightModel.avaliable()) {
                        sendOrderParamBean.flight_no = flightModel.getFlightNo();
                        sendOrderParamBean.air_time = flightModel.getAirDepartTime();
                        sendOrderParamBean.air_code_start = flightModel.getAirCodeStart();
                        sendOrderParamBean.air_code_arrived = flightModel.getAirCodeArrived();
                        sendOrderParamBean.air_depart_time = flightModel.getAirDepartTime();
                        sendOrderParamBean.air_arrived_time = flightModel.getAirArrivedTime();
                    } else {
                        sendOrderParamBean.air_code_arrived = fromAirport != null ? fromAirport.getCode() : "0";
                    }
                } else {

                    // On other tabs the departure airport replaces the destination fields set
                    // earlier from toAddress. If parsing the latitude fails, both earlier
                    // coordinates stay. If only the longitude fails, lat_to is the airport's while
                    // lng_to keeps the address value.
                    if (null != fromAirport) {
                        sendOrderParamBean.poi_to_name = fromAirport.getAirportName();
                        sendOrderParamBean.poi_to_addr = fromAirport.getAddressObj().getAddress();
                        try {
                            sendOrderParamBean.lat_to = Double.parseDouble(fromAirport.getLat());
                            sendOrderParamBean.lng_to = Double.parseDouble(fromAirport.getLng());
                        } catch (Exception e) {
                        }
                        sendOrderParamBean.to_city_id = fromAirport.getCityId();
                        sendOrderParamBean.airport_id = fromAirport.getAirportId();
                        sendOrderParamBean.air_code_start = fromAirport.getCode();
                    }
                }

                // In the TRAVEL scene this overrides service_type with the send service id.
                if (SceneId.TRAVEL.equals(formStore.getSceneId())) {
                    sendOrderParamBean.service_type = ServiceType.SendService.mId;
                }

                sendOrderParamBean.sub_use_car_srv = tabType;
                sendOrderParamBean.depart_time = formStore.getDepartTime();
                break;
            case Booking:
                sendOrderParamBean.depart_time = formStore.getDepartTime();
                break;
            case CityCar:
                // For CityCar, a departure time is sent only when the current location is not
                // used, matching the Booking remap above.
                if (!formStore.isUseCurrentLocation()) {
                    sendOrderParamBean.depart_time = formStore.getDepartTime();
                }
                break;
        }

        // Airport service always sets is_pick_up to "1". The special-point fields are added only
        // when the from-address station type is 1. The departure name falls back to the display
        // name when empty.
        if(formStore.isAirportService()){
            sendOrderParamBean.is_pick_up = "1";

            if(fromAddress.getStationType() == 1){
                sendOrderParamBean.is_pick_up = "1";

                sendOrderParamBean.special_poi_id = fromAddress.getPoiId();
                sendOrderParamBean.special_display_name = fromAddress.getDisplayname();
                sendOrderParamBean.special_departure_name = TextUtils.isEmpty(fromAddress.getDepartureName()) ? fromAddress.getDisplayname() : fromAddress.getDepartureName();
                sendOrderParamBean.special_history = "0";

                sendOrderParamBean.special_poi_scene_type = fromAddress.getStationType();
            }

        }

        // The estimate JSON and estimate version are set last, after every branch above.
        sendOrderParamBean.multi_require_product = buildSelectedEstimates();
        sendOrderParamBean.es_estimate_version = CarPreferences.getInstance().getEstimateVersion();
        return sendOrderParamBean;
    }



    /**
     * Returns "" when there is no estimate data, the list is empty, or JSON building fails.
     * Otherwise it returns an array with one object per item whose isSelected is 1, which gives
     * "[]" when none is selected. For example, a list of three items with only the second selected
     * yields a one-element array. carpool_seat_num is added only for items that have a seat
     * module.
     */
    public static String buildSelectedEstimates() {
        EstimateData estimateData = EstimateStore.getInstance().estimateData;

        if (estimateData == null || estimateData.estimateList == null || estimateData.estimateList.size() <= 0) {
            return "";
        }

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < estimateData.estimateList.size(); i++) {
                EstimateItemData estimateItemData = estimateData.estimateList.get(i);
                if (estimateItemData != null && estimateItemData.isSelected == 1) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("require_level", estimateItemData.requireLevel);
                    jsonObject.put("combo_type", estimateItemData.comboType);
                    jsonObject.put("is_selected", estimateItemData.isSelected);
                    jsonObject.put("estimate_id", estimateItemData.estimateId);
                    jsonObject.put("level_type", estimateItemData.levelType);
                    jsonObject.put("product_category", estimateItemData.productCategory);
                    if (estimateItemData.carpoolSeatModule != null) {
                        jsonObject.put("carpool_seat_num", estimateItemData.carpoolSeatModule.selectValue);
                    }
                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
}
