/*
 * Catalogs ordering scenes. Each holds a numeric scene id, a name string resource, a home icon, a
 * type string and a menu icon. Lookup is by id through from and contentsSceneId, or by type string
 * through fromTypeStr, and misses map to NO_DATA (-1). Negative ids mark load states rather than
 * real scenes. getSceneName turns the stored resource id into text on each call.
 */
package com.didi.es.biz.ordercreator;

import com.didi.es.base.util.ResUtils;
import com.didi.es.psngr.R;
import com.didi.hotpatch.Hack;

/**
 * 获取场景
 */
public enum SceneId {
    /**
     * All three resource ids are 0, so getSceneIcon and getMENU_RES_ID return 0 for UNKNOWN.
     */
    UNKNOWN(0, 0, 0, "未知", 0),

    /**
     * X_SCENE, LOAD_FAIL, LOADING and NO_DATA all have an empty type string. fromTypeStr("")
     * therefore returns 103, because X_SCENE is the first match in declaration order.
     */
    X_SCENE(103, R.string.zijia_and_tongxing, R.drawable.home_icon_zijia, "", R.drawable.h5_ic_qx_siche),

    /**
     * These three status entries have negative ids and a menu icon of 0.
     */
    LOAD_FAIL(-3, R.string.scene_name_load_fail, R.drawable.home_icon_quanxian, "", 0),
    LOADING(-2, R.string.scene_name_loading, R.drawable.home_icon_quanxian, "", 0),
    NO_DATA(-1, R.string.scene_name_nodata, R.drawable.home_icon_quanxian, "", 0),

    OVERTIME(1, R.string.scene_name_overtime, R.drawable.home_icon_jiaban, "overtime", R.drawable.h5_ic_qx_jiaban),
    COMMUTE(2, R.string.scene_name_commute, R.drawable.home_icon_wangfan, "office", R.drawable.h5_ic_qx_tongqin),
    PICKUP_OR_SEND(4, R.string.scene_name_pickup_or_send, R.drawable.home_icon_jiesongji, "airport", R.drawable.h5_ic_qx_jiesongji),
    REPLACE(7, R.string.scene_name_replace, R.drawable.home_icon_daijiao, "guest", R.drawable.h5_ic_qx_daijiaoche),
    PROJECT(3, R.string.scene_name_project, R.drawable.home_icon_shangwu, "project", R.drawable.h5_ic_qx_shangwu),

    BUSINESS(102, R.string.scene_name_business, R.drawable.home_icon_shangwu, "business", R.drawable.h5_ic_qx_shenqing),
    TRAVEL(101, R.string.scene_name_travel, R.drawable.home_icon_chalv, "trip", R.drawable.h5_ic_qx_chailv),
    CALL_CAR_HELPER(104, R.string.scene_name_call_car_helper, R.drawable.home_icon_zhushou, "call_car_helper", R.drawable.h5_ic_qx_xiaodi),
    INNER_CARPOOL(105, R.string.scene_name_inner_carpool, R.drawable.home_icon_zijia, "inner_carpool", R.drawable.h5_ic_qx_siche),
    GOVERNMENT_CAR(106, R.string.scene_name_government_car, R.drawable.home_ic_gongwu, "government_car", R.drawable.h5_ic_qx_gongwu),

    PERSONAGE_CAR(201, R.string.scene_name_personage_car, R.drawable.home_ic_gongwu, "personage_car", R.drawable.h5_ic_qx_geren),
    MORE_RIGHT(202, R.string.scene_name_more_right, R.drawable.home_ic_gongwu, "more_right", R.drawable.h5_ic_qx_qxshuoming),
    APPLY_USE_CAR(203, R.string.scene_name_apply, R.drawable.home_ic_gongwu, "apply_use_car", R.drawable.h5_ic_qx_shenqing),
    BUSINESS_CAR(205, R.string.scene_name_business_car, R.drawable.home_ic_gongwu, "business_car", R.drawable.h5_ic_qx_gongwu),
    HOTEL(301, R.string.scene_name_hotel, R.drawable.home_ic_gongwu, "hotel", R.drawable.h5_ic_qx_gongwu),
    GESHUI(302, R.string.scene_name_geshui, R.drawable.home_ic_gongwu, "geshui", R.drawable.h5_ic_qx_gongwu),

