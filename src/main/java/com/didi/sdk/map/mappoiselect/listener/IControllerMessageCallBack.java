package com.didi.sdk.map.mappoiselect.listener;

/**
 * 点击推荐点时向上车点控制器问询的状态，每次点击时现读。
 */
public interface IControllerMessageCallBack {

    /** 页面是否处于最小化（地图缩小）状态 */
    boolean isVersionMin();

    /** 是否需要把这次操作通知给 IMapOperationTriggerListener */
    boolean isNeedTrriger();
}
