/*
 * Contract for a marker the overlap layout can sort, test for overlap and redraw; getX and getY
 * are used as the rectangle's center, as CommonRecommendMarkerWrapper shows.
 */
package com.didi.sdk.map.common.base.recommend.entity;

/**
 * 地图上一个可左右飘的标注所占的屏幕矩形，供避让排布用。
 * 方向 0 表示向左飘，1 表示向右飘；handler 只记下新方向，apply 才按它重画。
 */
public interface ICommonSquare extends Comparable<ICommonSquare> {

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getDirection();

    void setDirection(int direction);

    void handler(int direction);

    void apply();
}
