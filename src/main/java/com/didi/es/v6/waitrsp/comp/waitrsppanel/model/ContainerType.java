package com.didi.es.v6.waitrsp.comp.waitrsppanel.model;

/**
 * Where the waiting panel puts a card: the title row, the prediction area, the export list, the
 * communicate card's place, or the space above the panel.
 */
public enum ContainerType {
    TITLE_VIEW,
    EXPECT_VIEW,
    EXPORT_VIEW,
    COMMUNICATE_VIEW,
    TOP_SPACE_VIEW
}
