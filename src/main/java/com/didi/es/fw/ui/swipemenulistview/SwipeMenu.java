package com.didi.es.fw.ui.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown beside a list row swiped open.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
