/*
 * Shared base for the preference rows that fixes their view type to PreferenceSettingViewContract
 * and their presenter type to PreferenceBasePresenter, and holds the preference-type constants; it
 * declares no creation logic, which is left to subclasses.
 */
package com.didi.es.comp.preferencesetting;

import com.didi.component.base.BaseComponent;
import com.didi.es.comp.preferencesetting.option.PreferenceBasePresenter;
import com.didi.es.comp.preferencesetting.view.PreferenceSettingViewContract;

/**
 * 偏好设置
 *
 */
public abstract class PreferenceComponent extends BaseComponent<PreferenceSettingViewContract, PreferenceBasePresenter> {

    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_OTHER = 1;

    public static final String PREFERENCE_TYPE_KEY = "preference_type";


}
