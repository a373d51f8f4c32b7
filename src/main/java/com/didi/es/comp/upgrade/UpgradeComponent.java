/*
 * Chooses the upgrade card's view and presenter from componentContext.orderStatus. Statuses 1005
 * and 10055 get the wait-for-response pair, 10030 gets the confirm pair, and any other status
 * yields null for both. The two factory methods are separate protected hooks, so a subclass that
 * overrides one must keep its status cases in step with the other, or the view and presenter will
 * not match.
 */
package com.didi.es.comp.upgrade;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.upgrade.presenter.BaseUpgradePresenter;
import com.didi.es.comp.upgrade.presenter.UpgradeConfirmPresenter;
import com.didi.es.comp.upgrade.presenter.UpgradeWaitRespPresenter;
import com.didi.es.comp.upgrade.view.UpgradeConfirmView;
import com.didi.es.comp.upgrade.view.UpgradeView;
import com.didi.es.comp.upgrade.view.UpgradeWaitRespView;

public class UpgradeComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return createUpgradePresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createUpgradeView(componentContext, viewGroup);
    }

    /**
     * createView returns this result as the IView as it is, with no wrapping and no null check.
     */
    protected UpgradeView createUpgradeView(ComponentContext componentContext, ViewGroup viewGroup) {
        int outOrderStatus = componentContext.orderStatus;
        switch (outOrderStatus) {
            case 1005:
            case 10055:
                return new UpgradeWaitRespView(componentContext);
            case 10030:
                return new UpgradeConfirmView(componentContext);
        }
        return null;
    }

    /**
     * Mirrors createUpgradeView case for case, and createPresenter returns this result unchanged,
     * null included.
     */
    protected BaseUpgradePresenter createUpgradePresenter(ComponentContext componentContext) {
        int outOrderStatus = componentContext.orderStatus;
        switch (outOrderStatus) {
            case 1005:
            case 10055:
                return new UpgradeWaitRespPresenter(componentContext);
            case 10030:
                return new UpgradeConfirmPresenter(componentContext);
        }
        return null;
    }
}
