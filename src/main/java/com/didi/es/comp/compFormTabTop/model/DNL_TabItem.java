/*
 * Enumerates main and sub tabs, each carrying a numeric tabIndex that the form mode is compared
 * against and that fromTabItemIndex maps back to a constant. Name and scene are mutable fields on
 * the enum constants, so a value set through one reference is seen wherever that constant is used.
 */
package com.didi.es.comp.compFormTabTop.model;

public enum DNL_TabItem {
    TAB_MAIN_REALTIME(0),//现在
    TAB_MAIN_BOOKING(1),//预约
    TAB_MAIN_AIRPORT_TRANSFER(2),//接送机
    TAB_MAIN_TRAIN_STATION_TRANSFER(3),//接送站
    TAB_MAIN_COUPONS(401),//乘车券
    TAB_MAIN_AIRPORT_PICKUP(201),//机场
    TAB_MAIN_AIRPORT_SENDTO(202),//机场
    TAB_MAIN_TRAIN_STATION_PICKUP(301),//火车站
    TAB_MAIN_TRAIN_STATION_SENDTO(302),//火车站

    TAB_MAIN_BUS_STATION(4),  //汽车站
    TAB_MAIN_FERRY(5),//渡口

    TAB_SUB_AIRPORT_PICKUP(11),//接机
    TAB_SUB_AIRPORT_SENDTO(12),//送机
    TAB_SUB_TRAIN_STATION_PICKUP(13),//接火车站
    TAB_SUB_TRAIN_STATION_SENDTO(14);//送火车站

    /**
     * The values are distinct across all constants, so a lookup finds at most one match; the sub
     * tabs use 11 to 14.
     */
    public int tabIndex;
    private String tabName;
    private String tabScene;

    private DNL_TabItem(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTabName(String name) {
        this.tabName = name;
    }

    public void setTabScene(String tabScene) {
        this.tabScene = tabScene;
    }

    public String getTabScene() {
        return tabScene;
    }

    /**
     * For the four sub tabs, a fixed label overwrites whatever setTabName stored. Other constants
     * return the stored name, which is null until it is set.
     */
    public String getTabName() {
        if (this == TAB_SUB_AIRPORT_PICKUP) {
            tabName = "接机";
        }
        if (this == TAB_SUB_AIRPORT_SENDTO) {
            tabName = "送机";
        }
        if (this == TAB_SUB_TRAIN_STATION_PICKUP) {
            tabName = "接火车站";
        }
        if (this == TAB_SUB_TRAIN_STATION_SENDTO) {
            tabName = "送火车站";
        }
        return tabName;
    }

    /**
     * A linear search over values(); it returns null for an index that no constant carries, such
     * as 6.
     */
    public static DNL_TabItem fromTabItemIndex(int index) {
        DNL_TabItem[] items = values();
        for (DNL_TabItem item : items) {
            if (item.tabIndex == index) {
                return item;
            }
        }
        return null;
    }
}
