/*
 * Contract through which the host app supplies everything departure selection needs: context and
 * map, business id and keys, user credentials, trip time and endpoints. The default methods let
 * implementers skip the optional switches.
 */
package com.didi.sdk.map.mappoiselect.extra;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.sdk.poibase.model.RpcPoi;

/**
 * 上车点选择由宿主提供的参数：地图、业务、用户凭证和起终点。
 */
public interface IDepartureParamModel {

    Context getContext();

    /**
     * The map that fences, the centre pin and recommend marks are drawn on.
     */
    Map getMap();

    /**
     * Business id; it is sent with address-change notifications and used to build fence config.
     */
    int getBizId();

    String getAcckey();

    /**
     * 地图 SDK 类型，如 "didi"
     */
    String getMapSdkType();

    String getToken();

    String getPhone();

    String getPassengerId();

    /**
     * 用车时间，毫秒；0 表示现在
     */
    long getDepartureTime();

    /**
     * 用户是否在漫游（不在常驻国家）
     */
    boolean isRoaming();

    RpcPoi getStartPoi();

    RpcPoi getDestPoi();

    boolean isPassengerApp();

    /**
     * Implementers that do not override this get DepartureType.DEFAULT.
     */
    default DepartureType getDepartureType() {
        return DepartureType.DEFAULT;
    }

    /**
     * 推荐点过滤方式，0 为不过滤
     */
    default int getFilterRec() {
        return 0;
    }

    /**
     * Defaults to false unless the host overrides it.
     */
    default boolean getSupportRespectOldMode() {
        return false;
    }

    /** Whether the 8.0 controller fetches the address. */
    default boolean isDepartureV8() {
        // False by default, so hosts must opt in to the 8.0 path.
        return false;
    }

    /**
     * 未登录的游客模式
     */
    default boolean isVisitorMode() {
        return false;
    }
}
