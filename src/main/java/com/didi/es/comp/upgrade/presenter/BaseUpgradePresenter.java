/*
 * Shared base for the upgrade presenters: it keeps the component context in a field for subclasses
 * and leaves the upgrade-button action, performUpgrade, to each subclass.
 */
package com.didi.es.comp.upgrade.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.upgrade.view.UpgradeView;

public abstract class BaseUpgradePresenter extends IPresenter<UpgradeView>{

    protected ComponentContext component;

    public BaseUpgradePresenter(ComponentContext componentContext){
        super(componentContext);
        component = componentContext;
    }

    public abstract void performUpgrade();
}
