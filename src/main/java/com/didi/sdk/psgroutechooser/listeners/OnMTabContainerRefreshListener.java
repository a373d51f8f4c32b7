/*
 * Tab container hooks: each newly shown MTabItem, then the full list when updating ends.
 */
package com.didi.sdk.psgroutechooser.listeners;

import com.didi.sdk.psgroutechooser.widget.MTabItem;

import java.util.List;

public interface OnMTabContainerRefreshListener {
    void onNewTabItemShow(MTabItem item);

    void onUpdateFinished(List<MTabItem> tabItems);
}
