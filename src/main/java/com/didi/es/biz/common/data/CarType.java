/*
 * Defines car type codes as plain int constants plus one string code. The private constructor,
 * code field and getter let an instance carry a code, but the constants are ints rather than
 * instances.
 */
package com.didi.es.biz.common.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The enum data of car type
 */
public class CarType {


    /**
     * Source retention drops this marker at compile time, so it only informs tools that read the
     * source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public int getCode() {
        return code;
    }

    private int code;

    private CarType(int code) {
        this.code = code;
    }

    public final static int TYPE_100 = 100;
    public final static int TYPE_200 = 200;
    public final static int TYPE_400 = 400;
    public final static int TYPE_600 = 600;
    public final static int TYPE_832 = 832;
    public final static int TYPE_900 = 900;
    public final static int TYPE_1000 = 1000;
    public final static int TYPE_1100 = 1100;
    public final static int TYPE_1400 = 1400;
    public final static int TYPE_1401 = 1401;
    public final static int TYPE_1500 = 1500;
    public final static int TYPE_2000 = 2000;
    public final static int TYPE_2300 = 2300;

    /**
     * string car type
     */
    public final static String CODE_5 = "5";
}
