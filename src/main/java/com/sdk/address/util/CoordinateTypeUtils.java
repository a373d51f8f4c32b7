/*
 * Maps a map vendor to its coordinate-system string and lowercase name, and gives the default map
 * padding.
 */
package com.sdk.address.util;

import android.content.Context;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.Padding2;

import java.util.Locale;

/**
 * 地图服务商对应的坐标系与名称，以及选点地图的默认边距。
 */
public final class CoordinateTypeUtils {

    private CoordinateTypeUtils() {
    }

    /**
     * Google 地图用 wgs84，其余用 gcj02
     */
    public static String getCoordinateType(MapVendor vendor) {
        // Any other vendor, including null, gets gcj02.
        return vendor == MapVendor.GOOGLE ? "wgs84" : "gcj02";
    }

    public static String getMapSdkType(MapVendor vendor) {
        // Locale.ROOT keeps the lowercase name the same whatever the device locale is.
        return vendor == null ? null : vendor.name().toLowerCase(Locale.ROOT);
    }

    /**
     * 底部留出卡片的高度
     */
    public static Padding2 getDefaultPadding(Context context) {
        // Padding is at the bottom only. For example, 112 dp at density 3 gives 336 px through
        // dp2px.
        return new Padding2(0, 0, 0, DensityUtil.dp2px(context, 112f));
    }
}
