/*
 * Lists the banner slot kinds. Each one pairs a string key with a numeric id and a description.
 * The constructor only stores these three values, and the getters return them unchanged.
 */
package com.didi.es.biz.operate;

import com.didi.hotpatch.Hack;

/**
 * 运营位类型
 */
public enum  BannerId {
    /**
     * Order-state slots use the decimal text of their id as the key, so ORDER_WAIT_STRIVE has key
     * "1" and id 1. Home, opening-screen, price and sharing slots use named keys instead. Ids 11
     * to 14 and 18 are not used.
     */
    ORDER_WAIT_STRIVE("1",1,"订单等待应答"),
    ORDER_WAIT_DRIVER("2",2,"订单等待接驾"),
    ORDER_IN_SERVICE("3",3,"订单服务中"),
    ORDER_DRIVER_LATE("4",4,"订单司机迟到"),
    ORDER_DRIVER_ARRIVED("5",5,"订单司机到达"),
    ORDER_PASSENGER_LATE("6",6,"订单乘客迟到"),
    ORDER_LATE_BILLING("7",7,"订单迟到计费"),
    ORDER_WAIT_TO_GO("8",8,"订单等待出发"),
    ORDER_SERVICE_FINISHED("9",9,"订单服务完成"),
    HOME_POPUP_BANNER("es_app_home_popup",10,"首页弹框运营位"),
    ORDER_BookING_ASSIGN_SUCCESS("15",15,"预约成功"),
    ORDER_BookING_ASSIGN_RECALL("16",16,"预约成功-呼叫司机"),
    START_ACTIVITY("es_app_opening_background",17,"开屏页"),
    MAIN_ACTIVITY("es_app_home_background",19,"首页"),
    DAIJIAO_ACTIVITY("20",20,"代叫引导"),
    HOME_MULTI_OPERATION("es_app_home_banner",21,"首页滚动运营位"),
    HOME_ACTIVITY_MESSAGE("es_app_price_increase",22,"确认发单页活动运营位"),
    END_SERVICE_SHARE("es_app_complete_popup",23,"行程结束分享");
    /**
     * These fields are public and not final, so callers can read or reassign them directly,
     * bypassing the getters.
     */
    public String key;
    public int id;
    public String des;

    private BannerId(String key,int id,String des) {
        this.key = key;
        this.id = id;
        this.des = des;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public String getDes() {
        return des;
    }
}