    /**
     * The DNL entries reuse the name and icons of TRAVEL, BUSINESS and REPLACE but have their own
     * ids and type strings, so lookups keep them apart.
     */
    DNL_TRAVEL(1101, R.string.scene_name_travel, R.drawable.home_icon_chalv, "dnl_trip", R.drawable.h5_ic_qx_chailv),
    DNL_BUSINESS(1102, R.string.scene_name_business, R.drawable.home_icon_shangwu, "dnl_business", R.drawable.h5_ic_qx_shenqing),
    DNL_REPLACE(1007, R.string.scene_name_replace, R.drawable.home_icon_daijiao, "dnl_guest", R.drawable.h5_ic_qx_daijiaoche);

    public static final String SCNNEID_KEY = "sceneTypeId";

    public static final String SCNNEID_NAME_KEY = "sceneName";

    /**
     * Final and set once in the constructor. SCENE_ID is the value matched by from and
     * contentsSceneId, and TYPE_STR by fromTypeStr.
     */
    private final int SCENE_ID;
    private final int SCENE_NAME_RES_ID;
    private final int ICON_ID;
    private final String TYPE_STR;
    private final int MENU_RES_ID;

    SceneId(int sceneId, int sceneNameResId, int icon, String typeStr, int menuId) {
        SCENE_ID = sceneId;
        SCENE_NAME_RES_ID = sceneNameResId;
        ICON_ID = icon;
        TYPE_STR = typeStr;
        MENU_RES_ID = menuId;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * 获取未授权前 scene source 标识
     */
    public static final int OLD_SCENE_SOURCE = 0;

    /**
     * 获取common 场景 scene source 标识
     */
    public static final int COMMON_SCENE_SOURCE = 1;

    /**
     * 获取审批单场景 scene source 标识
     */
    public static final int APPROVE_SCENE_SOURCE = 2;

    /**
     * 获取行程单场景 scene source 标识
     */
    public static final int TRAVEL_SCENE_SOURCE = 3;

    /**
     * Returns the first match in declaration order. An unknown id such as 999 gives NO_DATA, whose
     * id is -1, so a miss looks the same as asking for -1.
     */
    public static SceneId from(int sceneId) {
        for (SceneId id : values()) {
            if (sceneId == id.SCENE_ID) {
                return id;
            }
        }
        return SceneId.NO_DATA;
    }

    /**
     * 是否包含此场景
     */
    public static boolean contentsSceneId(int sceneId) {

        // Same scan as from, but a miss returns false. This separates an unknown id from NO_DATA's
        // -1.
        for (SceneId id : values()) {
            if (sceneId == id.SCENE_ID) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据TYPE_STR 对应 SCENE_ID
     */
    public static int fromTypeStr(String typeStr) {
        // equals is called on the argument, so a null typeStr throws NullPointerException. For
        // example, "trip" gives 101, "dnl_trip" gives 1101, and an unmatched string gives -1.
        for (SceneId id : values()) {
            if (typeStr.equals(id.TYPE_STR)) {
                return id.getScenId();
            }
        }
        return SceneId.NO_DATA.getScenId();
    }

    public int getScenId() {
        return SCENE_ID;
    }

    public int getSceneIcon() {
        return ICON_ID;
    }

    public int getMENU_RES_ID() {
        return MENU_RES_ID;
    }

    /**
     * Looks up the text through ResUtils on every call instead of storing it.
     */
    public String getSceneName() {
        return ResUtils.getString(SCENE_NAME_RES_ID);
    }
}
