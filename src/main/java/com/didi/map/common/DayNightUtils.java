package com.didi.map.common;

import android.support.annotation.Keep;

/**
 * 日夜模式相关API
 */
@Keep
public final class DayNightUtils {


    /**
     * The native implementations are reached only through the public wrappers below.
     */
    private static native double nativeSunriseDate(double latitude, double longitude, int year, int month, int day);

    private static native double nativeSunsetDate(double latitude, double longitude, int year, int month, int day);

    /**
     * 计算日出时间
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param year      年
     * @param month     月，取值范围为1到12
     * @param day       日
     * @return 返回日出时间距当天0点的小时数（小数形式），如： 13.75 代表 13:45:00
     */
    public static double sunriseDate(double latitude, double longitude, int year, int month, int day) {
        // DayNight finds this method by name and parameter types through reflection. Renaming it
        // or changing its signature makes sunrise come back as -1.
        return nativeSunriseDate(latitude, longitude, year, month, day);
    }

    /**
     * 计算日落时间
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param year      年
     * @param month     月，取值范围为1到12
     * @param day       日
     * @return 返回日落时间距当天0点的小时数（小数形式），如： 17.75 代表 17:45:00
     */
    public static double sunsetDate(double latitude, double longitude, int year, int month, int day) {
        // DayNight also finds this method by reflection. Renaming it makes sunset -1, which forces
        // night mode.
        return nativeSunsetDate(latitude, longitude, year, month, day);
    }
}
