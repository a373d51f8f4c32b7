package com.didi.es.biz.ordercreator.creator.bean;

/**
 * One trip mode of the order creator's trip mode popup: the name its row shows.
 */
public class TripModeItem {

    private String name;

    public TripModeItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
