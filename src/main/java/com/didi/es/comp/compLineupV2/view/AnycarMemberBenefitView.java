/*
 * A panel item that keeps its own visibility flag and panel delegate. It redeclares both as
 * private fields and overrides hasVisibleItems, setXPanelDelegate, show and hide, so the copies in
 * LineupV2View go unused. The panel is told to show or hide this view only when the flag actually
 * changes.
 */
package com.didi.es.comp.compLineupV2.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;

public class AnycarMemberBenefitView extends LineupV2View implements IView, XPanelItem {

    private boolean shown = false;

    public AnycarMemberBenefitView(Activity activity) {
        super(activity);
    }

    @Override
    public void setPresenter(IPresenter iPresenter) {

    }

    private XPanelListener panelDelegate;

    /**
     * The container argument is ignored; only the activity is passed to the superclass.
     */
    public AnycarMemberBenefitView(VirtualComponentParams params, ViewGroup container) {
        super(params.getActivity());
    }

    @Override
    public boolean hasVisibleItems() {
        return shown;
    }

    @Override
    public void setXPanelDelegate(XPanelListener panelDelegate) {
        this.panelDelegate = panelDelegate;
    }

    @Override
    public void show() {
        if (shown) {
            return;
        }

        shown = true;

        if (panelDelegate != null) {
            panelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        if (!shown) {
            return;
        }

        shown = false;

        if (panelDelegate != null) {
            panelDelegate.hide(this);
        }
    }
}
