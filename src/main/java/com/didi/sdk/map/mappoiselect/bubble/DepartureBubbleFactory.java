/*
 * Creates a departure bubble of a requested class by reflection, calling its public constructor
 * that takes the pin's ViewGroup container.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.ViewGroup;

/**
 * 按气泡类型建上车点气泡：每种气泡都有一个以大头针容器为参数的构造函数。
 */
public class DepartureBubbleFactory {

    /**
     * 类型为空，或它没有可用的 (ViewGroup) 构造函数时返回 null。
     */
    public static <T extends DepartureBubble> T createDepartureBubble(Class<T> bubbleClass, ViewGroup container) {
        if (bubbleClass == null) {
            return null;
        }
        try {
            // getConstructor finds only a public (ViewGroup) constructor. A missing constructor,
            // an abstract class or a constructor that throws all raise
            // ReflectiveOperationException, which becomes null here.
            return bubbleClass.getConstructor(ViewGroup.class).newInstance(container);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
