/*
 * Gets text changes from the header's city and address fields with their type, plus the city list
 * being shown or hidden and changes of input focus, which carry the EditText concerned.
 */
package com.sdk.address;

import android.widget.EditText;

import com.sdk.poibase.PoiSelectParam;

/**
 * 选点页顶部栏的回调：城市与地址输入变化、城市列表的显隐、输入框焦点变化
 */
public interface PoiSelectHeaderViewListener {

    void onCitySearchTextChanged(int type, String text);

    void onAddressSearchTextChanged(int type, PoiSelectParam selectParam, String text);

    void onShowCityList();

    void onHideCityList();

    void onEditFocusChanged(boolean hasFocus, EditText editText);
}
