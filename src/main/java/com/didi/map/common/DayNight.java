/*
 * Keeps one shared, static day/night flag and a pending-redraw flag for the map display.
 * setAutoSwitch sets the mode directly. In automatic mode, updateLoc decides the mode by comparing
 * the current local time with the sunrise and sunset for the given position. Sunrise and sunset
 * come from DayNightUtils through reflection, as fractional hours after midnight, or -1 when the
 * lookup throws. updateLoc returns true when the caller should redraw, and it clears the pending
 * flag whenever it does.
 */
package com.didi.map.common;

import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class DayNight {

    private static boolean bAutoSwitch = false;//是否开启自动切换模式
    /**
     * In automatic mode, each updateLoc call with a usable location overwrites this value;
     * otherwise only setAutoSwitch changes it.
     */
    private static boolean bNight = false;
    /**
     * Starts true, so the first updateLoc call that gets past the invalid-coordinate check reports
     * a redraw.
     */
    private static boolean bNeedFlash = true; //是否需要刷新界面
    /**
     * Replaced on every automatic update and read only inside updateLoc.
     */
    private static Date dt = new Date();

    /**
     * 计算日出时间
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param year      年
     * @param month     月，取值范围为1到12
     * @param day       日
     * @return 返回日出时间距当天0点的小时数（小数形式），调用失败时返回-1
     */
    private static double calculateSunriseDate(double latitude, double longitude, int year, int month, int day) {
        //调用sdk接口计算
        double sunrise = -1;
        // Any reflection failure prints the stack trace and leaves the result at -1.
        try {
            Class nativeClass = Class.forName("com.didi.map.common.DayNightUtils");
            Method method = nativeClass.getMethod("sunriseDate", new Class[]{double.class, double.class, int.class,
                    int.class, int.class});
            // The method is static, so the receiver passed to invoke is ignored; the boxed Double
            // result is unboxed by the cast.
            sunrise = (double) method.invoke(nativeClass, latitude, longitude, year, month, day);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return sunrise;
    }

    /**
     * 计算日落时间
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param year      年
     * @param month     月，取值范围为1到12
     * @param day       日
     * @return 返回日落时间距当天0点的小时数（小数形式），调用失败时返回-1
     */
    private static double calculateSunsetDate(double latitude, double longitude, int year, int month, int day) {
        //调用sdk接口计算
        double sunset = -1;
        // As with sunrise, a failed lookup is only logged and the result stays -1.
        try {
            Class nativeClass = Class.forName("com.didi.map.common.DayNightUtils");
            Method method = nativeClass.getMethod("sunsetDate", new Class[]{double.class, double.class, int.class,
                    int.class, int.class});
            sunset = (double) method.invoke(nativeClass, latitude, longitude, year, month, day);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return sunset;
    }

    public static boolean isNight() {
        return bNight;
    }

    /**
     * Identical repeated calls leave the pending-redraw flag alone; only a change to either value
     * requests a redraw.
     */
    public static void setAutoSwitch(boolean autoSwitch, boolean night) {
        if (bAutoSwitch != autoSwitch || bNight != night) {
            bNight = night;
            bAutoSwitch = autoSwitch;
            bNeedFlash = true;
        }
    }

    public static boolean updateLoc(LatLng loc) {
        // The (-1, -1) pair is rejected before anything else, so a pending redraw stays pending
        // for a later call.
        if (loc != null && loc.latitude == -1 && loc.longitude == -1) { //无效坐标不处理
            return false;
        }
        // In manual mode, or without a location, the call only reports a pending redraw, and does
        // so once.
        if (!bAutoSwitch || loc == null) { //未开启自动切换或无位置时只处理刷新标记
            if (bNeedFlash) {
                bNeedFlash = false;
                return true;
            }
            return false;
        }

        dt = new Date();
        NavLog.d("navisdk", dt.toString());
        // Date.getYear counts from 1900 and getMonth from 0, so these offsets give the calendar
        // year and the 1–12 month the lookup expects, in the device's local time.
        double sunrise = calculateSunriseDate(loc.latitude, loc.longitude, dt.getYear() + 1900,
                dt.getMonth() + 1, dt.getDate());
        double sunset = calculateSunsetDate(loc.latitude, loc.longitude, dt.getYear() + 1900,
                dt.getMonth() + 1, dt.getDate());
        // Seconds are dropped; 18:45 becomes 18 + 45/60 = 18.75.
        double currentTime = dt.getHours() + ((double)dt.getMinutes()) / 60;
        NavLog.d("navisdk", "current time:" + dt.toString() + "  sunrise:" + sunrise
                + " sunset:" + sunset);
        // Day holds only strictly between sunrise and sunset; with sunrise 6.2 and sunset 18.9, a
        // time of 18.75 is day. If both lookups return -1, no time qualifies, so the result is
        // night.
        boolean newNight =
                (currentTime > sunrise && currentTime < sunset) ? false : true;
        // A mode change also clears the pending flag, because this true result already asks for
        // the redraw.
        if (newNight != bNight) {
            bNight = newNight;
            bNeedFlash = false;
            return true;
        }
        if (bNeedFlash) {
            bNeedFlash = false;
            return true;
        }
        return false;
    }
}
