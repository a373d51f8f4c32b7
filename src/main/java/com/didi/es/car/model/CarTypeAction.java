/*
 * Names three car type change behaviours, each carrying the int code returned by value(): 0, 1 and
 * 3.
 */
package com.didi.es.car.model;

/***
 * 定义了三种车型修改的逻辑
 *
 */
public enum CarTypeAction {
    // 默认逻辑
    Normal(0),
    // 升级逻辑
    Upgrade(1),
    // 降级逻辑
    Degrade(3);

    private final int val;

    CarTypeAction(int val) {
        this.val = val;
    }

    public int value () {
        return val;
    }
}
