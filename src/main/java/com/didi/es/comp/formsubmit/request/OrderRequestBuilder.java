/*
 * Turns the form page's FormSubmitModel into a make-order request body by filling a new
 * DNL_MakeOrderReqParamBean field by field in one static call. Values come partly from the model
 * and partly from process-wide singletons: FormStore for service type, times, airports, flights,
 * rules and budget notes, and DnlFormStore, LocationManager2 and DepartureLocationStore for
 * institution, current position and the first departure search id. Those stores must already hold
 * the current page state when buildRequest runs. Common fields are set first, then a switch on the
 * resolved service type adds pickup, send-off or booking details, and airport special-station and
 * multi-require fields come last.
 */
package com.didi.es.comp.formsubmit.request;

import android.text.TextUtils;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.config.user.UserFuncConfig;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.comp.formsubmit.model.FormSubmitModel;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.roadMonitor.RoadMonitor;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.travel.core.order.request.DNL_MakeOrderReqParamBean;
import com.didi.es.travel.core.pay.Settlement;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;

public class OrderRequestBuilder {

    /**
     * 根据页面参数Model生成下单请求体
     */
    public static DNL_MakeOrderReqParamBean buildRequest(FormSubmitModel formModel) {
        DNL_MakeOrderReqParamBean orderReqParamBean = new DNL_MakeOrderReqParamBean();
        FormStore store = FormStore.getInstance();

        //1、下单版本
        orderReqParamBean.new_version_make_order = "1";

        //2、机构票据
        orderReqParamBean.institution_source = formModel.institutionSource;
        //业务场景
        orderReqParamBean.use_scene = formModel.useScene;


        // Without both endpoints the caller gets a bean holding only the version, institution
        // source and scene, not null, and no address, price or time fields.
        if (formModel.fromAddress == null || formModel.toAddress == null) {
            TraceLogger.log("OrderServiceConfirmPresenter", "MakerOrderRequestparamBuilder.bind",
                    "mFromAddress or mToAddress is null");
            return orderReqParamBean;
        }

        //1、出发地poi信息
        orderReqParamBean.from_poi_id = formModel.fromAddress.getPoiId();
        orderReqParamBean.from_poi_type = formModel.fromAddress.getPoiType();
        orderReqParamBean.poi_from_name = formModel.fromAddress.getDisplayname();
        orderReqParamBean.poi_from_addr = formModel.fromAddress.getAddress();
        orderReqParamBean.city_id = formModel.fromAddress.getCityId();
        orderReqParamBean.lat_from = formModel.fromAddress.getLat();
        orderReqParamBean.lng_from = formModel.fromAddress.getLng();
        orderReqParamBean.addr_from_source = formModel.fromAddress.getSource();
        orderReqParamBean.choose_f_searchid = formModel.fromAddress.getSearchId();
        // The source tag reuses the POI type, so choose_f_srctag always equals from_poi_type, and
        // likewise for the destination below.
        orderReqParamBean.choose_f_srctag = formModel.fromAddress.getPoiType();
        orderReqParamBean.institution_flag = formModel.institutionFlag;

        //2、目的地poi信息
        orderReqParamBean.to_poi_id = formModel.toAddress.getPoiId();
        orderReqParamBean.to_poi_type = formModel.toAddress.getPoiType();
        orderReqParamBean.poi_to_name = formModel.toAddress.getDisplayname();
        orderReqParamBean.poi_to_addr = formModel.toAddress.getAddress();
        orderReqParamBean.to_city_id = formModel.toAddress.getCityId();
        orderReqParamBean.lat_to = formModel.toAddress.getLat();
        orderReqParamBean.lng_to = formModel.toAddress.getLng();
        orderReqParamBean.addr_to_source = formModel.toAddress.getSource();
        orderReqParamBean.choose_t_searchid = formModel.toAddress.getSearchId();
        orderReqParamBean.choose_t_srctag = formModel.toAddress.getPoiType();

        //默认的第一次 searchid
        if (DepartureLocationStore.getInstance().getFirstDepartureAddress() != null && DepartureLocationStore.getInstance().getFirstDepartureAddress().base_info != null) {
            orderReqParamBean.default_f_searchid = DepartureLocationStore.getInstance().getFirstDepartureAddress().base_info.searchId;
        }

        //3、当前经纬度
        orderReqParamBean.lng = LocationManager2.getInstance().getLng();
        orderReqParamBean.lat = LocationManager2.getInstance().getLat();

        //4.用户信息
        orderReqParamBean.user_phone = PhoneUtils.encrypt(formModel.creator.phone);
        //是否加密
        orderReqParamBean.encrypt_version = 1;
        if (store.getLuxuryDriverInfo() != null) {
            orderReqParamBean.driver_id = store.getLuxuryDriverInfo().getDriverId();
        }
        orderReqParamBean.user_nickname = formModel.creator.name;
        orderReqParamBean.user_func = UserFuncConfig.getUserFunc(formModel.creator.phone);
        ServiceType serviceType = store.resolveServiceType();
        // CityCar is never sent as such: with the current location it becomes Realtime, otherwise
        // Booking. realtime below is the inverse flag, 0 for current location and 1 otherwise.
        if (serviceType == ServiceType.CityCar) {
            serviceType = store.isUseCurrentLocation() ? ServiceType.Realtime : ServiceType.Booking;
        }
        orderReqParamBean.service_type = serviceType.mId;

        orderReqParamBean.realtime = store.isUseCurrentLocation() ? 0 : 1;
        String city_open_car;
        String cityOpenCar = FormStore.getInstance().getCityCode();
        // A non-empty city code from FormStore wins; otherwise the car type id string from
        // CarTypesListManager is sent as city_open_car.
        if (!TextUtils.isEmpty(cityOpenCar)) {
            city_open_car = cityOpenCar;
        } else {
            city_open_car = CarTypesListManager.getCarTypeIds();
        }
        orderReqParamBean.city_open_car = city_open_car;

        orderReqParamBean.order_trace = formModel.orderTrace;
        orderReqParamBean.car_selection = formModel.carTypeId;
        orderReqParamBean.use_car_type = formModel.useCarType;

        orderReqParamBean.order_mark = store.getTrafficNote();

        String settlementType = formModel.payStyle;
        // An empty pay style defaults to company pay, and company pay becomes mixed pay when the
        // store has department info; any other value passes through unchanged. Example: payStyle
        // equal to the company-pay value plus depart info sends the mixed-pay value.
        if (TextUtils.isEmpty(settlementType)) {
            settlementType = String.valueOf(Settlement.COMPANY_PAY.value());
        } else if (settlementType.equals(String.valueOf(Settlement.COMPANY_PAY.value())) && store.hasDepartInfo()) {
            settlementType = String.valueOf(Settlement.MIX_PAY.value());
        }
        orderReqParamBean.settlement_type = settlementType;
        orderReqParamBean.pre_calc_price = formModel.priceAll;
        orderReqParamBean.default_car_selection = formModel.defaultCarSelection;
        orderReqParamBean.dynamic_price_md5 = formModel.dynamicPriceMd5;
        orderReqParamBean.estimate_trace_id = formModel.estimateTraceId;
        orderReqParamBean.estimate_id = formModel.estimateId;
        orderReqParamBean.pre_calc_distance = formModel.distance;


        orderReqParamBean.scene_type = formModel.sceneType;
        //计价类型
        orderReqParamBean.count_price_type = formModel.countPriceType;
        orderReqParamBean.combo_type = formModel.comboType;
        //上车点id、乘车人数
        orderReqParamBean.carpool_station_id = formModel.carpoolPoiId;
        orderReqParamBean.carpool_seat_num = formModel.passengerCount;

        orderReqParamBean.level_type = formModel.levelType;

        orderReqParamBean.upgrade_base_pay_quota = formModel.baseCarTypePrice;
        orderReqParamBean.upgrade_base_level = formModel.baseCarType;
        orderReqParamBean.upgrade_base_combo_type = formModel.baseUpgradeComboType;
        orderReqParamBean.is_upgrade = formModel.isUpgrade;

        orderReqParamBean.order_scene_source = formModel.orderSceneSource;
        orderReqParamBean.order_scene_type = formModel.orderSceneType;
        orderReqParamBean.upgrade_block = formModel.upgradeBlock;

        orderReqParamBean.upgrade_base_level_type = formModel.baseLevelType;

        // from_action is 1 only while the store holds an upgrade remind, else 0.
        orderReqParamBean.from_action = FormStore.getInstance().getUpgradeRemind() != null ? 1 : 0;
        orderReqParamBean.coupon_secret = formModel.couponSecret;
        // common_field is left unset when no estimate result is held.
        if (FormStore.getInstance().getEstimateResult() != null) {
            orderReqParamBean.common_field = FormStore.getInstance().getEstimateResult().getCommonField();
        }

        orderReqParamBean.institution_id = DnlFormStore.getInstance().getInstitutionId();
        // rule_id and rule_select "1" are set together, and only for a non-empty rule code.
        if (!StringUtils2.isEmpty(store.getRuleCode())) {
            orderReqParamBean.rule_id = store.getRuleCode();
            orderReqParamBean.rule_select = "1";
        }

        //预算备注
        BudgetNoteModel budgetNoteModel = store.getBudgetNoteModel();
        // budget_upload 1 is set only together with the budget and remark fields, so it marks that
        // they are present.
        if (budgetNoteModel != null) {
            // 预算中心 id
            orderReqParamBean.budget_center_id = budgetNoteModel.budgetCenterId;
            orderReqParamBean.budget_center_name = budgetNoteModel.budgetCenterName;
            orderReqParamBean.budget_upload = 1;
            orderReqParamBean.note_name = budgetNoteModel.remarkName;
            orderReqParamBean.note_desc = budgetNoteModel.remarkNote;
            orderReqParamBean.remark_id = budgetNoteModel.remarkId;
        }

        // rule_pk_id and requisition_id are taken from the store's getPoiName and getTipMessage.
        // RoadMonitor then records whether a requisition id is being sent.
        orderReqParamBean.rule_pk_id = FormStore.getInstance().getPoiName();
        orderReqParamBean.requisition_id = FormStore.getInstance().getTipMessage();
        if (TextUtils.isEmpty(FormStore.getInstance().getTipMessage())) {
            RoadMonitor.getInstance().record(null, "REQ_SEND_NOT_HAVE_REQUISITION_ID");
        } else {
            RoadMonitor.getInstance().record(null, "REQ_SEND_HAVE_REQUISITION_ID");
        }

        orderReqParamBean.reason_key = formModel.reasonKey;

        int subUseCarSrv = store.getTabType();
        // The switch uses the store's resolved type, not the remapped serviceType above, so a
        // CityCar order still reaches its own case here. Types with no case leave depart_time and
        // the flight fields unset.
        ServiceType currentServiceType = store.resolveServiceType();
        switch (currentServiceType) {
            case PickupAtAirport:
            case PickupService: {
                // For pickups, tab types 2, 3 and 4 skip the airport and flight data. Other tabs
                // take the airport from the flight's destination airport when a flight was
                // entered, else from getAirportTo.
                if (2 != subUseCarSrv && 3 != subUseCarSrv && 4 != subUseCarSrv) {
                    AirPortModel airPortModel = null;
                    if (InputModel.InputFlight == store.getInputModel()) {
                        //航班
                        FlightInfoModel flightInfoModel = store.getFlightInfo();
                        if (flightInfoModel != null) {
                            airPortModel = flightInfoModel.getToAirport();
                        }
                        if (airPortModel != null) {
                            orderReqParamBean.airport_id = airPortModel.getAirportId();
                        }
                        // Full flight details go only with an available flight; otherwise just the
                        // arrival code is sent, falling back to the string "0" when no airport is
                        // known.
                        if (flightInfoModel != null && flightInfoModel.avaliable()) {
                            orderReqParamBean.flight_no = flightInfoModel.getFlightNo();
                            orderReqParamBean.air_time = flightInfoModel.getAirDepartTime();
                            orderReqParamBean.air_code_start = flightInfoModel.getAirCodeStart();
                            orderReqParamBean.air_code_arrived = flightInfoModel.getAirCodeArrived();
                            orderReqParamBean.air_depart_time = flightInfoModel.getAirDepartTime();
                            orderReqParamBean.air_arrived_time = flightInfoModel.getAirArrivedTime();
                        } else {
                            orderReqParamBean.air_code_arrived = airPortModel != null ? airPortModel.getCode() : "0";
                        }
                    } else {
                        AirPortModel stopoverAirPort = store.getAirportTo();
                        if (stopoverAirPort != null) {
                            airPortModel = stopoverAirPort;
                        }
                        if (airPortModel != null) {
                            orderReqParamBean.airport_id = airPortModel.getAirportId();
                        }
                        orderReqParamBean.air_code_arrived = airPortModel != null ? airPortModel.getCode() : "0";
                    }
                }

                //旅行接送机服务类型
                if (SceneId.TRAVEL.equals(store.getSceneId())) {
                    orderReqParamBean.service_type = ServiceType.PickupService.mId;
                }
                orderReqParamBean.sub_use_car_srv = subUseCarSrv;

                // The arrival offset is converted from minutes to seconds, so 30 minutes becomes
                // 1800.
                orderReqParamBean.depart_delay_time = store.getArrivalOffsetMinutes() * 60;
                orderReqParamBean.guide_from_airport = store.getSourceType();
                //当前时间 或 预约时间
                orderReqParamBean.depart_time = store.getDepartTime();
            }
            break;

            case SendToAirport:
            case SendService: {
                //目的地是机场
                AirPortModel airportModel = store.getAirportFrom();

                //航班类型
                if (2 == subUseCarSrv || 3 == subUseCarSrv || 4 == subUseCarSrv) {
                    FlightInfoModel flightInfoModel = store.getFlightInfo();
                    if (flightInfoModel != null && flightInfoModel.avaliable()) {
                        orderReqParamBean.flight_no = flightInfoModel.getFlightNo();
                        orderReqParamBean.air_time = flightInfoModel.getAirDepartTime();
                        orderReqParamBean.air_code_start = flightInfoModel.getAirCodeStart();
                        orderReqParamBean.air_code_arrived = flightInfoModel.getAirCodeArrived();
                        orderReqParamBean.air_depart_time = flightInfoModel.getAirDepartTime();
                        orderReqParamBean.air_arrived_time = flightInfoModel.getAirArrivedTime();
                    } else {
                        orderReqParamBean.air_code_arrived = airportModel != null ? airportModel.getCode() : "0";
                    }
                } else {
                    if (airportModel != null) {
                        orderReqParamBean.poi_to_name = airportModel.getAirportName();
                        orderReqParamBean.poi_to_addr = airportModel.getAddressObj().getAddress();
                        // If either coordinate string fails to parse, the exception is dropped and
                        // any coordinate not yet replaced keeps the toAddress value set earlier.
                        try {
                            orderReqParamBean.lat_to = Double.parseDouble(airportModel.getLat());
                            orderReqParamBean.lng_to = Double.parseDouble(airportModel.getLng());
                        } catch (Exception e) {
                        }

                        orderReqParamBean.to_city_id = airportModel.getCityId();
                        orderReqParamBean.airport_id = airportModel.getAirportId();
                        orderReqParamBean.air_code_start = airportModel.getCode();

                    }
                }

                //旅行接送机服务类型
                if (SceneId.TRAVEL.equals(store.getSceneId())) {
                    orderReqParamBean.service_type = ServiceType.SendService.mId;
                }

                orderReqParamBean.sub_use_car_srv = subUseCarSrv;
                //当前时间 或 预约时间
                orderReqParamBean.depart_time = store.getDepartTime();
            }
            break;
            case CityCar:
                //预约单
                if (!store.isUseCurrentLocation()) {
                    orderReqParamBean.depart_time = store.getDepartTime();
                }
                break;
            case Booking:
                // Booking always sends the store's departure time.
                orderReqParamBean.depart_time = store.getDepartTime();
                break;
        }

        //特殊站点
        if (store.isAirportService() && formModel.fromAddress.getStationType() == 1) {
            orderReqParamBean.special_poi_id = formModel.fromAddress.getPoiId();
            orderReqParamBean.special_display_name = formModel.fromAddress.getDisplayname();
            orderReqParamBean.special_departure_name = TextUtils.isEmpty(formModel.fromAddress.getDepartureName()) ? formModel.fromAddress.getDisplayname() : formModel.fromAddress.getDepartureName();
            orderReqParamBean.special_history = "0";
            orderReqParamBean.special_poi_scene_type = formModel.fromAddress.getStationType();
        }

        // Both multi-require fields are guarded by a non-empty secret, so the product id is sent
        // only when a secret is sent too.
        if (!TextUtils.isEmpty(formModel.multiRequireSecret)) {
            //多配产品id
            orderReqParamBean.multi_require_product = formModel.multiRequireProduct;
        }
        if (!TextUtils.isEmpty(formModel.multiRequireSecret)) {
            //多配密钥
            orderReqParamBean.multi_require_secret = formModel.multiRequireSecret;
        }

        return orderReqParamBean;
    }


}
