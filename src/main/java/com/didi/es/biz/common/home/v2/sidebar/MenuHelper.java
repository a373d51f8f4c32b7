/*
 * Keeps the side-bar menu lists in static fields shared by the whole process and looks items up by
 * their itemIdx. Lookups scan only the primary list and return the first match. They give false or
 * null when the list or id is null or empty. The secondary list is only stored and returned.
 */
package com.didi.es.biz.common.home.v2.sidebar;

import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.List;

/**
 * 菜单辅助类
 */
public class MenuHelper {
    public static final String TYPE_13 = "13";

    public static final String TYPE_14 = "14";


    public static final String TYPE_APPROVAL = "11";

    /**
     * 管理菜单
     */
    public static List<MenuItemModel> menuItems;

    public static List<MenuItemModel> secondaryMenuItems;

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen by the
     * lookups; null clears the menu.
     */
    public static void setMenuItems(List<MenuItemModel> menuItems) {
        MenuHelper.menuItems = menuItems;
    }

    public static List<MenuItemModel> getMenuItems() {
        return menuItems;
    }

    public static void setSecondaryMenuItems(List<MenuItemModel> secondaryMenuItems) {
        MenuHelper.secondaryMenuItems = secondaryMenuItems;
    }

    public static List<MenuItemModel> getSecondaryMenuItems() {
        return secondaryMenuItems;
    }

    /**
     * @param menuIdx menu id
     * @return whether a menu item with the menu idx exists
     */
    public static boolean containsMenuItem(String menuIdx) {
        // The checks short-circuit, so an unset menu or a blank id simply gives false.
        if (MenuHelper.menuItems != null && !MenuHelper.menuItems.isEmpty()) {
            if (!StringUtils2.isEmpty(menuIdx)) {
                for (MenuItemModel item : MenuHelper.menuItems) {
                    if (menuIdx.equals(item.getItemIdx())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param menuIdx menu id
     * @return menu item matching the menu idx
     */
    public static MenuItemModel findMenuItem(String menuIdx) {
        // Same scan as containsMenuItem but returns the item; with duplicate ids the first one in
        // list order wins.
        if (MenuHelper.menuItems != null && !MenuHelper.menuItems.isEmpty()) {
            if (!StringUtils2.isEmpty(menuIdx)) {
                for (MenuItemModel item : MenuHelper.menuItems) {
                    if (menuIdx.equals(item.getItemIdx())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return menu item for approval
     */

    public static MenuItemModel getApprovalItem() {
        // Looks for itemIdx "11" (TYPE_APPROVAL) and logs the list size, or "null", before
        // scanning.
        List<MenuItemModel> items = MenuHelper.getMenuItems();
        TraceLogger.log("MenuHelper", "getApprovalItem", "MenuItemModel list=" + (items == null ? "null" : items.size()));
        if (items != null && !items.isEmpty()) {
            MenuItemModel item;
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (TYPE_APPROVAL.equals(item.getItemIdx())) {
                    return item;
                }
            }
        }
        return null;
    }

}
