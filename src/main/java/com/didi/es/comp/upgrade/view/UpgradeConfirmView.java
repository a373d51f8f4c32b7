package com.didi.es.comp.upgrade.view;

import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.es.travel.core.estimate.response.EUpgradeRemind;

/** The confirm page's upgrade bar: the estimate's upgrade remind (its message for the fixed car type, else the general one). */
public class UpgradeConfirmView extends AbsUpgradeView<EUpgradeRemind> {

    public UpgradeConfirmView(ComponentContext context) {
        super(context);
    }

    @Override
    public void setData(EUpgradeRemind data) {
        if (data == null) {
            show(null, null);
        } else {
            show(TextUtils.isEmpty(data.mBaseUpgradeMessage) ? data.mMessage : data.mBaseUpgradeMessage, null);
        }
    }
}
