/*
 * Presenter for the nav-back view. Its lifecycle hooks only forward to the base class. It keeps
 * the component context it was built with and a PanelController handed in through setPanel.
 */
package com.didi.es.v6.waitrsp.comp.navback.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.es.v6.waitrsp.comp.navback.NavBackContract;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelController;

public class NavBackPresenter extends NavBackContract.Presenter {
    /**
     * Kept separately from the inherited componentContext field, which this constructor leaves
     * unassigned.
     */
    private ComponentContext component;
    private PanelController panel;

    public NavBackPresenter(ComponentContext component) {
        super(component);
        this.component = component;
    }

    /**
     * Each lifecycle override below only calls super, so these hooks keep the base presenter's
     * behaviour.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
    }

    /**
     * Replaces any earlier panel reference; passing null clears it.
     */
    public void setPanel(PanelController panel) {
        this.panel = panel;
    }


}
