/*
 * Builds the estimate request bean from a DNL_ECarPriceRequestParam. It copies the trip endpoints,
 * institution and scene fields, the car and service choice, and POI data. The remaining fields
 * come from shared state read at call time: FormStore (city code, passenger count, upgrade
 * reminder, budget note), ConfigManager car strings, CarTypesListManager ids and MemberManager's
 * DPA flag. The method is static and keeps no state of its own, so equal requests give equal beans
 * only while that shared state is unchanged. request.from and request.to are dereferenced
 * throughout.
 */
package com.didi.es.biz.ordercreator.cartype;

import android.text.TextUtils;

import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.car.model.price.UpgradeRemind;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.data.FormStore;
import com.didi.es.orderAgent.model.param.DNL_ECarPriceRequestParam;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.request.DNL_EstimateReqParamBean;

public class DnlEstimateParamConverter {
    public static DNL_EstimateReqParamBean toEstimateReqParam(DNL_ECarPriceRequestParam request) {

        DNL_EstimateReqParamBean paramBean = new DNL_EstimateReqParamBean();

        paramBean.institution_id = request.institutionId;
        paramBean.use_scene = request.useScene;
        paramBean.institution_source = request.institutionSource;
        paramBean.requisition_id = request.requisitionID;

        paramBean.lat_from = request.from.getLat();
        paramBean.lng_from = request.from.getLng();
        paramBean.lat_to = request.to.getLat();
        paramBean.lng_to = request.to.getLng();

        paramBean.city_id = request.from.getCityId();
        paramBean.to_city_id = request.to.getCityId();

        paramBean.institution_flag = request.institutionFlag;

        paramBean.car_selection = request.carid;
        paramBean.service_type = request.sertype;
        paramBean.preferred_route_id = request.preferred_route_id;

        // Optional strings are copied only when non-empty; otherwise the bean keeps its own
        // default.
        if (!StringUtils2.isEmpty(request.subUseCarSrv)) {
            paramBean.sub_use_car_srv = request.subUseCarSrv;
        }


        if (!StringUtils2.isEmpty(request.airDepartTime)) {
            paramBean.air_depart_time = request.airDepartTime;
        }
        if (!StringUtils2.isEmpty(request.airArrivedTime)) {
            paramBean.air_arrived_time = request.airArrivedTime;
        }

        paramBean.depart_time = request.departtime;
        paramBean.realtime = request.isRealtime;
        paramBean.passenger_phone = request.passengerPhone;
        paramBean.poi_from_name = request.from.getDisplayname();
        paramBean.poi_from_addr = request.from.getAddress();
        paramBean.poi_to_name = request.to.getDisplayname();
        paramBean.poi_to_addr = request.to.getAddress();
        paramBean.one_conf = request.oneConf;
        paramBean.is_sub_luxury = request.is_sub_luxury;
        paramBean.driver_id = request.driver_id;
        // Assigned again further down in every case, from FormStore's city code or else
        // CarTypesListManager's ids, so this request value does not reach the bean.
        paramBean.city_open_car = request.cityOpenCar;
        // Origin POI fields are sent only when a POI id exists; srctag repeats the POI type.
        if (!TextUtils.isEmpty(request.from.getPoiId())) {
            paramBean.from_poi_id = request.from.getPoiId();
            paramBean.from_poi_type = request.from.getPoiType();
            paramBean.choose_f_searchid = request.from.getSearchId();
            paramBean.choose_f_srctag = request.from.getPoiType();
        }

        if (!TextUtils.isEmpty(request.to.getPoiId())) {
            paramBean.to_poi_id = request.to.getPoiId();
            paramBean.to_poi_type = request.to.getPoiType();
            paramBean.choose_t_searchid = request.to.getSearchId();
            paramBean.choose_t_srctag = request.to.getPoiType();
        }

        paramBean.user_func = request.func;

        String cityCode = FormStore.getInstance().getCityCode();
        if (!TextUtils.isEmpty(cityCode)) {
            paramBean.city_open_car = cityCode;
        } else {
            paramBean.city_open_car = CarTypesListManager.getCarTypeIds();

        }


        // An empty rule id and "0" both become "0"; any other value, such as "17", is sent
        // unchanged.
        if (!StringUtils2.isEmpty(request.ruleId) && !"0".equals(request.ruleId)) {

            paramBean.rule_id = request.ruleId;
        } else {
            paramBean.rule_id = "0";
        }

        //车型级别选择
        if (!StringUtils2.isEmpty(ConfigManager.getCarLevelSelectedStr())) {
            paramBean.carlevel_selected_str = ConfigManager.getCarLevelSelectedStr();
        }

        // 乘车人数
        int passengerCount = FormStore.getInstance().getPassengerCount();
        // A count of zero or less leaves carpool_seat_num at the bean default.
        if (passengerCount > 0) {
            paramBean.carpool_seat_num = passengerCount;
        }
        //拼车标签
        if (!StringUtils2.isEmpty(request.multiRequireProduct)) {
            paramBean.multi_require_product = request.multiRequireProduct;
        }

        //升级提醒
        UpgradeRemind upgradeRemind = FormStore.getInstance().getUpgradeRemind();
        // from_action is "1" whenever an upgrade reminder exists, and only then is
        // base_upgrade_level set. The base car type is sent only when the selected car id is
        // non-zero and its decimal text equals mUpgradeCarTypes exactly. Example: car 5 with "5"
        // sends mBaseCarType, but car 5 with "5,6" sends "0".
        if (null == upgradeRemind) {
            paramBean.from_action = "0";
        } else {
            paramBean.from_action = "1";
            if (paramBean.car_selection != 0 && !TextUtils.isEmpty(upgradeRemind.mUpgradeCarTypes) && String.valueOf(paramBean.car_selection).equals(upgradeRemind.mUpgradeCarTypes) && !TextUtils.isEmpty(upgradeRemind.mBaseCarType)) {
                paramBean.base_upgrade_level = upgradeRemind.mBaseCarType;
            } else {
                paramBean.base_upgrade_level = "0";
            }
        }

        // 预算单
        BudgetNoteModel budgetNote = FormStore.getInstance().getBudgetNoteModel();
        // Without a budget note, both budget fields keep their defaults.
        if (null != budgetNote) {
            paramBean.budget_center_id = budgetNote.budgetCenterId;
            paramBean.remark_id = budgetNote.remarkId;
        }

        if (!MemberManager.getInstance().isDpaEnabled()) {
            paramBean.use_dpa = 0;
        } else {
            paramBean.use_dpa = 1;
        }

        paramBean.default_car_str = ConfigManager.getDefaultCarStr();
        paramBean.selected_car_str = ConfigManager.getSelectedCarStr();

        return paramBean;
    }
}
