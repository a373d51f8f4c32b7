/*
 * View contract for the panel: it extends `j` and adds binding a PanelModel with layout params,
 * plus setting a group height.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.view;

import android.view.ViewGroup;

import com.didi.component.core.j;
import com.didi.es.v6.waitrsp.comp.waitrsppanel.model.PanelModel;

public interface PanelView extends j {
    void bind(PanelModel panelModel, ViewGroup.LayoutParams params);
    void setGroupHeight(int height);
}
