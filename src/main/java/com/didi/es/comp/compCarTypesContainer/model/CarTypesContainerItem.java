/*
 * Names which child of the car types container to show; each constant carries a fixed int from 1
 * to 4.
 */
package com.didi.es.comp.compCarTypesContainer.model;

public enum CarTypesContainerItem {
    CARTYPES_SHOW_GETTING_ITEM(1),
    CARTYPES_SHOW_CARTYPES_ITEM(2),
    CARTYPES_SHOW_REFRESH_ITEM(3),
    CARTYPES_SHOW_LOADING_ITEM(4);

    private final int value;
    CarTypesContainerItem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
