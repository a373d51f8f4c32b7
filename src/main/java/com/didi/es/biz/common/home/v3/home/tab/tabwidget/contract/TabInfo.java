/*
 * Read-only view of one tab: its title, position index and a count.
 */
package com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract;

public interface TabInfo {
    String getTitle();

    int getIndex();

    int getCount();
}
