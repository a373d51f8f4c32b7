/*
 * Holds two plain mode values and twenty request codes, each the base 7000 plus a distinct offset
 * from 1 to 20, so within this class the codes run 7001 through 7020 without repeats.
 */
package com.didi.es.biz.ordercreator.creator;

public class OrderCreatorRequestCodes {

    //Request code base for this module
    private static final int BASE_REQUEST_CODE = 7000;

    /**
     * Set directly rather than from the base, so 11 and 4 lie outside the request code range.
     */
    public static final int MODE_ELEVEN = 11;
    public static final int MODE_FOUR = 4;

    /**
     * Example: REQUEST_CODE_1 = 7000 + 1 = 7001 and REQUEST_CODE_20 = 7020; a further code taking
     * offset 21 would stay clear of the existing ones.
     */
    public static final int REQUEST_CODE_1 =  BASE_REQUEST_CODE + 1;
    public static final int REQUEST_CODE_2 =  BASE_REQUEST_CODE + 2;
    public static final int REQUEST_CODE_3 =  BASE_REQUEST_CODE + 3;
    public static final int REQUEST_CODE_4 =  BASE_REQUEST_CODE + 4;
    public static final int REQUEST_CODE_5 =  BASE_REQUEST_CODE + 5;
    public static final int REQUEST_CODE_6 =  BASE_REQUEST_CODE + 6;
    public static final int REQUEST_CODE_7 =  BASE_REQUEST_CODE + 7;
    public static final int REQUEST_CODE_8 =  BASE_REQUEST_CODE + 8;
    public static final int REQUEST_CODE_9 =  BASE_REQUEST_CODE + 9;
    public static final int REQUEST_CODE_10 = BASE_REQUEST_CODE + 10;
    public static final int REQUEST_CODE_11 = BASE_REQUEST_CODE + 11;
    public static final int REQUEST_CODE_12 = BASE_REQUEST_CODE + 12;
    public static final int REQUEST_CODE_13 = BASE_REQUEST_CODE + 13;
    public static final int REQUEST_CODE_14 = BASE_REQUEST_CODE + 14;
    public static final int REQUEST_CODE_15 = BASE_REQUEST_CODE + 15;
    public static final int REQUEST_CODE_16 = BASE_REQUEST_CODE + 16;
    public static final int REQUEST_CODE_17 = BASE_REQUEST_CODE + 17;
    public static final int REQUEST_CODE_18 = BASE_REQUEST_CODE + 18;
    public static final int REQUEST_CODE_19 = BASE_REQUEST_CODE + 19;
    public static final int REQUEST_CODE_20 = BASE_REQUEST_CODE + 20;

}
