package com.didi.biz.config.store;

import com.didi.biz.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry types the user may order with: the user's car power, a comma-separated list of
 * types ("1,2,4"), as the profile saved it; null before any was saved.
 */
public class EntrancePermissionStore {

    public static List<String> getPermittedEntranceTypes() {
        String power = ConfigManager.getInstance().getCarPower();
        if (power == null || power.isEmpty()) {
            return null;
        }
        List<String> types = new ArrayList<>();
        for (String type : power.split(",")) {
            if (!type.trim().isEmpty()) {
                types.add(type.trim());
            }
        }
        return types;
    }
}
