/*
 * Names what kind of search a bubble starts, each constant carrying an integer id. from maps an id
 * back to its constant, and an id with no match, such as 4, gives Unknown rather than null.
 */
package com.didi.es.comp.mapbubble.model;

/**
 * 气泡发起搜索的类型
 */
public enum OpenFlag {

    // 未知
    Unknown(-1),
    // sug页面
    SUG(0),
    // 机场
    Airport(1),
    // 航班
    Flight(2),
    // 火车
    Train(3);

    public final int mId;

    OpenFlag(int id) {
        mId = id;
    }

    public static OpenFlag from(int id) {
        OpenFlag openFlag = Unknown;
        for (OpenFlag tmp : values()) {
            if (id == tmp.mId) {
                openFlag = tmp;
                break;
            }
        }
        return openFlag;
    }

    public int value() {
        return mId;
    }
}
