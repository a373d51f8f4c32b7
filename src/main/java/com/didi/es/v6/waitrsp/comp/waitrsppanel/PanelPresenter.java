package com.didi.es.v6.waitrsp.comp.waitrsppanel;

/**
 * What a card of the waiting panel hands the panel along with its view (see PanelListener).
 */
public interface PanelPresenter {
}
