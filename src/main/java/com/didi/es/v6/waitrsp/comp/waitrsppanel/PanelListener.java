package com.didi.es.v6.waitrsp.comp.waitrsppanel;

/**
 * A card that the waiting panel sizes itself by: the height it adds to the panel's first stage,
 * whether it is expanded (the panel then shows its handle), and the panel's progress between its
 * stages (0 to 1).
 */
public interface PanelListener extends PanelPresenter {
    int extraHeight();

    boolean isExpanded();

    void onProgress(float progress);
}
