package com.didi.es.biz.web.menu;

import java.util.List;

/**
 * The right-hand menu of the title bar that a page sets up: its items, each with the page function
 * to call when it is clicked.
 */
public class MenuModel {

    public static final String TYPE_REFRESH = "refresh";
    public static final String TYPE_IM = "im";

    public List<MenuItem> menus;

    /** Whether one of the items opens the chat. */
    public boolean hasImMenu() {
        if (menus != null) {
            for (MenuItem item : menus) {
                if (item != null && TYPE_IM.equals(item.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class MenuItem {
        public String title;
        public String type;
        public String callback;

        /** An item that reloads the page instead of calling it. */
        public boolean isRefreshMenu() {
            return TYPE_REFRESH.equals(type);
        }
    }
}
