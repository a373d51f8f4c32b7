/*
 * Callback contract that receives a tab's index when it is selected and when it is unselected.
 */
package com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract;

public interface TabSelectionListener {
    void onTabSelected(int index);

    void onTabUnselected(int index);
}
