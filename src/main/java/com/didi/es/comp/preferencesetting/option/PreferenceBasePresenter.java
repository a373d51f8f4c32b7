/*
 * Common presenter type for the preference rows: it binds to PreferenceSettingViewContract and
 * implements that contract's click listener, so each concrete subclass has to supply
 * onSettingClick.
 */
package com.didi.es.comp.preferencesetting.option;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.preferencesetting.view.PreferenceSettingViewContract;

/**
 * 偏好设置基类
 *
 */

public abstract class PreferenceBasePresenter extends IPresenter<PreferenceSettingViewContract> implements PreferenceSettingViewContract.OnSettingClickListener {

    public PreferenceBasePresenter(ComponentContext componentContext) {
        super(componentContext);
    }
}
