/*
 * Builds the estimate request bean from an ECarPriceRequestParam, mapping trip, car, POI, upgrade
 * and budget fields the same way as the DNL converter in this package. It also sends the device
 * location from LocationManager2. Rule, authentication and scene fields are derived from the
 * request's SceneId, and FormStore's POI name is sent as rule_pk_id. Everything not taken from the
 * request is read from singletons at call time, so the bean reflects the current FormStore,
 * ConfigManager, membership and location state. request.from and request.to must be non-null.
 */
package com.didi.es.biz.ordercreator.cartype;

import android.text.TextUtils;

import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.member.MemberManager;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.car.model.price.UpgradeRemind;
import com.didi.es.comp.compReimbursement.budgetWeb.BudgetNoteModel;
import com.didi.es.data.FormStore;
import com.didi.es.orderAgent.model.param.ECarPriceRequestParam;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.request.EstimateReqParamBean;

public class EstimateParamConverter {

    public static EstimateReqParamBean toEstimateReqParam(ECarPriceRequestParam request) {

        EstimateReqParamBean paramBean = new EstimateReqParamBean();

        paramBean.lat_from = request.from.getLat();
        paramBean.lng_from = request.from.getLng();
        paramBean.lat_to = request.to.getLat();
        paramBean.lng_to = request.to.getLng();

        paramBean.city_id = request.from.getCityId();
        paramBean.to_city_id = request.to.getCityId();

        paramBean.institution_flag = request.institutionFlag;

        // Current device coordinates, sent as strings next to the trip's from and to coordinates.
        paramBean.lng = String.valueOf(LocationManager2.getInstance().getLongitude());
        paramBean.lat = String.valueOf(LocationManager2.getInstance().getLatitude());

        paramBean.car_selection = request.carid;
        paramBean.service_type = request.sertype;
        paramBean.preferred_route_id = request.preferred_route_id;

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
        // Assigned again below in every case, from FormStore's city code or else
        // CarTypesListManager's ids, so this request value does not reach the bean.
        paramBean.city_open_car = request.cityOpenCar;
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


        SceneId sceneId = request.sceneId;
        // A rule id counts only when it is non-empty, not "0", and the scene is neither
        // PERSONAGE_CAR nor BUSINESS_CAR. In that case rule_select and is_authentication are 1;
        // otherwise the rule id becomes "0" and both flags are 0.
        if (!StringUtils2.isEmpty(request.ruleId) && !"0".equals(request.ruleId) && !SceneId.PERSONAGE_CAR.equals(sceneId) && !SceneId.BUSINESS_CAR.equals(sceneId)) {



            paramBean.rule_id = request.ruleId;
            paramBean.rule_select = 1;
            //规则ID存在，并且不是个人/公务用车，需要验证
            paramBean.is_authentication = 1;

        } else {
            paramBean.rule_id = "0";
            paramBean.rule_select = 0;
            paramBean.is_authentication = 0;
        }

        // ruleSource is 3 for TRAVEL, and 2 for BUSINESS or for REPLACE once FormStore reports the
        // address resolved. Every other scene gets 1. rule_type repeats the scene id only below
        // 100: id 105 gives rule_type 0 with scene_id 105.
        if (sceneId != null) {
            int ruleSource = SceneId.TRAVEL.equals(sceneId) ? 3 :
                    (!SceneId.BUSINESS.equals(sceneId) && (!SceneId.REPLACE.equals(sceneId) || !FormStore.getInstance().isAddressResolved())) ? 1 : 2;
            paramBean.rule_type = sceneId.getScenId() >= 100 ? 0 : sceneId.getScenId();
            paramBean.rule_source = ruleSource;
            paramBean.scene_id = sceneId.getScenId();

            //个人/公务用车，改成非人脸认证
            if (SceneId.PERSONAGE_CAR.equals(sceneId) || SceneId.BUSINESS_CAR.equals(sceneId)) {
                paramBean.is_authentication = 0;
            }

        } else {
            // Without a scene, rule_type and rule_source are both 0 and scene_id keeps the bean
            // default.
            paramBean.rule_type = 0;
            paramBean.rule_source = 0;
        }

        //车型级别选择
        if (!StringUtils2.isEmpty(ConfigManager.getCarLevelSelectedStr())) {
            paramBean.carlevel_selected_str = ConfigManager.getCarLevelSelectedStr();
        }

        // 乘车人数
        int passengerCount = FormStore.getInstance().getPassengerCount();
        if (passengerCount > 0) {
            paramBean.carpool_seat_num = passengerCount;
        }
        //拼车标签
        if (!StringUtils2.isEmpty(request.multiRequireProduct)) {
            paramBean.multi_require_product = request.multiRequireProduct;
        }

        //升级提醒
        UpgradeRemind upgradeRemind = FormStore.getInstance().getUpgradeRemind();
        // Same upgrade rule as the DNL converter: the base car type is sent only when the selected
        // id's text equals mUpgradeCarTypes exactly; otherwise base_upgrade_level is "0".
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
        if (null != budgetNote) {
            paramBean.budget_center_id = budgetNote.budgetCenterId;
            paramBean.remark_id = budgetNote.remarkId;
        }

        // rule_pk_id carries FormStore's POI name, not a value from the request.
        paramBean.rule_pk_id = FormStore.getInstance().getPoiName();

        // use_dpa is 1 when MemberManager reports DPA enabled and 0 otherwise.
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
