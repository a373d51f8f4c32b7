/*
 * Callbacks a search UI fires to report title changes, POI selection, dismissal, input focus
 * changes and cleared results.
 */
package com.sdk.address;

import android.widget.EditText;

import com.sdk.poibase.PoiSelectParam;

public interface AddressSearchListener {

    // 标题变化
    void onTitleChanged(int type, String text);

    // 地址选择后
    void onPoiSelected(int searchType, PoiSelectParam rpcPoiArrayList,String inputSearch);

    // 结束搜索
    void onDismissed();

    // 输入框是否获取焦点
    void onInputFocusChanged(boolean hasFocus, EditText editText);

    // 清除搜索结果
    void onSearchCleared();
}
