/*
 * Lists car classes with integer codes and repeats most codes as int constants for code that works
 * with raw values. isLuxurySuperCar checks a raw code against the super-luxury family.
 */
package com.didi.es.biz.ordercreator;

import com.didi.hotpatch.Hack;

public enum CarType {
    ExpressType(600),//快车
    EconomicType(100),//经济型
    BusinessType(400),//商务型
    LuxuryType(200),//豪华型
    ButterType(900),//黄油车
    ExpressAllRelfType(832),
    LuxurySuperType(1000),//超级豪华型
    /**
     * 超级豪华下面分BMW、Benz、Audi三种车型，
     * Benz 和 BMW 1500 和 1400
     * Audi 1401
     */
    LuxurySuperBenzType(1500),//超级豪华型—Benz
    LuxurySuperBMWType(1400),//超级豪华型—BMW
    LuxurySuperAudiType(1401),//超级豪华型—Audi
    AnyCarType(2300);//不限车型

    CarType(int value) {
        this.value = value;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * These constants copy the enum values by hand, so a changed code must be updated in both
     * places. ExpressAllRelfType (832) has no constant.
     */
    public static final int LUXURYSUPERTYPE = 1000;
    public static final int ANYCARTYPE = 2300;
    public static final int LUXURYTYPE = 200;
    public static final int BUSINESSTYPE = 400;
    public static final int ECONOMICTYPE = 100;
    public static final int BUTTERTYPE = 900;
    public static final int EXPRESSTYPE = 600;
    public static final int LUXURYSUPERBENZTYPE = 1500;//超级豪华型—Benz
    public static final int LUXURYSUPERBMWTYPE = 1400;//超级豪华型—BMW
    public static final int LUXURYSUPERAUDITYPE = 1401;//超级豪华型—Audi

    private int value;

    /**
     * 是否是超级豪华车
     */
    public static boolean isLuxurySuperCar(int carType) {
        // True only for 1000 and its three sub-models, 1500, 1400 and 1401. For example, 400
        // returns false.
        if (carType == LUXURYSUPERTYPE
                || carType == LUXURYSUPERBENZTYPE
                || carType == LUXURYSUPERBMWTYPE
                || carType == LUXURYSUPERAUDITYPE) {
            return true;
        }
        return false;
    }
}
