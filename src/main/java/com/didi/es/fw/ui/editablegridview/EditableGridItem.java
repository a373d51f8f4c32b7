package com.didi.es.fw.ui.editablegridview;

/**
 * An entry of an editable grid, such as a use-car scene or an approval institution.
 */
public abstract class EditableGridItem {
}
