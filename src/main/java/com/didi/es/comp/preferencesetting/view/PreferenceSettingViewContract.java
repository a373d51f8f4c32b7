/*
 * Contract for the preference view: it shows one content string, and OnSettingClickListener
 * describes the tap callback.
 */
package com.didi.es.comp.preferencesetting.view;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 *
用车偏好设置
 */
public interface PreferenceSettingViewContract<P extends IPresenter> extends IView<P> {

    void setData(String content);

    interface OnSettingClickListener {
        void onSettingClick();
    }

}
