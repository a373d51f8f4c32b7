package com.didi.es.v6.waitrsp.comp.waitrsppanel;

/**
 * The export list as a card of the waiting panel: its first screen is the height it adds to the
 * panel's first stage, and the panel's progress sets its height.
 */
public interface ExportHeightCallback extends PanelListener {
    int getExportFirstScreenHeight();

    void setExportHeight(float y);

    boolean isFirstScreenShown();

    @Override
    default int extraHeight() {
        return getExportFirstScreenHeight();
    }

    @Override
    default void onProgress(float progress) {
        setExportHeight(progress);
    }
}
