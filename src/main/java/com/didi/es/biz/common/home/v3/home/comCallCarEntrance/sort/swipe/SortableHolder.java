/*
 * Callbacks a row holder receives when a gesture picks it up and releases it.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe;

public interface SortableHolder {

    void onItemSelected();

    void onItemCleared();

}
