/*
 * Scenes shown on the home screen, each with a numeric id, a name string resource, an icon
 * drawable and a type string. Lookups scan values() in declaration order, either by numeric id
 * (from, contentsSceneId) or by type string (fromTypeStr). Unmatched input falls back to NO_DATA,
 * whose id is -1. getSceneName resolves the name from resources on every call.
 */
package com.didi.biz.order;

import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;

public enum SceneId {


    X_SCENE(103, R.string.zijia_and_tongxing, R.drawable.home_icon_zijia ,""),
    /**
     * Negative ids mark loading and empty states rather than real scenes; they share one icon and
     * an empty type string.
     */
    LOAD_FAIL(-3, R.string.scene_name_load_fail, R.drawable.home_icon_quanxian ,""),// 加载失败
    LOADING(-2, R.string.scene_name_loading, R.drawable.home_icon_quanxian ,""),// 加载中
    NO_DATA(-1, R.string.scene_name_nodata, R.drawable.home_icon_quanxian ,""),// 无数据
    OVERTIME(1, R.string.scene_name_overtime, R.drawable.home_icon_jiaban, "overtime"),// 加班（用车）
    COMMUTE(2, R.string.scene_name_commute, R.drawable.home_icon_wangfan, "office"),// 上下班（用车）
    PICKUP_OR_SEND(4, R.string.scene_name_pickup_or_send, R.drawable.home_icon_jiesongji, "airport"),// 接送机/站
    REPLACE(7, R.string.scene_name_replace, R.drawable.home_icon_daijiao,"guest"),
    PROJECT(3, R.string.scene_name_project, R.drawable.home_icon_shangwu,"project"),// 项目(使用)
    BUSINESS(102, R.string.scene_name_business, R.drawable.home_icon_shangwu,"business"),// 商务差旅
    TRAVEL(101, R.string.scene_name_travel, R.drawable.home_icon_chalv,"trip"),// 出差旅行
    CALL_CAR_HELPER(104,R.string.scene_name_call_car_helper, R.drawable.home_icon_zhushou,"call_car_helper")//帮别人叫车
    ;

    /**
     * Key names only; nothing in this enum reads them.
     */
    public static final String SCNNEID_NAME_KEY = "sceneName";
    public static final String SCNNEID_KEY = "sceneTypeId";

    /**
     * Source codes 0 to 3, declared here and not used by this enum itself.
     */
    public static final int OLD_SCENE_SOURCE = 0;
    public static final int COMMON_SCENE_SOURCE = 1;
    public static final int APPROVE_SCENE_SOURCE = 2;
    public static final int TRAVEL_SCENE_SOURCE = 3;

    /**
     * Final fields set once by the constructor; declaration order of the constants does not affect
     * id lookups because the ids are distinct.
     */
    private final int SCENE_NAME_RES_ID;
    private final int SCENE_ID;
    private final int ICON_ID;//对应场景id的图标
    private final String TYPE_STR;//场景类型

    SceneId(int sceneId, int sceneNameResId, int mIconId, String typeStr) {
        SCENE_ID = sceneId;
        SCENE_NAME_RES_ID = sceneNameResId;
        ICON_ID = mIconId;
        TYPE_STR = typeStr;
    }

    /**
     * Returns the first constant whose id matches, or NO_DATA; for example, from(7) gives REPLACE
     * and from(5) gives NO_DATA.
     */
    public static SceneId from(int sceneId) {
        SceneId _sceneId = NO_DATA;
        for (SceneId iter : SceneId.values()) {
            if (sceneId == iter.SCENE_ID) {
                _sceneId = iter;
                break;
            }
        }
        return _sceneId;
    }

    /**
     * Reports a miss instead of falling back. contentsSceneId(-1) is true because NO_DATA itself
     * uses -1.
     */
    public static boolean contentsSceneId(int sceneTypeId) {
        boolean contents = false;
        for (SceneId sceneId : SceneId.values()) {
            if(sceneTypeId == sceneId.SCENE_ID) {
                contents = true;
                break;
            }
        }
        return contents;
    }

    /**
     * Returns an id, not a constant. Four constants share the empty type string, so
     * fromTypeStr("") matches X_SCENE first and returns 103, while an unknown string returns -1.
     * typeStr must not be null, because equals is called on it.
     */
    public static int fromTypeStr(String typeStr) {
        int sceneId = NO_DATA.getScenId();
        for (SceneId iter : SceneId.values()) {
            if (typeStr.equals(iter.TYPE_STR)) {
                sceneId = iter.getScenId();
                break;
            }
        }
        return sceneId;
    }

    public int getScenId() {
        return SCENE_ID;
    }

    public int getSceneIcon(){
        return ICON_ID;
    }

    /**
     * Resolved through ResourceUtils on every call and not cached, so the text follows the current
     * resources.
     */
    public String getSceneName() {
        return ResourceUtils.getString(SCENE_NAME_RES_ID);
    }
}
