/*
 * Plain holder that pairs a panel View with its container type and presenter; the constructor
 * stores all three as given in public, mutable fields.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.model;

import android.view.View;

import com.didi.es.v6.waitrsp.comp.waitrsppanel.PanelPresenter;

public class PanelModel {
    public View view;

    public ContainerType containerType;

    public PanelPresenter presenter;

    public PanelModel(View view, ContainerType type, PanelPresenter presenter) {
        this.view = view;
        containerType = type;
        this.presenter = presenter;
    }

}
