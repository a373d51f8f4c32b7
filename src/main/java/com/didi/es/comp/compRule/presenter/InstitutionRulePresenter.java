/*
 * Shows the company's institution name on the rule row from the current estimate, and opens the
 * institution page on tap. onStart subscribes to "event_on_rule_reimbursement_state_changed" and
 * then publishes "event_on_form_rule_change"; the listener reads the estimate result from
 * FormStore each time it runs. onStop unsubscribes, clears the cached rule, rule code and POI name
 * in FormStore unless the scene is travel or business, and clears RuleStore when its rules are not
 * loaded.
 */
package com.didi.es.comp.compRule.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compRule.RuleContract;
import com.didi.es.data.FormStore;
import com.didi.es.data.RuleStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EInstitutionInfo;

/**
 * {@link RuleContract.RulePresenter}公司用车条款
 */

public class InstitutionRulePresenter extends RuleContract.RulePresenter {

    /**
     * Shared FormStore singleton; onStop reads the scene id from it and clears cached data in it.
     */
    private final FormStore dataManager = FormStore.getInstance();

    /**
     * Kept so onRuleClick can reach the host activity to open the web page.
     */
    private final ComponentContext componentContext;

    public InstitutionRulePresenter(ComponentContext context) {
        super(context);
        componentContext = context;
    }

    /**
     * A false payload leaves the row as it is. On true the row is shown at once, then hidden only
     * when institution info exists but showInstitution is not 1 or the name is empty. If the
     * result or its info is null, the row stays shown with its old text. For example,
     * showInstitution 1 with a non-empty name shows the row with that name, while showInstitution
     * 0 hides it.
     */
    private final BaseEventPublisher.OnEventListener<Boolean> ruleChangeListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean showRule) {
            if (showRule) {
                view.show();
                ECarPriceRequestResult result = FormStore.getInstance().getEstimateResult();
                if(result != null && result.getInstitutionInfo()!=null){
                    if(result.getInstitutionInfo().showInstitution == 1 && !StringUtils2.isEmpty(result.getInstitutionInfo().institutionName)){
                        view.show();
                        view.setRule(result.getInstitutionInfo().institutionName);
                    }else{
                        view.hide();
                    }
                }
            }
        }
    };

    @Override
    protected void onStart(Bundle state) {
        // Subscribing first means the listener is already in place for any state event sent in
        // reply to the publish below.
        subscribe("event_on_rule_reimbursement_state_changed", ruleChangeListener);
        doPublish("event_on_form_rule_change");
    }

    @Override
    protected void onStop() {
        unsubscribe("event_on_rule_reimbursement_state_changed", ruleChangeListener);
        final SceneId sceneId = dataManager.getSceneId();
        if(!SceneId.TRAVEL.equals(sceneId) && !SceneId.BUSINESS.equals(sceneId)){
            //场景id不是商务、差旅才需要清除费用说明的缓存数据
            dataManager.setRule((Rule) null);
            dataManager.setRuleCode(null);
            dataManager.setPoiName(null);
        }
        // Rules are cleared only when RuleStore reports them as not loaded.
        if(!RuleStore.getInstance().isRulesLoaded()){
            RuleStore.getInstance().clearRules();
        }
    }

    @Override
    public void onRuleClick() {
        // A tap does nothing unless DNLHelper is enabled and the estimate has institution info
        // with showInstitution 1 and a non-empty URL. The page opens with the institution name as
        // title and a "token=" parameter.
        if(DNLHelper.getInstance().isEnabled()){
            ECarPriceRequestResult result = FormStore.getInstance().getEstimateResult();
            if(result != null && result.getInstitutionInfo()!=null){
                EInstitutionInfo instInfo = result.getInstitutionInfo();
                if(instInfo.showInstitution == 1 && !StringUtils2.isEmpty(instInfo.institutionUrl)){
                    EsFusionWebActivity.launch(
                        componentContext.getActivity(),
                        instInfo.institutionUrl,
                        instInfo.institutionName,
                        false,
                        "token=" + CarPreferences.getInstance3().getToken()
                    );
                }
            }
        }
    }
}
