/*
 * Receives one picked item per column, with null for an empty column, together with a copy of the
 * selected indexes.
 */
package com.didi.sdk.view.picker;

import java.util.List;

/**
 * 选择器的结果：每列选中的项和它们的下标。
 */
public interface OnPickerListener<T> {

    void onResult(List<T> list, int[] intsRow);
}
