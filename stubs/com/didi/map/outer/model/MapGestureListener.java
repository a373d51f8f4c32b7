// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.model;

/**
 * 地图手势：按下、抬起、单击、双击、长按、惯性滑动、拖动，以及地图停稳。返回 true 表示已消费。
 */
public interface MapGestureListener {

    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onLongPress(float x, float y);

    boolean onFling(float velocityX, float velocityY);

    boolean onScroll(float distanceX, float distanceY);

    void onMapStable();
}
