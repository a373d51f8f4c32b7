package com.didi.es.biz.config.manager;

import com.didi.es.biz.common.data.AppPreferences;

/**
 * The car the user ordered last (car type, combo and level), kept for the next form, and the
 * one picked on the current form. A selection goes to the estimate as "carType_combo_level".
 */
public final class ConfigManager {

    private static final String KEY_CAR_TYPE = "order_car_type_id";
    private static final String KEY_COMBO = "order_combo_type";
    private static final String KEY_LEVEL = "order_level_type";
    private static final String KEY_CITY = "order_city_id";

    private static String requireLevel;
    private static int comboType = -1;
    private static int levelType;

    private ConfigManager() {
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance2();
    }

    /** Keeps the ordered car as the default of the next form. */
    public static void recordSelection(int carTypeId, int combo, int level) {
        prefs().putInt(KEY_CAR_TYPE, carTypeId);
        prefs().putInt(KEY_COMBO, combo);
        prefs().putInt(KEY_LEVEL, level);
    }

    public static void saveOrderConfig(int carTypeId, int combo, int level) {
        recordSelection(carTypeId, combo, level);
    }

    public static void saveCarSelection(int carTypeId, int combo) {
        recordSelection(carTypeId, combo, getLevelType());
    }

    /** The car type of the last order; 0 without one. */
    public static int getCarTypeId() {
        return prefs().getIntWithDefault(KEY_CAR_TYPE, 0);
    }

    public static int getProductId() {
        return getCarTypeId();
    }

    /** The combo of the last order (4 is carpool); -1 without one. */
    public static int getComboType() {
        return prefs().getIntWithDefault(KEY_COMBO, -1);
    }

    public static int getCarLevel() {
        return getComboType();
    }

    public static int getLevelType() {
        return prefs().getIntWithDefault(KEY_LEVEL, 0);
    }

    /** The car picked on the current form. */
    public static void saveLevel(String level, int type) {
        requireLevel = level;
        levelType = type;
    }

    public static void saveComboType(int combo) {
        comboType = combo;
    }

    /** Forgets the car picked on the current form. */
    public static void reset() {
        requireLevel = null;
        comboType = -1;
        levelType = 0;
    }

    /** The level picked on the current form; "" before one is picked. */
    public static String getCarLevelSelectedStr() {
        return requireLevel == null ? "" : requireLevel;
    }

    /** The last order's car, "carType_combo_level"; "" without one. */
    public static String getDefaultCarStr() {
        int carTypeId = getCarTypeId();
        return carTypeId == 0 ? "" : carTypeId + "_" + getComboType() + "_" + getLevelType();
    }

    /** The car picked on the current form, "level_combo_levelType"; "" before one is picked. */
    public static String getSelectedCarStr() {
        return requireLevel == null ? "" : requireLevel + "_" + comboType + "_" + levelType;
    }

    /** The city the car types were last fetched for. */
    public static String getSavedCityId() {
        return prefs().getStringWithDefault(KEY_CITY, "");
    }

    public static void saveCityId(String cityId) {
        prefs().putString(KEY_CITY, cityId);
    }
}
