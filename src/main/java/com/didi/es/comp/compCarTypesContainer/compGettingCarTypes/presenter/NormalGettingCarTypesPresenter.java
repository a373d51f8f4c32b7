/*
 * Presenter used when the DNLHelper flag is off. For personage and business car scenes,
 * startGetting requests car types directly. Other scenes need loaded rules and a rule code first;
 * while either is missing, a rule reload is published instead. Only once both are present is the
 * container told to show the getting item.
 */
package com.didi.es.comp.compCarTypesContainer.compGettingCarTypes.presenter;

import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.data.FormStore;
import com.didi.es.data.RuleStore;

public class NormalGettingCarTypesPresenter extends BaseGettingCarTypesPresenter {

    public NormalGettingCarTypesPresenter(ComponentContext context) {
        super(context);
    }

    @Override
    public void startGetting() {
        FormStore formStore = FormStore.getInstance();
        if(SceneId.PERSONAGE_CAR.equals(formStore.getSceneId()) || SceneId.BUSINESS_CAR.equals(formStore.getSceneId())) {
            requestCarTypes();
        }
        else {
            if (!RuleStore.getInstance().hasRules() || TextUtils.isEmpty(formStore.getRuleCode())) {
                doPublish("event_rule_reload");
            }
            else {
                doPublish("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
            }
        }
    }
}
