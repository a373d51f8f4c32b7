/*
 * Keeps the latest pay-status model and a separately set upgrade reminder in a lazily created
 * singleton, then copies upgrade fields from them into order request parameters. cachePayStatus
 * stores the model and posts it under the upgrade-note tag, and postPayStatus posts it again.
 * applyRequestMakeOrderParam reads the model's own reminder and falls back to "0" for each field.
 * applyBaseUpgradeLevel reads only the reminder given to setUpgradeRemind. In both, from_action is
 * "1" only when that separate reminder is set, and reset clears both sources.
 */
package com.didi.es.biz.privatecar;

import android.text.TextUtils;

import com.didi.es.car.model.EPayStatusModel;
import com.didi.es.car.model.price.UpgradeRemind;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.StringUtils2;

import org.simple.eventbus.EventBus;

public class UpgradeParamManager {

    private static UpgradeParamManager instance;

    private EPayStatusModel payStatusModel;

    private UpgradeRemind upgradeRemind;

    public static UpgradeParamManager getInstance() {
        if (instance == null) {
            instance = new UpgradeParamManager();
        }
        return instance;
    }

    public void cachePayStatus(EPayStatusModel result){
        // Only whether result is null is logged. A null result is still stored and posted.
        TraceLogger.trace("XUpgradeParamManager","cacheNowPayWay" ,"EPayStatusModel result !=null?" + (result != null));
        payStatusModel = result;
        EventBus.getDefault().post(result, "ACTION_MESSAGE_CAR_TYPE_UPGRADE_NOTE");
    }

    public void setUpgradeRemind(UpgradeRemind upgradeRemind){
        this.upgradeRemind = upgradeRemind;
    }

    public void postPayStatus(){
        if(payStatusModel == null){
            return;
        }
        EventBus.getDefault().post(payStatusModel, "ACTION_MESSAGE_CAR_TYPE_UPGRADE_NOTE");
    }

    /**
     * 参数不见得会加，但首先填充默认值
     */
    public void applyRequestMakeOrderParam(RequestParams params){

        String baseCarTypePrice;
        String baseCarType;
        String isUpgrade;
        String ruleId;
        // All four values start at "0", so the keys are still written with "0" when the model or
        // its reminder is missing.
        baseCarTypePrice = baseCarType = isUpgrade =ruleId = "0";

        if(payStatusModel != null && payStatusModel.getUpgradeRemind() != null){
            TraceLogger.trace("XUpgradeParamManager","applyRequestMakeOrderParam" ,"mBaseCarType=" + payStatusModel.getUpgradeRemind().mBaseCarType + ","
                    + "isUpgrade=" + payStatusModel.getUpgradeRemind().isUpgrade
                    + "mOptimalRemind != null?" + (upgradeRemind != null));

            // Each string falls back to "0" when empty. isUpgrade is converted as it stands with
            // String.valueOf.
            baseCarTypePrice = !StringUtils2.isEmpty(payStatusModel.getUpgradeRemind().mBaseCarTypePrice) ? payStatusModel.getUpgradeRemind().mBaseCarTypePrice:"0";
            baseCarType = !StringUtils2.isEmpty(payStatusModel.getUpgradeRemind().mBaseCarType) ? payStatusModel.getUpgradeRemind().mBaseCarType:"0";
            isUpgrade = String.valueOf(payStatusModel.getUpgradeRemind().isUpgrade);
            // ruleId comes from the pay-status model itself, not from its reminder.
            ruleId = !StringUtils2.isEmpty(payStatusModel.mRuleId) ? payStatusModel.mRuleId:"0";
        }

        // A rule_id already in params is kept, and rule_select is then left untouched; both are
        // added only when rule_id is absent.
        if(params.get("rule_id") == null){
            params.put("rule_id", (Object) ruleId);
            params.put("rule_select", (Object) "1");
        }
        params.put("upgrade_base_pay_quota", (Object) baseCarTypePrice);
        params.put("upgrade_base_level", (Object) baseCarType);
        params.put("is_upgrade", (Object) isUpgrade);

        // from_action depends on the upgradeRemind field, not on the model's reminder read above.
        params.put("from_action", (Object) (upgradeRemind == null?"0":"1"));

    }

    public void applyBaseUpgradeLevel(RequestParams requestParams) {
        if(upgradeRemind == null){
            requestParams.put("from_action", (Object) "0");
            return;
        }

        requestParams.put("from_action", (Object) "1");
        String baseLevel = "0";
        // The base level is used only when car_selection, as text, equals mUpgradeCarTypes exactly
        // and both reminder strings are non-empty. For example, car_selection 3 matches "3", but
        // "3,4" does not match.
        if(requestParams.get("car_selection") != null && !TextUtils.isEmpty(upgradeRemind.mUpgradeCarTypes) && TextUtils.equals("" + requestParams.get("car_selection"), upgradeRemind.mUpgradeCarTypes)
                && !TextUtils.isEmpty(upgradeRemind.mBaseCarType)){
            baseLevel = upgradeRemind.mBaseCarType;
        }

        // Always written, with "0" when the selection does not match.
        requestParams.put("base_upgrade_level", (Object) baseLevel);
    }

    public void clearUpgradeRemind(){
        upgradeRemind = null;
    }

    public void reset() {
        payStatusModel = null;
        // Also drops the separate reminder, so later requests send from_action "0".
        clearUpgradeRemind();
    }
}
