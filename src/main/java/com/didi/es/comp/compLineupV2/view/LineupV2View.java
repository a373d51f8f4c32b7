/*
 * Turns the queue card view into a panel item. show and hide flip a shown flag and call the panel
 * delegate only when the flag really changes, and hasVisibleItems reports that flag. Repeated show
 * or hide calls do nothing.
 */
package com.didi.es.comp.compLineupV2.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.virtual.VirtualComponentParams;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.queue.component.queuecard.view.QueueCardV2View;

public class LineupV2View extends QueueCardV2View implements IView, XPanelItem {

    private boolean shown = false;

    public LineupV2View(Activity activity) {
        super(activity);
    }

    @Override
    public void setPresenter(IPresenter iPresenter) {

    }

    private XPanelListener panelDelegate;

    /**
     * The container argument is unused; only the activity is passed to the superclass.
     */
    public LineupV2View(VirtualComponentParams params, ViewGroup container) {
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

    public void show() {
        if (shown) {
            return;
        }

        shown = true;

        // With no delegate yet, the flag still changes, and setting a delegate later does not
        // repeat the show, so the delegate must be set before show is called.
        if (panelDelegate != null) {
            panelDelegate.show(this);
        }
    }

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
