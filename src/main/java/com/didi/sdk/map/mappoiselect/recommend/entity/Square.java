/*
 * Label boxes are Comparable, so a layout pass can order them before it picks each box's side and
 * redraws it.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

/**
 * 推荐上车点标注所占的屏幕矩形，供避让排布用。
 * 方向 0 表示向左飘，1 表示向右飘；handler 只记下新方向，apply 才按它重画。
 */
public interface Square extends Comparable<Square> {

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getDirection();

    void handler(int direction);

    void apply();
}
