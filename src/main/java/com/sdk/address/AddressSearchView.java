/*
 * Display side of the search screen: show a title or POI result, dismiss, toggle input on an
 * EditText, and clear the search.
 */
package com.sdk.address;

import android.widget.EditText;

import com.sdk.poibase.PoiSelectParam;

public interface AddressSearchView {

    // 显示标题
    void showTitle(int type, String text);

    // 显示搜索结果
    void showPoiResult(int searchType, PoiSelectParam rpcPoiArrayList,String inputSearch);

    // 结束搜索
    void dismiss();

    // 是否允许输入
    void setInputEnabled(boolean enabled, EditText editText);

    // 清除搜索结果
    void clearSearch();
}
