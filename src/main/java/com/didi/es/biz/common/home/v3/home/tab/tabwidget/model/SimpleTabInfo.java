/*
 * Plain TabInfo holder whose getters return public fields set in the constructor. Because the
 * fields are public and mutable, any later assignment shows through the getters.
 */
package com.didi.es.biz.common.home.v3.home.tab.tabwidget.model;

import com.didi.es.biz.common.home.v3.home.tab.tabwidget.contract.TabInfo;

public class SimpleTabInfo implements TabInfo {
    public String title;
    public int    index;
    public int    count;

    public SimpleTabInfo(String title, int index, int count){
        this.title=title;
        this.index = index;
        this.count = count;
    }
    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getCount() {
        return this.count;
    }
}
