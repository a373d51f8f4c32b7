/*
 * Both calls pass the text together with the current activity and address type.
 */
package com.sdk.poibase;

import android.app.Activity;

/**
 * 选点页的搜索文字交给宿主：输入变化时和发起搜索时。
 */
public interface SearchTextCallback {

    void onSearchTextChanged(String text, Activity activity, int addressType);

    void onSearchText(String text, Activity activity, int addressType);
}
