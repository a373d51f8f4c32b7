/*
 * Holds groups of int codes for page state. Each group starts at 1 except DISPLAY_MODE, which
 * starts at 0 with the map. Values repeat across groups, so 2 means both MODE_CITY_LIST and
 * PAGE_CITY and is only meaningful within its group.
 */
package com.sdk.address.util;

/**
 * 地址页的显示状态：确认页显示地图、地址列表或城市列表；途经点页的列表、城市与完成状态。
 */
public final class Constent {

    public static final int DISPLAY_MODE_MAP = 0;
    public static final int DISPLAY_MODE_ADDRESS_LIST = 1;
    public static final int DISPLAY_MODE_CITY_LIST = 2;

    public static final int SHOW_TYPE_ADDRESS = 1;
    public static final int SHOW_TYPE_CITY = 2;

    public static final int PAGE_SEARCH = 1;
    public static final int PAGE_CITY = 2;

    public static final int MODE_ADDRESS_SEARCH = 1;
    public static final int MODE_CITY_LIST = 2;

    public static final int PAGE_STATE_ADDRESS_LIST = 1;
    public static final int PAGE_STATE_CITY_LIST = 2;
    public static final int PAGE_STATE_COMPLETE = 3;

    private Constent() {
    }
}
