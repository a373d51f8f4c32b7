/*
 * Creates a bubble by reflection from its class, calling the (ViewGroup, String) constructor with
 * the container and confirm mode.
 */
package com.didi.sdk.map.common.base.bubble;

import android.view.ViewGroup;

/**
 * 按气泡类型建选点气泡：每种气泡都有一个以大头针的气泡容器和选点确认模式为参数的构造函数。
 */
public class CommonPoiSelectBubbleFactory {

    /**
     * 类型为空，或它没有可用的 (ViewGroup, String) 构造函数时返回 null。
     */
    public static <T extends BaseBubble> T createBubble(Class<T> bubbleClass, ViewGroup container, String poiConfirmMode) {
        if (bubbleClass == null) {
            return null;
        }
        try {
            // getConstructor finds only public constructors; an exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException, a
            // ReflectiveOperationException, so it also ends in null.
            return bubbleClass.getConstructor(ViewGroup.class, String.class).newInstance(container, poiConfirmMode);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
