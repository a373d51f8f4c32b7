/*
 * Keeps at most one footer per type, sorted by type in a TreeMap. Whenever a footer is added, all
 * footers are re-attached so that their order on the list matches the order of their types.
 */
package com.sdk.address.address.view;

import android.view.View;
import android.widget.ListView;

import java.util.Map;
import java.util.TreeMap;

/**
 * 地址列表的底部视图，按类型排序：1 地图选点入口，2 底部留白，3 数据来源标识。
 * 同一类型只留一个，增删后按类型顺序重新挂到列表底部。
 */
public class PoiSelectFooterManager {

    private final ListView listView;
    private final TreeMap<Integer, View> footers = new TreeMap<>();

    public PoiSelectFooterManager(ListView listView) {
        this.listView = listView;
    }

    public void addFooter(int type, View view) {
        // A null view, or the same view already stored under this type, does nothing. A different
        // view replaces the stored one.
        if (view == null || footers.get(type) == view) {
            return;
        }
        // Detaching and re-adding every footer puts a new type in its sorted place: adding 2 to
        // {1, 3} gives 1, 2, 3 at the bottom. Footers are added as not selectable.
        for (View footer : footers.values()) {
            listView.removeFooterView(footer);
        }
        footers.put(type, view);
        for (Map.Entry<Integer, View> entry : footers.entrySet()) {
            listView.addFooterView(entry.getValue(), null, false);
        }
    }

    public void removeFooter(int type, View view) {
        View footer = footers.get(type);
        // A null view removes whatever is stored under the type; otherwise only that exact view is
        // removed.
        if (footer != null && (view == null || footer == view)) {
            listView.removeFooterView(footer);
            footers.remove(type);
        }
    }

    public void show(int type, View view) {
        addFooter(type, view);
    }

    public void hide(int type, View view) {
        removeFooter(type, view);
    }
}
