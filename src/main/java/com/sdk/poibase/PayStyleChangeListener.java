/*
 * One shared holder with volatile fields, so a state written on one thread is seen by others.
 */
package com.sdk.poibase;

/**
 * 首页地图与选点的状态：地图开始加载的时间、当前状态（1 地图就绪，2 地图画出一帧，
 * 5 大头针吸附到推荐点）及最近一次状态变化的时间。
 */
public final class PayStyleChangeListener {

    private static final PayStyleChangeListener INSTANCE = new PayStyleChangeListener();

    private volatile long startTime;
    private volatile int state;
    private volatile long changeTime;

    private PayStyleChangeListener() {
    }

    public static PayStyleChangeListener getInstance() {
        return INSTANCE;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Unlike setState, this also stamps the change time, so only notifyChange moves changeTime.
     */
    public void notifyChange(int state) {
        this.state = state;
        this.changeTime = System.currentTimeMillis();
    }
}
