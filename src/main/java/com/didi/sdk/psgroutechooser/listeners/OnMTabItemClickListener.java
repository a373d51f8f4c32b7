/*
 * Receives a tab item click together with its MTabItem.ClickType.
 */
package com.didi.sdk.psgroutechooser.listeners;

import com.didi.sdk.psgroutechooser.widget.MTabItem;

public interface OnMTabItemClickListener {
    void onItemClick(MTabItem.ClickType type, MTabItem item);
}
