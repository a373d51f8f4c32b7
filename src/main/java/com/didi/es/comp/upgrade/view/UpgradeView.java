package com.didi.es.comp.upgrade.view;

import com.didi.component.core.IView;
import com.didi.es.comp.upgrade.presenter.BaseUpgradePresenter;

/**
 * The car upgrade view: shows the upgrade offer that its page received (the estimate's upgrade
 * remind on the confirm page, the recommend message while waiting for a driver).
 */
public interface UpgradeView<T> extends IView<BaseUpgradePresenter> {

    void setData(T data);
}
