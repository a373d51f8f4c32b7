package com.didi.biz.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu's entries that the user's profile last brought (each by its item code), kept for
 * the menu to show or hide its fixed entries.
 */
public class MenuManager {

    private static volatile List<MenuItemModel> menuItems = new ArrayList<>();

    public static void setMenuItems(List<MenuItemModel> items) {
        menuItems = items == null ? new ArrayList<MenuItemModel>() : new ArrayList<>(items);
    }

    public static List<MenuItemModel> getMenuItems() {
        return menuItems;
    }

    /** Whether the profile offers the entry of that code, such as "11" for the approval list. */
    public static boolean hasMenuItem(String itemIdx) {
        return findMenuItem(itemIdx) != null;
    }

    /** The entry of that code, or null when the profile offers none. */
    public static MenuItemModel findMenuItem(String itemIdx) {
        for (MenuItemModel item : menuItems) {
            if (itemIdx != null && itemIdx.equals(item.getItemIdx())) {
                return item;
            }
        }
        return null;
    }
}
