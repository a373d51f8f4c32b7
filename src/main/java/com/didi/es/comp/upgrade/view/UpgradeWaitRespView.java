package com.didi.es.comp.upgrade.view;

import com.didi.component.core.ComponentContext;
import com.didi.es.car.model.WaitResRecommendMessage;

/** The waiting page's upgrade bar: the title of the recommend message that offers an upgrade, with its button. */
public class UpgradeWaitRespView extends AbsUpgradeView<WaitResRecommendMessage> {

    public UpgradeWaitRespView(ComponentContext context) {
        super(context);
    }

    @Override
    public void setData(WaitResRecommendMessage data) {
        show(data == null || data.upgradeRemind == null ? null : data.title,
                data == null ? null : data.buttonTitle);
    }
}
