package com.didi.biz.ui.widget.xswipemenu;

import java.util.ArrayList;
import java.util.List;

/** The buttons a list row shows when it is swiped open, left to right. */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
