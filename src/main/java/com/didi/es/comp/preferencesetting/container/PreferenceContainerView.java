/*
 * Contract the container presenter uses to switch the container's visibility through show and
 * hide.
 */
package com.didi.es.comp.preferencesetting.container;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * 偏好设置容器
 *
 */

public interface PreferenceContainerView<P extends IPresenter> extends IView<P> {

    void show();

    void hide();

}
