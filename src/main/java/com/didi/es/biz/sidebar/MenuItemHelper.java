package com.didi.es.biz.sidebar;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.EUserProfileModel;

import java.util.List;

/**
 * The side menu's entries that the user's last profile brought (kept by ConfigManager), each by
 * its item code.
 */
public class MenuItemHelper {

    /** null before any profile is kept. */
    public static List<MenuItemModel> getMenuItems() {
        EUserProfileModel profile = ConfigManager.getInstance().getUserProfile();
        return profile == null ? null : profile.getMenuItems();
    }

    /** Whether the profile offers the entry of that code. */
    public static boolean isEnabled(String itemIdx) {
        List<MenuItemModel> items = getMenuItems();
        if (items != null) {
            for (MenuItemModel item : items) {
                if (itemIdx != null && itemIdx.equals(item.getItemIdx())) {
                    return true;
                }
            }
        }
        return false;
    }
}
